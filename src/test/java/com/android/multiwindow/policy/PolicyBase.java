/*
 * Shared setup for the policy tests. Each test starts with a fresh ActivityManagerNative default
 * whose configuration has multiwindowflag 2, cleared toast records and static fields, the
 * fullscreen property set to false, and a notes app window built by make. The fields hold the
 * current app's context, window manager, session, main thread handler, window, decor, util and
 * params. make replaces all of them, so a test that calls it again works on the new app from then
 * on. The helpers place and read the session's MultiWindowInfo, feed touches and format params for
 * assertions.
 */
package com.android.multiwindow.policy;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.MultiWindowInfo;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.internal.policy.impl.PhoneWindow;
import com.android.server.wm.Session;

import org.junit.Before;

/** A system with a 1280x720 display and an app whose window's decor is added, as the host does. */
public abstract class PolicyBase {
    /**
     * The package that checkView and addViewPolicy single out in WindowTest.
     */
    static final String QQ = "com.tencent.mobileqq";
    Configuration conf;
    Context sys;
    Context app;
    WindowManager wm;
    Session s;
    Handler h;
    PhoneWindow w;
    PhoneWindow.DecorView d;
    MultiWindowUtil u;
    WindowManager.LayoutParams a;

    @Before
    public void setUp() {
        ActivityManagerNative.setDefault(new ActivityManagerNative());
        conf = ActivityManagerNative.getDefault().getConfiguration();
        conf.multiwindowflag = 2;
        // These are static or shared, so they are cleared here, or one test's toast or pinch
        // centre would carry into the next.
        Toast.sShown.clear();
        MultiWindowUtil.toast = null;
        MultiWindowUtil.centerX = MultiWindowUtil.centerY = 0;
        SystemProperties.set("sys.multiwindow.fullscreen", "false");
        make("com.example.notes", 0);
    }

    void make(String pkg, int rotation) {
        // rotation goes to the Display, and AlignTest's align 6 and 7 and half side tests depend
        // on it.
        sys = new Context("android", new Display(1280, 720, rotation));
        app = sys.createPackageContext(pkg, 0);
        wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        s = wm.mGlobal.mSession;
        h = app.getMainThreadHandler();
        w = win(true);
        d = w.getDecorView();
        u = w.mMultiWindowUtil;
        a = w.getAttributes();
    }

    /**
     * attach true adds the decor to the window manager before initDecorView; false leaves it
     * unattached, which tests use to reach the paths that skip or retry.
     */
    PhoneWindow win(boolean attach) {
        PhoneWindow x = new PhoneWindow(app);
        WindowManager.LayoutParams p = x.getAttributes();
        p.setTitle(app.getPackageName() + "/.Main");
        p.packageName = app.getPackageName();
        p.taskId = 11;
        // Assigns rather than ORs, so FLAG_LAYOUT_IN_SCREEN is the only flag every new window
        // starts with.
        p.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (attach) {
            wm.addView(x.getDecorView(), p);
        }
        x.mMultiWindowUtil.initDecorView();
        return x;
    }

    void set(String name, String value) {
        Settings.System.putString(app.getContentResolver(), name, value);
    }

    MultiWindowInfo info() {
        MultiWindowInfo i = new MultiWindowInfo();
        // Fills a new object from the session, so each read reflects what the last set wrote.
        s.getTransFormInfo(d.getWindow(), i);
        return i;
    }

    /** Puts the window at (x, y), cw x ch on screen at the given scales, in the session. */
    void place(int x, int y, int cw, int ch, float hs, float vs) {
        // Read, change, write: fields not set here, such as the actual scale, keep their session
        // values.
        MultiWindowInfo i = info();
        i.mPosX = x;
        i.mPosY = y;
        i.mCurrentWidth = cw;
        i.mCurrentHeight = ch;
        i.mHScale = hs;
        i.mVScale = vs;
        s.setTransFormInfo(d.getWindow(), i);
    }

    /** "x,y wxh hScale/vScale/actualScale" of the session's info. */
    void is(String expected) {
        MultiWindowInfo i = info();
        assertEquals(expected, i.mPosX + "," + i.mPosY + " " + i.mCurrentWidth + "x"
                + i.mCurrentHeight + " " + i.mHScale + "/" + i.mVScale + "/" + i.mActualScale);
    }

    /** Feeds the window a touch with one (x, y) pair per finger. */
    boolean touch(boolean intercept, long time, int action, float... p) {
        return u.dispatchPointerEvent(MotionEvent.obtain(time, action, p), intercept, d);
    }

    static String geo(WindowManager.LayoutParams p) {
        return p.x + "," + p.y + " " + p.width + "x" + p.height + " " + p.align;
    }

    void at(float x, float y) {
        assertEquals(x, d.mLastEvent.getX(), 1e-3);
        assertEquals(y, d.mLastEvent.getY(), 1e-3);
    }
}
