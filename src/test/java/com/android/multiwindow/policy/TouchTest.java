/*
 * Exercises MultiWindowUtil.dispatchPointerEvent and its helpers on PolicyBase's window. Touches
 * that are not intercepted are mapped into the letterboxed content and passed on. Intercepted
 * touches drag, fling or pinch the window by writing MultiWindowInfo to the session. A right click
 * in the browser package opens a selection popup as a second window manager view. Results are read
 * through is (the session's info) and at (the decor's last event).
 */
package com.android.multiwindow.policy;

import static org.junit.Assert.*;

import android.app.ActivityManagerNative;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.policy.impl.PhoneWindow;
import com.android.internal.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chromium.content.browser.SelectActionModeCallback;
import org.junit.Test;

/** dispatchPointerEvent: untouched path, drag, fling, pinch and the selection popup. */
public class TouchTest extends PolicyBase {
    static final int DOWN = MotionEvent.ACTION_DOWN;
    static final int UP = MotionEvent.ACTION_UP;
    static final int MOVE = MotionEvent.ACTION_MOVE;
    /**
     * ACTION_POINTER_DOWN (5) with pointer index 1 in the bits from 8, so the second finger going
     * down.
     */
    static final int DOWN2 = 0x105;

    @Test
    public void untouchedPathLetterboxesIntoDecorOrPanel() {
        place(100, 50, 600, 288, 0.5f, 0.4f);
        assertTrue(touch(false, 0, DOWN, 244, 150));
        at(250, 250);
        // A panel decor gets the original event object, while the main decor got a converted copy,
        // which is why the two assertions below differ.
        PhoneWindow.DecorView panel = new PhoneWindow.DecorView(app, 0);
        MotionEvent e = MotionEvent.obtain(10, UP, 244, 150);
        assertTrue(u.dispatchPointerEvent(e, false, panel));
        assertSame(e, panel.mLastEvent);
        assertNotSame(e, d.mLastEvent);
        // The UP sent to the panel caused one layout push.
        assertEquals(1, wm.mLayoutUpdates.size());
        // Hover events skip the mapping and arrive unchanged.
        MotionEvent hover = MotionEvent.obtain(20, MotionEvent.ACTION_HOVER_MOVE, 244, 150);
        u.dispatchPointerEvent(hover, false, d);
        assertSame(hover, d.mLastEvent);
        at(244, 150);
    }

    @Test
    public void letterboxBranches() {
        place(100, 50, 512, 360, 0.4f, 0.5f);
        touch(false, 0, DOWN, 300, 186);
        at(500, 250);
        // Without a task id, or with flags bit 2, the same touch lands at y 272 instead of 250.
        a.taskId = -1;
        touch(false, 0, DOWN, 300, 186);
        at(500, 272);
        a.taskId = 11;
        a.flags |= 2;
        touch(false, 0, DOWN, 300, 186);
        at(500, 272);
        a.flags &= ~2;
        // At full size and scale 1 the point passes through as is; with align 2 it is shifted by
        // the window's own 100,50.
        place(100, 50, 1280, 720, 1, 1);
        touch(false, 0, DOWN, 300, 186);
        at(300, 186);
        a.align = 2;
        touch(false, 0, DOWN, 300, 186);
        at(200, 136);
    }

    @Test
    public void dragMovesFreeAndHalfScreenWindows() {
        place(100, 50, 640, 360, 0.5f, 0.4f);
        // Intercepted touches are consumed; the UP below leaves the decor with no event at all.
        assertTrue(touch(true, 0, DOWN, 200, 100));
        // the window follows the finger: its start plus the finger's travel, on each move
        touch(true, 10, MOVE, 300, 150);
        is("200,100 640x360 0.5/0.4/1.0");
        touch(true, 20, MOVE, 350, 200);
        is("250,150 640x360 0.5/0.4/1.0");
        touch(true, 1000, UP, 350, 200);
        assertEquals(1, wm.mLayoutUpdates.size());
        assertNull(d.mLastEvent);
        // In half screen the drag sends setHalfScreenTransFormInfo with the finger travel
        // (300-200, 150-100) and leaves the session's info where the last drag put it.
        a.align = 2;
        touch(true, 2000, DOWN, 200, 100);
        touch(true, 2010, MOVE, 300, 150);
        assertEquals(Arrays.asList("setHalfScreenTransFormInfo 100,50"), s.mCalls);
        is("250,150 640x360 0.5/0.4/1.0");
    }

