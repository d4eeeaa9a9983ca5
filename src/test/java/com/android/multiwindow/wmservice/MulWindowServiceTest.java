/*
 * Tests the multi-window service's placement logic on a 1920x1080 display. Windows are given a
 * quarter (stepOfFourScreen 0 to 3, or -1 for none) and then scaled and positioned. The service
 * also reports a window's transform into a MultiWindowInfo, runs menu operations through the
 * recording activity manager, and moves or hides windows at the screen edges. The tests share
 * state set up by HostBase: wms.mWindows, with the topmost window last; the settings written by
 * mode(); the watcher, whose log collects callbacks; and am.mCalls, which collects task moves.
 */
package com.android.multiwindow.wmservice;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.graphics.Rect;
import android.view.MultiWindowInfo;
import android.view.View;

import com.android.server.wm.AppWindowToken;
import com.android.server.wm.WindowState;

import java.util.Arrays;

import org.junit.Test;

public class MulWindowServiceTest extends HostBase {
    /**
     * One info object is reused, so after info(w) its fields hold the last window reported, and
     * the tests read them directly.
     */
    final MultiWindowInfo info = new MultiWindowInfo();

    String info(WindowState w) {
        // The 1 passed here is what the rotation check later expects in info.mRotation.
        mws.getWindowTransFormInfo(w, info, 1);
        return info.toString();
    }

    WindowState menu(WindowState top, WindowState w, int op) {
        // The op codes as these tests use them: 0 closes, 1 sends to the back, 2 grows, 3 pins.
        // The window returned is the one the service leaves on top, or null.
        return mws.multiWindowMenuOperation(watchers, am, top, w, am.mConfiguration, op, 0);
    }

    void drag(WindowState t, int... xs) {
        // Plays a full one-finger gesture at y 500: the down goes to xs[0], the move to xs[1] and
        // the up to xs[2].
        int[] a = {0, 2, 1};
        for (int i = 0; i < 3; i++) {
            mws.applyXTrac(watchers, wms.mWindows, am, t, a[i], ev(a[i], xs[i], 500));
        }
    }

    @Test
    public void setMultiWindowModeWindowPlacesEachWindowInTheFirstFreeQuarter() {
        mode(2);
        WindowState a = win(1, "p.a"), b = win(2, "p.b"), c = win(3, "p.c");
        for (WindowState w : new WindowState[] {a, b, c}) {
            mws.setMultiWindowModeWindow(w);
        }
        assertEquals(0, a.stepOfFourScreen);
        assertEquals(1, b.stepOfFourScreen);
        assertEquals(2, c.stepOfFourScreen);
        // Quarter 0 sits at 0,38, and quarters 1 to 3 sit at 114, 152 and 190 on both axes, each
        // 38 pixels further along the diagonal.
        assertEquals("0,38 114,114 152,152", pos(a) + " " + pos(b) + " " + pos(c));
        assertEquals(0.75292969f, a.mHScale, 0);
        assertEquals(0.752518f, a.mActualScale, 0);
        // The frame starts at the position and is 1445 by 812. That is 1920 and 1080 times about
        // 0.75, with the fractions dropped.
        assertEquals("Rect(0, 38 - 1445, 850)", a.mSurfaceFrame.toString());
    }

    @Test
    public void alignPicksTheQuarterAndAlign2ReturnsToFullSize() {
        WindowState a = win(1, "p"), sibling = win(1, "p");
        a.getAttrs().align = 512;
        mws.setMultiWindowModeWindow(a);
        // Align 512 picks quarter 1 even outside mode 2, but the window is not moved (0,0).
        assertEquals(1, a.stepOfFourScreen);
        assertEquals("0,0", pos(a));
        mode(2);
        a.getAttrs().align = 2048;
        mws.setMultiWindowModeWindow(a);
        assertEquals(3, a.stepOfFourScreen);
        // The other window of the same task is given the same quarter.
        assertEquals(3, sibling.stepOfFourScreen);
        assertEquals("190,190", pos(a));
        mode(0);
        WindowState c = child(a);
        c.getAttrs().align = 2;
        c.stepOfFourScreen = 3;
        c.mHScale = c.mVScale = c.mActualScale = 0.5f;
        mws.setMultiWindowModeWindow(c);
        // Align 2 on a child, outside mode 2, clears the quarter from both the child and its app
        // window and resets all three scales to 1.
        assertEquals(-1, c.stepOfFourScreen);
        assertEquals(-1, a.stepOfFourScreen);
        assertEquals("1.0 1.0 1.0", c.mHScale + " " + c.mVScale + " " + c.mActualScale);
    }

