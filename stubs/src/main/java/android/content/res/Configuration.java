package android.content.res;

import java.util.Locale;

/**
 * Stands in for the host framework class of this name, with the host's multi window, dual screen
 * and phone mode fields. The host gives no rule for the two switches, so the plainest is taken:
 * each is on when its flag is not 0.
 */
public class Configuration {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public Locale locale;
    public int seq;
    public int orientation;
    public int smallestScreenWidthDp;
    public int screenWidthDp;
    public int screenHeightDp;
    public int multiwindowflag;
    public int dualscreenflag;
    public int phoneMode;

    public Configuration() {
        setToDefaults();
    }

    public Configuration(Configuration o) {
        setTo(o);
    }

    public void setToDefaults() {
        locale = null;
        seq = 0;
        orientation = 0;
        smallestScreenWidthDp = 0;
        screenWidthDp = 0;
        screenHeightDp = 0;
        multiwindowflag = 0;
        dualscreenflag = 0;
        phoneMode = 0;
    }

    public void setTo(Configuration o) {
        locale = o.locale;
        seq = o.seq;
        orientation = o.orientation;
        smallestScreenWidthDp = o.smallestScreenWidthDp;
        screenWidthDp = o.screenWidthDp;
        screenHeightDp = o.screenHeightDp;
        multiwindowflag = o.multiwindowflag;
        dualscreenflag = o.dualscreenflag;
        phoneMode = o.phoneMode;
    }

    public boolean enableMultiWindow() {
        return multiwindowflag != 0;
    }

    public boolean enableDualScreen() {
        return dualscreenflag != 0;
    }
}
