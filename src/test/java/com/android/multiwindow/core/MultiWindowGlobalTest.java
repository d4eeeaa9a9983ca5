/*
 * Checks MultiWindowGlobal as the window manager's global uses it. A null configuration leaves the
 * caller's lists empty. With multiwindowflag 2, addView stores the caller's own params object and
 * parents the view under a ViewRootImpl. updateViewLayout puts the new params object into both the
 * global's list and the root. Each test gets fresh fields on a 1280x720 display.
 */
package com.android.multiwindow.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import org.junit.Test;

import java.util.ArrayList;

public class MultiWindowGlobalTest {
    private final Display display = new Display(1280, 720, 0);
    private final Context context = new Context("com.example.app", display);
    private final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    private final View view = new View(context);
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    @Test
    public void addViewWithNullConfigurationLeavesTheListsAsTheyWere() {
        ArrayList<WindowManager.LayoutParams> paramsList = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        // The global is wrapped directly and given null for both trailing objects, so the lists
        // passed in are the only output to check.
        new MultiWindowGlobal(wm.mGlobal).addView(view, params, display, null, null, paramsList, views);
        assertTrue(paramsList.isEmpty());
        assertTrue(views.isEmpty());
    }

    @Test
    public void addViewInMultiWindowModeLetsTheHostAddTheView() {
        // A fresh default is installed so that no flag left by another test decides whether
        // addView goes through.
        ActivityManagerNative.setDefault(new ActivityManagerNative());
        ActivityManagerNative.getDefault().getConfiguration().multiwindowflag = 2;
        wm.addView(view, params);
        assertEquals(1, wm.mGlobal.mViews.size());
        assertSame(params, wm.mGlobal.mParams.get(0));
        assertTrue(view.getParent() instanceof ViewRootImpl);
    }

    @Test
    public void updateViewLayoutHandsTheParamsBack() {
        // The view is first added with a different params object, so the assertSame checks below
        // prove the update replaced it rather than kept the first.
        wm.addView(view, new WindowManager.LayoutParams());
        params.x = 40;
        wm.updateViewLayout(view, params);
        assertSame(params, wm.mGlobal.mParams.get(0));
        assertSame(params, ((ViewRootImpl) view.getParent()).mWindowAttributes);
    }
}