    @Test
    public void ignoredPackageIsNotPlacedAndOutsideModeSendsSamePackageBack() {
        mode(2);
        WindowState x = win(1, "com.rockchip.projectx.desk");
        x.getAttrs().align = 1024;
        mws.setMultiWindowModeWindow(x);
        // The ignored package still gets the quarter its align asks for, but stays at 0,0 and
        // unscaled.
        assertEquals(2, x.stepOfFourScreen);
        assertEquals("0,0", pos(x));
        assertEquals(1f, x.mHScale, 0);
        mode(0);
        WindowState a = win(2, "p"), b = win(3, "q"), c = win(4, "p");
        mws.setMultiWindowModeWindow(c);
        // Outside mode 2, placing c moves a, the other window of package p, to the bottom of the
        // list.
        assertEquals(Arrays.asList(a, x, b, c), wms.mWindows);
        assertEquals(-1, c.stepOfFourScreen);
    }

    @Test
    public void getPositionOfFourScreenModeGivesTheFirstFreeQuarter() {
        win(1, "a").stepOfFourScreen = 0;
        win(2, "b").stepOfFourScreen = 2;
        // Quarters 0 and 2 are taken, so the lowest free one, 1, is chosen.
        assertEquals(1, mws.getPositionOfFourScreenMode(win(3, "c")));
    }

    @Test
    public void quarterIsReusedFromRelatedWindowsTheTaskOrTheFourthGroup() {
        WindowState[] w = new WindowState[4];
        int[] steps = {2, 0, 1, 3};
        for (int i = 0; i < 4; i++) {
            (w[i] = win(i + 1, "p" + i)).stepOfFourScreen = steps[i];
        }
        // With all four quarters taken and no grouping, 2 comes back, which is w[0]'s quarter.
        assertEquals(2, mws.getPositionOfFourScreenMode(null));
        w[0].mAppToken.groupId = w[1].mAppToken.groupId = 7;
        w[2].mAppToken.groupId = w[3].mAppToken.groupId = 8;
        assertEquals(0, mws.getPositionOfFourScreenMode(null));
        w[3].getAttrs().type = 2003;
        // Making the group-8 window w[3] type 2003 changes the answer to its quarter, 3.
        assertEquals(3, mws.getPositionOfFourScreenMode(null));
        WindowState c = new WindowState(new AppWindowToken(2), "p1", new Rect());
        // The new window falls back to the quarter of its task, task 2 in w[1]. An attached window
        // overrides that, an app window overrides the attached one, and the window's own step
        // overrides everything.
        assertEquals(0, mws.getPositionOfFourScreenMode(c));
        c.mAttachedWindow = w[2];
        assertEquals(1, mws.getPositionOfFourScreenMode(c));
        c.mAppWindowState = w[0];
        assertEquals(2, mws.getPositionOfFourScreenMode(c));
        c.stepOfFourScreen = 3;
        assertEquals(3, mws.getPositionOfFourScreenMode(c));
    }

    @Test
    public void findSamePositionOfFourScreenModeFindsTopOtherTaskOfThePackage() {
        WindowState a = win(1, "p"), b = win(2, "p"), c = win(3, "q"), d = win(4, "p");
        // b is the topmost window of package p in another task below d; with false the list is not
        // reordered.
        assertSame(b, mws.findSamePositionOfFourScreenMode(d, false));
        assertEquals(Arrays.asList(a, b, c, d), wms.mWindows);
        assertSame(b, mws.findSamePositionOfFourScreenMode(d, true));
        // With true that window also moves to the bottom, so the next search finds a instead.
        assertEquals(Arrays.asList(b, a, c, d), wms.mWindows);
        assertSame(a, mws.findSamePositionOfFourScreenMode(d, false));
        // A window without a task finds no match.
        assertNull(mws.findSamePositionOfFourScreenMode(child(d), false));
    }

