package android.content.res;

import android.app.ActivityManagerNative;

/**
 * Stands in for the host framework class of this name: the few host strings and the dimension the
 * multi window code reads, and the system's global configuration.
 */
public class Resources {
    public String getString(int id) {
        switch (id) {
        case 17041141:
            return "%s is made for landscape: turn the screen to use it";
        case 17041142:
            return "%s is made for portrait: turn the screen to use it";
        case com.android.internal.R.string.shrink_window_prompt:
            return "This app is best seen in a smaller window";
        case com.android.internal.R.string.full_window_prompt:
            return "This app is best seen in a full window";
        default:
            throw new IllegalArgumentException("No string resource " + id);
        }
    }

    /** 17104914 is the multi window title bar height. */
    public int getDimensionPixelSize(int id) {
        if (id == 17104914) {
            return 38;
        }
        throw new IllegalArgumentException("No dimension resource " + id);
    }

    public Configuration getConfiguration() {
        return ActivityManagerNative.getDefault().getConfiguration();
    }
}
