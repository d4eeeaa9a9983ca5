/*
 * Drives the window manager's input monitor controller through four kinds of gestures and checks
 * what each one leaves behind. One-finger swipes at the right edge of the 1920-pixel display start
 * or stop the side list service, and the test reads that from the context's running services.
 * Four-finger pinches write the "multi_window_used" setting. Multi-finger drags are scored by
 * preHandlerMotionEvent, and focus switches appear as activity manager calls. Actions use
 * Android's numbering: 0 down, 2 move, 1 up, 5 pointer down, 6 pointer up.
 */
package com.android.multiwindow.wmservice;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.android.server.wm.AppWindowToken;
import com.android.server.wm.WindowState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class InputMonitorControllerTest extends HostBase {
    InputMonitorController c;
    WindowState cur;

    @Before
    public void init() {
        // JUnit runs the superclass @Before first, so setUp has already built wms and this reads
        // its controller; cur is the one full-display app window every swipe is checked against.
        c = wms.mInputMonitorController;
        cur = win(1, "p");
    }

    int swipe(int action, int x) {
        // Sends a single finger at (x, 500) with the flag false. The tests expect -1 when the
        // controller takes the event for the side list and 0 when it lets it pass.
        return c.startListService(sys, action, ev(action, x, 500), false, 1920, cur);
    }

    static MotionEvent four(int action, int l, int t, int r, int b) {
        // The four fingers go to the corners in the order top-left, top-right, bottom-left,
        // bottom-right, so moving l,t in and r,b in by the same amount shrinks every edge equally.
        return ev(action, l, t, r, t, l, b, r, b);
    }

    int drag(int action, float... p) {
        return c.preHandlerMotionEvent(ev(action, p));
    }

    @Test
    public void edgeSwipeInStartsTheListServiceAndATapStopsIt() {
        // The down lands 30 pixels from the 1920 edge and is already claimed (-1). The finger then
        // ends 45 pixels inside its last move point, which starts the service.
        assertEquals(-1, swipe(0, 1890));
        assertEquals(-1, swipe(2, 1915));
        assertEquals(-1, swipe(1, 1870));
        assertEquals("com.android.SIDE_LIST", sys.mRunningServices.get(0).getAction());
        // While the service runs, a tap far from the edge passes its down (0) but claims its up
        // (-1), and the up stops the service.
        assertEquals(0, swipe(0, 500));
        assertEquals(-1, swipe(1, 500));
        assertTrue(sys.mRunningServices.isEmpty());
    }

    @Test
    public void edgeSwipeNeedsThirtyPixelsOneFingerAndNoRunningService() {
        swipe(0, 1900);
        // The finger goes in only 20 pixels (1900 to 1880), so nothing starts.
        assertEquals(0, swipe(1, 1880));
        swipe(0, 1900);
        // A second pointer in the move event spoils the swipe, and the up that follows, 100 pixels
        // in, is ignored.
        assertEquals(0, c.startListService(sys, 2, ev(2, 1900, 500, 1000, 500), false, 1920, cur));
        assertEquals(0, swipe(1, 1800));
        // With the fourth argument true, even an edge down is passed through (0), and the up that
        // follows starts nothing.
        assertEquals(0, c.startListService(sys, 0, ev(0, 1900, 500), true, 1920, cur));
        assertEquals(0, swipe(1, 1800));
        assertTrue(sys.mRunningServices.isEmpty());
        // The service is started by hand here, so a 100-pixel swipe in must not start a second
        // copy; the size stays 1.
        sys.startService(new Intent("com.android.SIDE_LIST"));
        swipe(0, 1900);
        assertEquals(0, swipe(1, 1800));
        assertEquals(1, sys.mRunningServices.size());
        // Moving 35 pixels outward, from 1880 to 1915, claims the up and stops the already running
        // service.
        assertEquals(0, swipe(0, 1880));
        assertEquals(-1, swipe(1, 1915));
        assertTrue(sys.mRunningServices.isEmpty());
    }

    @Test
    public void fourFingerPinchMarksMultiWindowUsedAndLiftingClearsIt() {
        c.ifMulWindow(sys, four(5, 100, 100, 500, 500), false);
        // Each corner moves 10 pixels inward from the pointer-down reference, which is enough to
        // mark multi-window as used.
        c.ifMulWindow(sys, four(2, 110, 110, 490, 490), false);
        assertTrue(c.isMultiWindowUsed(sys));
        // A one-finger up with the flag true resets the setting, written as the string "0" rather
        // than removed.
        c.ifMulWindow(sys, ev(1, 300, 300), true);
        assertEquals("0", setting("multi_window_used"));
    }

    @Test
    public void pinchMustPassFivePixelsInOrOut() {
        c.ifMulWindow(sys, four(5, 100, 100, 500, 500), false);
        // The edges move only 2 and 3 pixels, which is not enough; the next line then moves them
        // 10 and 7.
        c.ifMulWindow(sys, four(2, 102, 102, 497, 497), false);
        // With the flag true a passing pinch is not recorded, and the setting stays absent.
        c.ifMulWindow(sys, four(2, 110, 110, 493, 493), true);
        assertNull(setting("multi_window_used"));
        c.ifMulWindow(sys, four(2, 110, 110, 493, 493), false);
        assertEquals("1", setting("multi_window_used"));
        c.setMultiWindowUsed(sys, false);
        c.ifMulWindow(sys, four(5, 100, 100, 500, 500), false);
        // A 3-pixel spread is too small, while the 50-pixel spread on the next lines counts:
        // pinching out is treated like pinching in.
        c.ifMulWindow(sys, four(2, 97, 97, 503, 503), false);
        assertFalse(c.isMultiWindowUsed(sys));
        c.ifMulWindow(sys, four(2, 50, 50, 550, 550), false);
        assertTrue(c.isMultiWindowUsed(sys));
        // each edge must pass 5 pixels: one edge moving 4 is not enough either way
        c.setMultiWindowUsed(sys, false);
        c.ifMulWindow(sys, four(5, 100, 100, 500, 500), false);
        c.ifMulWindow(sys, four(2, 104, 104, 494, 494), false);
        c.ifMulWindow(sys, four(2, 96, 96, 506, 506), false);
        assertFalse(c.isMultiWindowUsed(sys));
        // the reference stays as captured after a pinch is seen
        c.ifMulWindow(sys, four(2, 110, 110, 490, 490), false);
        c.setMultiWindowUsed(sys, false);
        // Measured against the 100/500 reference still in place, 106 and 494 are 6 pixels in on
        // every edge, so this counts even though no new pointer-down came.
        c.ifMulWindow(sys, four(2, 106, 106, 494, 494), false);
        assertTrue(c.isMultiWindowUsed(sys));
    }

    @Test
    public void preHandlerMotionEventReportsAMultiFingerDrag() {
        assertEquals(0, drag(0, 100, 100));
        assertEquals(0, drag(5, 100, 100, 300, 100, 500, 100));
        // The first two fingers move 50 pixels down and the third stays, which reports 1 during
        // the move.
        assertEquals(1, drag(2, 100, 150, 300, 150, 500, 100));
        // Lifting a pointer after a 100-pixel drag reports 2. The final up (1) follows.
        assertEquals(2, drag(6, 100, 200, 300, 200, 500, 100));
        assertEquals(1, drag(1, 100, 200));
    }

    @Test
    public void dragNeedsFiftyPixelsOfBothFingersDownOnTheDisplay() {
        drag(5, 100, 100, 300, 100);
        // The first finger moves only 49 pixels on each axis, so the second finger's 100 pixels do
        // not help: each finger must reach 50.
        assertEquals(0, drag(6, 149, 149, 400, 100));
        drag(5, 100, 100, 300, 100);
        assertEquals(0, drag(6, 200, 100, 349, 149));
        drag(5, 100, 100, 300, 100);
        // Each finger travels exactly 50 pixels (the first right, the second up), which is enough
        // on pointer up.
        assertEquals(2, drag(6, 150, 100, 300, 50));
        // Another pointer up without a new pointer-down reports nothing.
        assertEquals(0, drag(6, 250, 100, 450, 50));
        drag(5, 100, 100, 1950, 100);
        // A finger that started at x 1950, off the 1920-wide display, cancels the drag even though
        // both fingers move 100 pixels.
        assertEquals(0, drag(6, 200, 100, 1850, 100));
    }

    @Test
    public void switchFocusWindowBringsAFullScreenOrHalfWindowsTaskToFront() {
        WindowState w = new WindowState(new AppWindowToken(7), "p", new Rect());
        // The window has no frame. The later align 2 with groupId 8 moves group 8 rather than task
        // 7, and the null window and the task-less window add no calls.
        c.switchFocusWindow(sys, w);
        w.getAttrs().width = 800;
        c.switchFocusWindow(sys, w);
        w.getAttrs().align = 2;
        w.mAppToken.groupId = 8;
        c.switchFocusWindow(sys, w);
        c.switchFocusWindow(sys, null);
        c.switchFocusWindow(sys, new WindowState(null, "p", new Rect()));
        // Only two calls are recorded for the five switches: task 7 once and group 8 once.
        assertEquals(Arrays.asList("moveTaskToFront 7", "moveTaskToFront 8"), am.mCalls);
    }

    @Test
    public void multiWindowUsedIsKeptInSettings() {
        assertFalse(c.isMultiWindowUsed(sys));
        // With the flag never set, modeChange writes "0" into the setting. Once the flag is set
        // true, the next modeChange leaves it true.
        c.modeChange(sys);
        assertEquals("0", setting("multi_window_used"));
        c.setMultiWindowUsed(sys, true);
        c.modeChange(sys);
        assertTrue(c.isMultiWindowUsed(sys));
    }
}