    @Test
    public void applyPositionForFourScreenWindowPlacesAnUnscaledWindowByStep() {
        WindowState w = win(1, "p");
        w.stepOfFourScreen = 3;
        w.mAppToken.mForceRotation = w.mAppToken.hiddenRequested = true;
        wms.applyPositionForFourScreenWindow(w, false, false);
        assertEquals("190,190", pos(w));
        assertEquals("Rect(190, 190 - 1635, 1002)", w.mSurfaceFrame.toString());
        assertEquals(0.752518f, w.mActualScale, 0);
        // Placing the window sets the token's requested orientation to 1 and clears
        // hiddenRequested.
        assertEquals(1, w.mAppToken.requestedOrientation);
        assertFalse(w.mAppToken.hiddenRequested);
    }

    @Test
    public void fourScreenPositionIsClampedInsideTheDisplay() {
        WindowState w = win(1, "p");
        w.stepOfFourScreen = 0;
        w.mSystemDecorRect.set(0, 100, 1920, 1080);
        w.mHScale = w.mVScale = 0.5f;
        w.mPosY = 700;
        wms.applyPositionForFourScreenWindow(w, false, false);
        // y 700 would push the half-scale window past the bottom, so it is pulled up to 540, where
        // 540 plus half of 1080 ends exactly at 1080. The frame top is 590, 50 below that, which
        // is half of the decor rect's top of 100.
        assertEquals("0,540", pos(w));
        assertEquals("Rect(0, 590 - 960, 1080)", w.mSurfaceFrame.toString());
        w.mPosY = 10;
        wms.applyPositionForFourScreenWindow(w, false, false);
        // A y of 10 is raised to 50.
        assertEquals(50, w.mPosY);
    }

    @Test
    public void fourScreenWindowFollowsSamePackageTaskAndFlaggedChildFollowsItsApp() {
        WindowState q = win(2, "q"), p = win(1, "p"), w = win(3, "p");
        p.mHScale = p.mVScale = 0.625f;
        p.mPosX = 300;
        p.mPosY = 200;
        w.stepOfFourScreen = 1;
        wms.applyPositionForFourScreenWindow(w, true, true);
        // w takes p's position, and the frame 1200 by 675 is 1920 and 1080 times 0.625. p, the
        // same-package window, is moved to the bottom of the list.
        assertEquals("300,200", pos(w));
        assertEquals("Rect(300, 200 - 1500, 875)", w.mSurfaceFrame.toString());
        assertEquals(Arrays.asList(p, q, w), wms.mWindows);
        WindowState v = win(4, "q");
        v.getAttrs().align = 2;
        wms.applyPositionForFourScreenWindow(v, true, true);
        // An align 2 window still sends its package's other task (q) to the bottom, but stays at
        // scale 1.
        assertEquals(Arrays.asList(q, p, w, v), wms.mWindows);
        assertEquals(1f, v.mHScale, 0);
        WindowState c = child(w);
        c.getAttrs().flags = 0x4000;
        c.taskId = 3;
        wms.applyPositionForFourScreenWindow(c, false, false);
        // The child, with these flags and task, copies its app window's position and scale instead
        // of taking a quarter.
        assertEquals("300,200", pos(c));
        assertEquals(0.625f, c.mHScale, 0);
    }

    @Test
    public void getWindowTransFormInfoReportsAScaledWindow() {
        WindowState w = win(1, "p");
        w.mPosX = 300;
        w.mPosY = 200;
        w.mHScale = w.mVScale = w.mActualScale = 0.5f;
        w.mShownFrame.set(101, 41, 0, 0);
        w.mSurfaceFrame.set(250, 180, 1210, 720);
        w.mSfOffsetX = 7;
        w.mSfOffsetY = 9;
        assertEquals("MultiWindowInfo{pos=249,179 size=960x540 scale=0.5,0.5,0.5}", info(w));
        assertEquals("1 7,9", info.mRotation + " " + info.offsetX + "," + info.offsetY);
        // The offsets are copied over, and the decor frame is the window's own object, not a copy.
        assertSame(w.mDecorFrame, info.mDecorFrame);
    }

