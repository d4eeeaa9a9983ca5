package com.android.multiwindow.wmservice;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.IAppAlignWatcher;
import android.view.MotionEvent;

import com.android.server.wm.AppWindowToken;
import com.android.server.wm.WindowManagerService;
import com.android.server.wm.WindowState;

import java.util.HashMap;

import org.junit.Before;

/** The host's start: a 1920x1080 system, its activity manager and window manager service. */
public abstract class HostBase {
    Context sys;
    ActivityManagerNative am;
    WindowManagerService wms;
    MulWindowService mws;
    String log = "";
    final HashMap<WindowState, IAppAlignWatcher> watchers = new HashMap<>();
    final IAppAlignWatcher watcher = new IAppAlignWatcher() {
        public void onAppAlignChanged(int a, boolean r) {
            log += "align " + a + " " + r + ";";
        }

        public void onHalfScreenWindowPositionChanged(int x, int y) {
            log += "half " + x + "," + y + ";";
        }

        public void applyXTrac(int v) {
            log += "xtrac " + v + ";";
        }
    };

    @Before
    public void setUp() {
        sys = new Context("android", new Display(1920, 1080, 0));
        ActivityManagerNative.setDefault(am = new ActivityManagerNative());
        wms = new WindowManagerService(sys, 38);
        mws = wms.mMulWindowService;
    }

    /** An app window of the task, filling the display, put on top of the window list. */
    WindowState win(int task, String pkg) {
        WindowState w = new WindowState(new AppWindowToken(task), pkg, new Rect(0, 0, 1920, 1080));
        wms.mWindows.add(w);
        return w;
    }

    /** A window without a task (taskId -1) belonging to the app window. */
    static WindowState child(WindowState app) {
        WindowState w = new WindowState(null, app.getAttrs().packageName, new Rect(0, 0, 1920, 1080));
        w.mAppWindowState = app;
        return w;
    }

    static String pos(WindowState w) {
        return w.mPosX + "," + w.mPosY;
    }

    void mode(int m) {
        Settings.System.putInt(sys.getContentResolver(), "multi_window_mode", m);
    }

    String setting(String name) {
        return Settings.System.getString(sys.getContentResolver(), name);
    }

    /** An event with the fingers at the given x,y pairs. */
    static MotionEvent ev(int action, float... p) {
        return MotionEvent.obtain(0, action, p);
    }
}