    @Test
    public void flingOffLeftEdgeRemovesTaskInMode1() {
        set("multi_window_mode", "1");
        // A 300 px leftward swipe in 10 ms in mode 1 sets an exit animation, pushes the layout
        // twice and removes task 11.
        touch(true, 0, DOWN, 600, 300);
        touch(true, 5, MOVE, 500, 300);
        touch(true, 10, UP, 300, 300);
        assertEquals(16974553, a.windowAnimations);
        assertEquals(2, wm.mLayoutUpdates.size());
        assertEquals(Arrays.asList("removeTask 11"), ActivityManagerNative.getDefault().mCalls);
    }

    /**
     * Calls onFling directly after clearing the animation, so the return value is 0 when no fling
     * was taken, and otherwise the animation chosen.
     */
    int fling(float vx, float vy) {
        a.windowAnimations = 0;
        new MultiWindowGestureListener(u).onFling(null, null, vx, vy);
        return a.windowAnimations;
    }

    @Test
    public void flingThresholds() {
        set("multi_window_mode", "1");
        // Full width at x 0: -5000 is too slow and -6000 with a larger vertical speed does not
        // count; x 1 does not make -6000 count either.
        u.mWindowInfo.mCurrentWidth = 1280;
        assertEquals(0, fling(-5000, 0));
        assertEquals(0, fling(-6000, 7000));
        u.mWindowInfo.mPosX = 1;
        assertEquals(0, fling(-6000, 0));
        // 5001 counts, so the full width limit lies between 5000 and 5001.
        assertEquals(16974554, fling(5001, 0));
        // In half screen the limit drops: -3000 and 4000 do nothing, -3001 counts, and with x 100
        // and width -1, 3001 counts.
        a.align = 2;
        a.width = 640;
        assertEquals(0, fling(4000, 0));
        assertEquals(0, fling(-3000, 0));
        assertEquals(16974553, fling(-3001, 0));
        a.x = 100;
        a.width = -1;
        assertEquals(16974554, fling(3001, 0));
        set("multi_window_mode", "0");
        assertEquals(0, fling(9000, 0));
        assertEquals(Arrays.asList("removeTask 11", "removeTask 11", "removeTask 11"),
                ActivityManagerNative.getDefault().mCalls);
    }

    @Test
    public void pinchScalesWindowAroundItsCentre() {
        touch(true, 0, DOWN, 400, 300);
        touch(true, 10, DOWN2, 400, 300, 800, 300);
        touch(true, 20, MOVE, 500, 300, 700, 300);
        // The result is centred on the screen centre, not on the fingers: (1280-1024)/2 = 128 and
        // (720-576)/2 = 72.
        is("128,72 1024x576 0.8/0.8/0.8");
        assertEquals(640, MultiWindowUtil.centerX, 0);
        assertEquals(360, MultiWindowUtil.centerY, 0);
        touch(true, 30, UP, 500, 300);
        assertEquals(2, wm.mLayoutUpdates.size());
    }

    @Test
    public void secondFingerOutsideStopsPinchUntilUp() {
        place(100, 50, 640, 360, 0.5f, 0.5f);
        touch(true, 0, DOWN, 200, 100);
        // The window spans 100..740 by 50..410, so a second finger at 900,600 is outside and the
        // move does not scale.
        touch(true, 10, DOWN2, 200, 100, 900, 600);
        touch(true, 20, MOVE, 200, 100, 500, 300);
        is("100,50 640x360 0.5/0.5/1.0");
        touch(true, 30, UP, 200, 100);
        touch(true, 40, DOWN, 200, 100);
        // After an UP, a second finger at 600,100 is inside, and the pinch works again.
        touch(true, 50, DOWN2, 200, 100, 600, 100);
        touch(true, 60, MOVE, 200, 100, 500, 100);
        is("0,0 1024x576 0.8/0.8/0.8");
    }