    @Test
    public void letterboxedWindowsAreCentredOnTheirAppWindow() {
        WindowState p = new WindowState(new AppWindowToken(1), "p", new Rect(0, 0, 1000, 800));
        p.mPosX = 100;
        p.mPosY = 50;
        p.mHScale = 0.75f;
        p.mVScale = p.mActualScale = 0.5f;
        WindowState c = child(p);
        // The full-size child of the 1000x800 app window at 100,50 is reported 125 pixels right of
        // it, at 225,50, with scale 1.
        assertEquals("MultiWindowInfo{pos=225,50 size=1920x1080 scale=1.0,1.0,1.0}", info(c));
        p.mHScale = 0.5f;
        p.mVScale = 0.75f;
        c.getAttrs().surfaceInsets.top = 5;
        c.getAttrs().flags = 0x4000;
        c.taskId = 1;
        info(c);
        // After the scales are swapped and the inset, flags and task are set, the child lands at
        // 100,188.
        assertEquals("100,188", info.mPosX + "," + info.mPosY);
        WindowState w = win(2, "q");
        w.getAttrs().flags = 2;
        w.mHScale = w.mActualScale = 0.5f;
        w.mPosX = 30;
        w.mPosY = 40;
        w.mShownFrame.set(100, 100, 0, 0);
        info(w);
        // A window with flags 2 keeps its own position even though it is scaled and has a shown
        // frame.
        assertEquals("30,40", info.mPosX + "," + info.mPosY);
    }

    @Test
    public void attachedAndAppWindowsReportTheirRootPosition() {
        WindowState r = win(1, "p"), m = child(r), b = new WindowState(new AppWindowToken(1), "p", new Rect());
        r.mPosX = 300;
        r.mPosY = 200;
        r.mHScale = r.mVScale = r.mActualScale = 0.5f;
        WindowState a = new WindowState(null, "p", new Rect());
        a.mAttachedWindow = m;
        info(a);
        // A window attached to a child of r reports r's position, with 38 added to y.
        assertEquals("300,238", info.mPosX + "," + info.mPosY);
        r.getAttrs().flags = 0x10000000;
        info(a);
        // With that flag on r, the attached window falls back to 0,38.
        assertEquals("0,38", info.mPosX + "," + info.mPosY);
        b.mAppWindowState = r;
        b.mPosX = 7;
        b.mPosY = 9;
        // b, which belongs to r, reports r's position and scales, not its own 7,9; once r has
        // align 2 it reports its own values.
        assertEquals("MultiWindowInfo{pos=300,200 size=0x0 scale=0.5,0.5,0.5}", info(b));
        r.getAttrs().align = 2;
        assertEquals("MultiWindowInfo{pos=7,9 size=0x0 scale=1.0,1.0,1.0}", info(b));
        b.getAttrs().align = 2;
        info(b);
        // With align 2 on b itself, it reports 0,0.
        assertEquals("0,0", info.mPosX + "," + info.mPosY);
    }

    @Test
    public void closeOperationRemovesEveryTaskOfThePackage() {
        am.addTask(1, new ComponentName("p", "p.A"), 2);
        am.addTask(2, new ComponentName("q", "q.A"), 2);
        am.addTask(3, new ComponentName("p", "p.B"), 2);
        WindowState a = win(3, "p"), c = child(a);
        c.getAttrs().packageName = "x";
        assertNull(menu(a, c, 0));
        assertEquals("none", setting("top_multi_window_enable"));
        // Closing through the child uses package p from its app window, not the child's "x". The
        // window's own task 3 is removed first, then the other p task, 1, and q's task 2 is left.
        assertEquals(Arrays.asList("removeTask 3", "removeTask 1"), am.mCalls);
        assertEquals(2, am.mTasks.get(0).id);
        assertEquals(1, am.mTasks.size());
    }

