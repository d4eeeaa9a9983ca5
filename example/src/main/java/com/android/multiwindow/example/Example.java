/*
 * Runs the host side once and prints what each multi window piece gives back. It adds and updates
 * a notes window through the window manager, then places three app windows through
 * MulWindowService and feeds a right edge swipe to the input monitor. Next it asks
 * MulActivityService for a phone mode configuration, builds the title bar and clicks its close
 * button, and finally moves the notes window through its align watcher. Every step shares one
 * system context, the default ActivityManagerNative and its one Configuration object. That
 * object's multiwindowflag is set first, so every later step sees multi window on.
 */
package com.android.multiwindow.example;

import android.app.ActivityManagerNative;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.IAppAlignWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.internal.policy.impl.PhoneWindow;
import com.android.multiwindow.policy.MultiWindowUtil;
import com.android.multiwindow.wmservice.MulActivityService;
import com.android.multiwindow.wmservice.MulWindowService;
import com.android.server.wm.AppWindowToken;
import com.android.server.wm.WindowManagerService;
import com.android.server.wm.WindowState;

import java.util.HashMap;

/**
 * The start: does the host's part once, on the stand-in host, and prints what each part of the
 * multi window feature gives back.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The host: a 1920x1080 display, multi window on, one system and an app in it.
        Context system = new Context("android", new Display(1920, 1080, 0));
        // config is the default's own configuration object, changed in place, and this same object
        // is passed to updateConfiguration, getConfiguration, generateLayout and
        // multiWindowMenuOperation below.
        ActivityManagerNative am = ActivityManagerNative.getDefault();
        Configuration config = am.getConfiguration();
        // WindowTest shows that with the flag at 0, generateLayout returns null and adds no title
        // bar, so the policy steps below depend on this value.
        config.multiwindowflag = 2;
        Context app = system.createPackageContext("com.example.notes", 0);
        PhoneWindow window = new PhoneWindow(app);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.setTitle("com.example.notes/.NotesActivity");
        attrs.packageName = "com.example.notes";
        // Task 11 is also the number given to states[0]'s token and to the first am.addTask, so
        // the notes window and states[0] name the same task.
        attrs.taskId = 11;
        // generateLayout returns null when flags are 0 (WindowTest case 2), so the title bar step
        // needs this flag.
        attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Core: the window manager's global hands the add and the layout update to MultiWindowGlobal.
        WindowManager wm = window.getWindowManager();
        wm.addView(window.getDecorView(), attrs);
        attrs.x = 10;
        // x is changed first so the printout can show that the stored params carry the new value
        // and are the very object passed in.
        wm.updateViewLayout(window.getDecorView(), attrs);
        System.out.println("core: added views " + wm.mGlobal.mViews.size() + ", params handed back x="
                + wm.mGlobal.mParams.get(0).x + " same=" + (wm.mGlobal.mParams.get(0) == attrs));
        // attrs is the object the global keeps, so x is put back to 0 before the later steps move
        // or print it.
        attrs.x = 0;

        // Service: three app windows placed in four screen mode.
        WindowManagerService wms = new WindowManagerService(system, 38);
        MulWindowService service = wms.mMulWindowService;
        // The mode is written before any window is placed, because setMultiWindowModeWindow runs
        // in the loop below.
        Settings.System.putInt(system.getContentResolver(), "multi_window_mode", 2);
        String[] packages = { "com.example.notes", "com.example.mail", "com.example.maps" };
        WindowState[] states = new WindowState[packages.length];
        for (int i = 0; i < packages.length; i++) {
            // Tokens 11, 12 and 13 line up with the task ids added to am on the same pass; each
            // window starts with a full 1920x1080 frame.
            states[i] = new WindowState(new AppWindowToken(11 + i), packages[i], new Rect(0, 0, 1920, 1080));
            states[i].mAppToken.mSupportHalfScreen = true;
            wms.mWindows.add(states[i]);
            am.addTask(11 + i, new ComponentName(packages[i], packages[i] + ".Main"),
                    Configuration.ORIENTATION_LANDSCAPE);
        }
        for (WindowState ws : states) {
            // Windows are placed in array order, and each printout shows the step, position and
            // scales that the call left on that window.
            service.setMultiWindowModeWindow(ws);
            System.out.println("service: " + ws.getAttrs().packageName + " step " + ws.stepOfFourScreen
                    + " at " + ws.mPosX + "," + ws.mPosY + " scale " + ws.mHScale + "x" + ws.mVScale);
        }

        // Input monitor: a swipe in from the right edge starts the side list service.
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        // The finger goes down 20 px from the right edge of the 1920 wide display, moves further
        // out to 1915, then lifts at 1800, 100 px inward from where it started.
        int[] xs = { 1900, 1915, 1800 };
        for (int i = 0; i < actions.length; i++) {
            // The events are 50 ms apart (i * 50), the display width 1920 is passed along, and
            // states[2] is the maps window.
            wms.mInputMonitorController.startListService(system, actions[i],
                    MotionEvent.obtain(i * 50, actions[i], xs[i], 500), false, 1920, states[2]);
        }
        // These are the service intents the context recorded as started, so an empty printout
        // means the swipe started nothing.
        for (Intent running : system.mRunningServices) {
            System.out.println("input: running service " + running.getAction());
        }

        // Activity service: a phone mode app gets a phone shaped configuration.
        MulActivityService activityService = new MulActivityService(system);
        // The activity service is given the current configuration before getConfiguration is asked
        // to derive a per app one from it.
        activityService.updateConfiguration(config);
        ApplicationInfo phoneApp = new ApplicationInfo();
        phoneApp.packageName = "com.example.phoneonly";
        phoneApp.uid = 10050;
        phoneApp.phoneMode = true;
        // phoneMode on the ApplicationInfo is what selects the phone shaped result; uid 10050 is
        // read back below through getRight.
        Configuration phone = activityService.getConfiguration(phoneApp, config);
        System.out.println("activity: phone mode " + phone.phoneMode + ", " + phone.screenWidthDp + "x"
                + phone.screenHeightDp + " dp, portrait " + (phone.orientation == Configuration.ORIENTATION_PORTRAIT)
                + ", uid recorded " + activityService.getRight(10050));

        // Policy: the window's title bar, and its close button sending operation 0.
        MultiWindowUtil util = window.mMultiWindowUtil;
        util.initDecorView();
        // PolicyBase builds its windows with initDecorView after attaching, and WindowTest shows
        // onAttachedToWindow starting the observer of half_screen_window_position.
        util.onAttachedToWindow();
        View titleBar = util.generateLayout(window.getDecorView(), true, app, new FrameLayout(app),
                (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE), config);
        window.mTitleBarView = titleBar;
        System.out.println("policy: title bar shown " + (titleBar.getVisibility() == View.VISIBLE));
        // WindowTest shows the close button recording multiWindowMenuOperation 0 on the session,
        // which is the list printed next.
        window.getDecorView().findViewById(com.android.internal.R.id.multi_window_close_image).performClick();
        System.out.println("policy: close button sent " + wm.mGlobal.mSession.mCalls);

        // Policy: the service moves the scaled notes window to half screen through its align watcher.
        Settings.System.putString(system.getContentResolver(), "half_screen_window_position", "960,0");
        // The map is how the service reaches the notes window: states[0] is tied to that window's
        // align watcher.
        HashMap<WindowState, IAppAlignWatcher> watchers = new HashMap<>();
        watchers.put(states[0], window.mAppAlignWatcher);
        service.multiWindowMenuOperation(watchers, am, null, states[0], config, 2, 0);
        // AlignTest shows align changes moving attrs at once but pushing the layout only when
        // queued handler work runs, and this runs the work that is due now.
        system.getMainThreadHandler().runFor(0);
        System.out.println("policy: align " + attrs.align + ", window at " + attrs.x + "," + attrs.y
                + " width " + attrs.width);
    }
}