    @Test
    public void setActualScaleClampsAndSnapsToVisibleFrame() {
        u.mWindowInfo = info();
        MultiWindowUtil.centerX = 640;
        MultiWindowUtil.centerY = 360;
        // 0.05 is raised to 0.1: a 128x72 frame around 640,360 starts at 640-64 = 576 and 360-36 =
        // 324.
        u.setActualScale(0.05f);
        is("576,324 128x72 0.1/0.1/0.1");
        MultiWindowUtil.centerX = 100;
        MultiWindowUtil.centerY = 700;
        // Around 100,700 a 640x360 frame would start at -220,520 and run past the bottom, so it is
        // pushed back inside the screen to 0,360.
        u.setActualScale(0.5f);
        is("0,360 640x360 0.5/0.5/0.5");
        // wider than the frame once unscaled: the width reaches the frame, so the whole frame is
        // taken, then moved 50 px up
        u.mWindowInfo.mCurrentWidth = 1280;
        u.mWindowInfo.mCurrentHeight = 360;
        u.mWindowInfo.mVScale = 1;
        u.setActualScale(2f);
        is("0,-50 1280x720 1.0/1.0/1.0");
    }

    MotionEvent rightClick() {
        // A mouse press with the secondary button at 300,200, which the util always reports as
        // consumed.
        MotionEvent e = MotionEvent.obtainMouse(0, DOWN, 300, 200, MotionEvent.BUTTON_SECONDARY);
        assertTrue(u.dispatchPointerEvent(e, false, d));
        return e;
    }

    @Test
    public void rightClickSelectionPopup() {
        MenuBuilder menu = new MenuBuilder();
        menu.add(1, "Copy");
        menu.add(2, "Select all");
        ActionMode mode = new ActionMode(menu);
        List<MenuItem> clicked = new ArrayList<>();
        ActionMode.Callback call = (m, item) -> clicked.add(item);
        // In the notes app the popup is not used, so the right click still reaches the decor.
        u.createWebviewPopupWindow(mode, call, new SelectActionModeCallback());
        assertSame(rightClick(), d.mLastEvent);
        // In the browser package a plain callback also lets the click through; only a
        // SelectActionModeCallback opens the popup.
        make("com.android.browser", 0);
        u.createWebviewPopupWindow(mode, call, call);
        assertSame(rightClick(), d.mLastEvent);
        u.createWebviewPopupWindow(mode, call, new SelectActionModeCallback());
        MotionEvent e = rightClick();
        // The popup takes the click: the decor does not get it, and a second view is added at
        // 300,200, 200 wide.
        assertNotSame(e, d.mLastEvent);
        assertEquals(2, wm.mGlobal.mViews.size());
        View content = wm.mGlobal.mViews.get(1);
        assertEquals("300,200 200x-2 -1", geo(wm.mGlobal.mParams.get(1)));
        // Clicking the view with that id calls the callback with menu item 1 and removes the
        // popup.
        content.findViewById(16909286).performClick();
        assertEquals(Arrays.asList(menu.findItem(1)), clicked);
        assertEquals(1, wm.mGlobal.mViews.size());
        rightClick();
        // A touch outside the popup also removes it.
        content.dispatchTouchEvent(MotionEvent.obtain(0, MotionEvent.ACTION_OUTSIDE, 0, 0));
        assertEquals(1, wm.mGlobal.mViews.size());
        rightClick();
        assertEquals(2, wm.mGlobal.mViews.size());
        // After dismissWebviewPopupWindow the popup is gone, and the next right click reaches the
        // decor again.
        u.dismissWebviewPopupWindow();
        assertEquals(1, wm.mGlobal.mViews.size());
        assertSame(rightClick(), d.mLastEvent);
    }
}