    @Test
    public void minimiseSendsTheTaskBackAndPinToggles() {
        WindowState b = win(2, "q"), a = win(1, "p");
        b.getAttrs().setTitle("q/.B");
        assertSame(a, menu(a, child(b), 1));
        // Minimising through a child sends the task of the child's app window (2) to the back and
        // keeps a on top.
        assertEquals(Arrays.asList("moveTaskToBack 2"), am.mCalls);
        assertSame(a, menu(null, a, 3));
        assertSame(b, menu(a, b, 3));
        assertEquals(Arrays.asList(a, b), wms.mWindows);
        // Pinning b moves it to the top of the window list and stores its title in the setting.
        // Pinning the pinned window again unpins it and returns null.
        assertSame(b, wms.mTopAllWindow);
        assertEquals("q/.B", setting("top_multi_window_enable"));
        assertNull(menu(b, b, 3));
    }

    @Test
    public void growSwitchesBetweenFourScreenHalfAndFullScreen() {
        am.mConfiguration.multiwindowflag = 1;
        WindowState w = win(5, "p");
        w.mHScale = w.mVScale = 0.75f;
        w.mPosX = w.mPosY = 100;
        watchers.put(w, watcher);
        menu(null, w, 2);
        assertEquals("2", setting("multi_window_mode"));
        assertEquals(0, w.stepOfFourScreen);
        assertEquals(0.55371094f, w.mActualScale, 0);
        // Growing a window scaled 0.75 switches the setting to mode 2, gives it quarter 0 and
        // shrinks it to a 1063 by 599 frame at its position.
        assertEquals("Rect(100, 100 - 1163, 699)", w.mSurfaceFrame.toString());
        menu(null, w, 2);
        assertEquals("0", setting("multi_window_mode"));
        assertEquals(-1, w.stepOfFourScreen);
        // A second grow returns to mode 0, clears the quarter and restores scale 1.
        assertEquals(1f, w.mHScale, 0);
        w.mAppToken.mSupportHalfScreen = true;
        w.mHScale = 0.75f;
        menu(null, w, 2);
        // A half-screen-capable window is told to take align 2 through the watcher, and the mode
        // stays 0.
        assertEquals("align 2 false;", log);
        assertEquals("0", setting("multi_window_mode"));
        w.getAttrs().align = 2;
        menu(null, w, 2);
        assertEquals(1f, w.mHScale, 0);
        // Once it has align 2, grow only restores scale 1 and sends no callback.
        assertEquals("align 2 false;", log);
    }

    @Test
    public void applySizeForMultiWindowSendsAnOffEdgeWindowBack() {
        WindowState q = win(9, "com.tencent.mobileqq"), o = win(8, "p");
        int[][] frames = {{-500, 300}, {560, 1360}, {1300, 2100}};
        for (int[] f : frames) {
            q.mSurfaceFrame.set(f[0], 0, f[1], 1080);
            mws.applySizeForMultiWindow(wms.mWindows, am, q);
        }
        o.mSurfaceFrame.set(-500, 0, 300, 1080);
        mws.applySizeForMultiWindow(wms.mWindows, am, o);
        // Task 9 is sent back twice across the three frames, and window o's task never is, even
        // with the same off-edge frame.
        assertEquals(Arrays.asList("moveTaskToBack 9", "moveTaskToBack 9"), am.mCalls);
    }

    @Test
    public void countHalfGivesTheFreeHalfAboveHome() {
        WindowState x = win(8, "x"), h = win(1, "h"), t = win(2, "t"), l = win(3, "l"), r = win(4, "r");
        wms.mHomeWindow = h;
        x.getAttrs().align = r.getAttrs().align = 8;
        x.getAttrs().x = t.getAttrs().x = r.getAttrs().x = 960;
        t.getAttrs().align = 2;
        l.getAttrs().align = 4;
        r.mViewVisibility = View.GONE;
        // With r gone the result is 1. With r visible it is 2, and when t no longer has align 2
        // the result is -1.
        assertEquals(1, mws.countHalf(wms.mWindows, 2));
        r.mViewVisibility = View.VISIBLE;
        assertEquals(2, mws.countHalf(wms.mWindows, 2));
        t.getAttrs().align = -1;
        assertEquals(-1, mws.countHalf(wms.mWindows, 2));
    }

    @Test
    public void applyXTracBringsAHiddenEdgeWindowBackOnAnEdgeSwipe() {
        WindowState t = win(1, "p"), q = win(9, "com.tencent.mobileqq");
        q.mViewVisibility = View.GONE;
        q.mPosY = 40;
        q.mSurfaceFrame.set(-700, 0, 100, 1080);
        watchers.put(q, watcher);
        drag(t, 20, 200, 100);
        drag(t, 20, 200, 300);
        assertEquals("0,40", pos(q));
        // Across both swipes from the left edge the hidden window is brought back once: it moves
        // to x 0 while its y of 40 is kept, and the watcher gets one align and one xtrac callback.
        assertEquals("align 128 false;xtrac 16974553;", log);
        q.mSurfaceFrame.set(1800, 0, 2600, 1080);
        drag(t, 300, 200, 100);
        drag(t, 1900, 1910, 1905);
        drag(t, 1900, 1700, 1600);
        // Only the inward swipe from x 1900 brings the window back from the right edge. 1120
        // leaves its 800-pixel frame ending at 1920, and each return moves task 9 to the front.
        assertEquals("1120,40", pos(q));
        assertEquals("align 128 false;xtrac 16974553;align 128 false;xtrac 16974554;", log);
        assertEquals(Arrays.asList("moveTaskToFront 9", "moveTaskToFront 9"), am.mCalls);
    }

    @Test
    public void applyPositionForMultiWindowMovesAndTellsHalfWindows() {
        WindowState w = win(1, "p"), c = child(w);
        w.mSystemDecorRect.set(100, 60, 1920, 1080);
        w.getAttrs().align = 2;
        w.mHScale = 0.5f;
        watchers.put(w, watcher);
        watchers.put(c, watcher);
        mws.applyPositionForMultiWindow(watchers, w, 300, 40);
        // The window moves to 300,40, and the offsets 50,30 are half of the decor rect's 100,60.
        // Its scale and frame are left as they were.
        assertEquals("300,40 50,30", pos(w) + " " + w.mSfOffsetX + "," + w.mSfOffsetY);
        assertEquals(0.5f, w.mHScale, 0);
        assertEquals("Rect(0, 0 - 1920, 1080)", w.mSurfaceFrame.toString());
        mws.applyPositionForMultiWindow(watchers, c, 10, 20);
        w.getAttrs().align = 4;
        mws.applyPositionForMultiWindow(watchers, c, 10, 20);
        // Moving the child still sends align 128, but the half position is reported only while the
        // app window has align 2; with align 4 it is not.
        assertEquals("align 128 false;half 300,40;align 128 false;half 10,20;align 128 false;", log);
    }

    @Test
    public void applyPositionForWindowHalvesTheWindow() {
        WindowState w = new WindowState(new AppWindowToken(1), "p", new Rect(0, 0, 1000, 800));
        w.mSystemDecorRect.set(100, 60, 1000, 800);
        w.mVisibleInsets.bottom = 40;
        w.getAttrs().align = 2;
        watchers.put(w, watcher);
        mws.applyPositionForWindow(watchers, w, 200, 100);
        assertEquals("200,100", pos(w));
        // The frame starts 50,30 past the position, half of the decor offset, and is 500 pixels
        // wide, half of 1000. The scale is set to 0.5.
        assertEquals("Rect(250, 130 - 750, 550)", w.mSurfaceFrame.toString());
        assertEquals(0.5f, w.mActualScale, 0);
        assertEquals("align 128 false;", log);
    }

    @Test
    public void multiWindowModeNeedsAStepAndAVisibleWindow() {
        WindowState w = win(1, "p");
        assertFalse(mws.ifMultiWindowMode(w));
        // With the setting never written, the mode reads as 0.
        assertEquals(0, mws.getMultiWindowMode());
        w.stepOfFourScreen = 2;
        mode(2);
        assertTrue(mws.ifMultiWindowMode(w));
        assertEquals(2, mws.getMultiWindowMode());
        w.mViewVisibility = View.GONE;
        // Only a visible window that has a quarter counts, and only while the mode setting is 2.
        assertFalse(mws.ifMultiWindowMode(w));
    }
}
