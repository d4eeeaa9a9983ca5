/*
 * Checks MultiWindowUtil and the window's align watcher against PolicyBase's attached notes
 * window. Covered here are saved state in a Bundle, switching half screen from a menu item, align
 * values and half screen positions sent in, and letterboxing in draw. Layout pushes are counted in
 * wm.mLayoutUpdates, and most appear only after h.runFor runs queued work, so tests assert both
 * before and after running the handler. Params are read through geo as "x,y wxh align".
 */
package com.android.multiwindow.policy;

import static org.junit.Assert.*;

import android.app.ActivityManagerNative;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MultiWindowInfo;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.internal.R;
import com.android.internal.policy.impl.PhoneWindow;

import java.util.Arrays;

import org.junit.Test;

/** Saved state, half screen, align changes from the window manager, and drawing. */
public class AlignTest extends PolicyBase {
    /**
     * The flag bit that restore sets along with FLAG_LAYOUT_IN_SCREEN, and that switching back or
     * align 8192 clears.
     */
    static final int HALF = 0x10000000;
    static final int IN_SCREEN = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

    @Test
    public void saveAndRestoreHierarchyState() {
        place(100, 50, 640, 360, 0.5f, 0.5f);
        a.align = 2;
        Bundle b = new Bundle();
        // The HalfScreen entry is saved as true here even though only align 2 is set and the HALF
        // bit is not.
        u.saveHierarchyState(b);
        MultiWindowInfo i = b.getParcelable("android:MultiWindowInfo");
        assertEquals(100, i.mPosX);
        assertEquals(0.5f, i.mHScale, 0);
        assertTrue(b.getBoolean("android:HalfScreen", false));
        assertEquals(2, b.getInt("android:WindowAlign", 0));
        // A second, unattached window restores from the bundle alone: it gets the very same info
        // object, HALF with IN_SCREEN, and align 2.
        PhoneWindow x = win(false);
        WindowManager.LayoutParams p = x.getAttributes();
        x.mMultiWindowUtil.restoreHierarchyState(b);
        assertSame(i, p.mWindowInfo);
        assertEquals(HALF | IN_SCREEN, p.flags);
        assertEquals(2, p.align);
        // With multi window off, the saved bundle makes restore set align to -1 but leaves the
        // info object from the earlier restore in place.
        conf.multiwindowflag = 0;
        Bundle none = new Bundle();
        u.saveHierarchyState(none);
        x.mMultiWindowUtil.restoreHierarchyState(none);
        assertEquals(-1, p.align);
        assertSame(i, p.mWindowInfo);
    }

    @Test
    public void switchToHalfScreenBothWays() {
        place(100, 50, 640, 360, 0.5f, 0.5f);
        MenuItem item = new MenuItem(1, "");
        // Bit 2 is set beforehand to show that switching to half screen clears it.
        a.flags |= 2;
        u.switchToHalfScreen(item);
        assertEquals("100,500 440x670 2", geo(a));
        assertEquals(Gravity.CENTER_VERTICAL, a.gravity);
        assertEquals(0, a.flags & 2);
        assertEquals(17302480, item.mIconResId);
        assertEquals("Switch to Full", item.getTitle());
        set("half_screen_app_location", "1");
        set("half_screen_window_position", "700,0");
        a.flags &= ~HALF;
        // A null menu item is accepted; only the params change.
        u.switchToHalfScreen(null);
        assertEquals("100,500 580x670 2", geo(a));
        // With HALF already set, the switch goes back to full: 0,0 -1x-1, align -1, IN_SCREEN as
        // the only flag, and the item shows the Half title.
        a.flags |= HALF;
        u.switchToHalfScreen(item);
        assertEquals("0,0 -1x-1 -1", geo(a));
        assertEquals(IN_SCREEN, a.flags);
        assertEquals(17301662, item.mIconResId);
        assertEquals("Switch to Half", item.getTitle());
        // One layout push for each switchToHalfScreen call, the null item call included.
        assertEquals(3, wm.mLayoutUpdates.size());
    }

    @Test
    public void onHalfScreenWindowPositionChangedMovesAndPushesLayout() throws Exception {
        a.align = 2;
        // The move and the session call happen at once, while the layout push waits for the
        // handler.
        w.mAppAlignWatcher.onHalfScreenWindowPositionChanged(300, 40);
        assertEquals("300,40 -1x-1 2", geo(a));
        assertEquals(Arrays.asList("setHalfScreenTransFormInfo 300,40"), s.mCalls);
        assertEquals(0, wm.mLayoutUpdates.size());
        h.runFor(0);
        assertEquals(1, wm.mLayoutUpdates.size());
        assertEquals(0, h.pending());
    }

    @Test
    public void applyXTracPushesAnimationOnlyWhenAttached() throws Exception {
        // The animation is stored on both windows, but only the attached one pushes a layout, so
        // the count stays at 1 after the unattached call.
        w.mAppAlignWatcher.applyXTrac(7);
        assertEquals(7, a.windowAnimations);
        assertEquals(1, wm.mLayoutUpdates.size());
        PhoneWindow x = win(false);
        x.mAppAlignWatcher.applyXTrac(9);
        assertEquals(9, x.getAttributes().windowAnimations);
        assertEquals(1, wm.mLayoutUpdates.size());
    }

    @Test
    public void onAppAlignChangedToHalfScreenSavesAndPushesLayout() throws Exception {
        set("half_screen_window_position", "700,0");
        // The bundle saved here is later updated in place by align changes, as the WindowAlign
        // reads below show.
        Bundle b = new Bundle();
        u.saveHierarchyState(b);
        w.mAppAlignWatcher.onAppAlignChanged(2, false);
        assertEquals("114,114 700x-1 2", geo(a));
        assertEquals(2, b.getInt("android:WindowAlign", 0));
        assertEquals(0, wm.mLayoutUpdates.size());
        h.runFor(0);
        assertEquals(1, wm.mLayoutUpdates.size());
        assertEquals(0, h.pending());
        // With the second argument true, the align and the saved value still change but nothing is
        // queued.
        w.mAppAlignWatcher.onAppAlignChanged(1, true);
        assertEquals("114,114 700x-1 1", geo(a));
        assertEquals(1, b.getInt("android:WindowAlign", 0));
        assertEquals(0, h.pending());
    }

    @Test
    public void eachAlignValue() throws Exception {
        set("half_screen_window_position", "700,0");
        Bundle b = new Bundle();
        u.saveHierarchyState(b);
        // Each pair is an align value and the x and y it puts the 700 wide window at.
        int[][] cases = { { 1, 0 }, { 4, 38 }, { 8, 76 } };
        for (int[] c : cases) {
            a.align = 2;
            w.mAppAlignWatcher.onAppAlignChanged(c[0], false);
            assertEquals(c[1] + "," + c[1] + " 700x-1 " + c[0], geo(a));
            // Sending the align the window already has changes nothing, so x stays at the 5 set by
            // hand.
            a.x = 5;
            w.mAppAlignWatcher.onAppAlignChanged(c[0], false);
            assertEquals(5, a.x);
        }
        // An unattached window ignores the align change: align stays 2 and the geometry is
        // untouched.
        PhoneWindow x = win(false);
        x.getAttributes().align = 2;
        x.mAppAlignWatcher.onAppAlignChanged(1, false);
        assertEquals("0,0 -1x-1 2", geo(x.getAttributes()));
        a.align = 2;
        a.flags |= HALF;
        a.width = 600;
        b.putBoolean("android:HalfScreen", true);
        // From half screen, 8192 goes back to full: HALF is cleared, and the saved bundle gets
        // HalfScreen false and WindowAlign -1.
        w.mAppAlignWatcher.onAppAlignChanged(8192, false);
        assertEquals("0,0 -1x-1 -1", geo(a));
        assertEquals(IN_SCREEN, a.flags);
        assertFalse(b.getBoolean("android:HalfScreen", true));
        assertEquals(-1, b.getInt("android:WindowAlign", 0));
        // 4096 leaves the align, the handler queue and the saved bundle all unchanged.
        int queued = h.pending();
        w.mAppAlignWatcher.onAppAlignChanged(4096, false);
        assertEquals(2, a.align);
        assertEquals(queued, h.pending());
        assertEquals(-1, b.getInt("android:WindowAlign", 0));
    }

    @Test
    public void align6And7RunShrinkAndGrowTasks() throws Exception {
        // The display is rebuilt with rotation 1, and task 11 is registered as landscape, which
        // aligns 6 and 7 read.
        make("com.example.notes", 1);
        ActivityManagerNative.getDefault().addTask(11, new ComponentName("p", "p.Main"),
                Configuration.ORIENTATION_LANDSCAPE);
        // Align 6 queues one job; running it places the window at 300,120, width 680, align -1.
        w.mAppAlignWatcher.onAppAlignChanged(6, false);
        assertEquals(1, h.pending());
        h.runFor(0);
        assertEquals("300,120 680x-1 -1", geo(a));
        assertEquals(1, wm.mLayoutUpdates.size());
        // A toast left in the static field is cancelled by align 7 and the field is cleared.
        Toast old = Toast.makeText(app, "old", 0);
        MultiWindowUtil.toast = old;
        w.mAppAlignWatcher.onAppAlignChanged(7, false);
        h.runFor(0);
        assertTrue(old.mCancelled);
        assertNull(MultiWindowUtil.toast);
        assertEquals(2, wm.mLayoutUpdates.size());
        assertEquals(0, h.pending());
        // Two prompts were shown: full_window_prompt for align 6, then shrink_window_prompt for
        // align 7.
        assertEquals(2, Toast.sShown.size());
        Resources r = app.getResources();
        assertEquals(r.getString(R.string.full_window_prompt), Toast.sShown.get(0).mText);
        assertEquals(r.getString(R.string.shrink_window_prompt), Toast.sShown.get(1).mText);
        // With the task now portrait, align 7 shows no further prompt.
        ActivityManagerNative.getDefault().mTasks.get(0).orientation =
                Configuration.ORIENTATION_PORTRAIT;
        w.mAppAlignWatcher.onAppAlignChanged(7, false);
        h.runFor(0);
        assertEquals(2, Toast.sShown.size());
    }

    @Test
    public void halfSideIsChosenOnceAndRememberedAcrossRotations() {
        // The first half screen change, with third argument 1, puts the window on the right half
        // (x 640 of 1280). A later call with 0 keeps that side.
        u.onAppAlignChanged(2, false, 1);
        assertEquals("640,114 640x-1 2", geo(a));
        u.onAppAlignChanged(2, false, 0);
        assertEquals(640, a.x);
        // A fresh window given -1 takes the left half, and a later 3 does not move it.
        PhoneWindow x = win(true);
        x.mMultiWindowUtil.onAppAlignChanged(2, false, -1);
        assertEquals("0,114 640x-1 2", geo(x.getAttributes()));
        x.mMultiWindowUtil.onAppAlignChanged(2, false, 3);
        assertEquals(0, x.getAttributes().x);
        // The window is reset with x at 640; then x is set to 7 and align 2 still puts it at 640,
        // so the side is taken from x as it was at the reset.
        x = win(true);
        x.getAttributes().x = 640;
        x.mMultiWindowUtil.onAppAlignChanged(8192, false, 0);
        assertEquals(-1, x.getAttributes().align);
        x.getAttributes().x = 7;
        x.mMultiWindowUtil.onAppAlignChanged(2, false, 0);
        assertEquals(640, x.getAttributes().x);
        // The first window keeps its right half side for align 4 as well.
        u.onAppAlignChanged(4, true, 0);
        assertEquals("640,114 640x-1 4", geo(a));
    }

    @Test
    public void restoreAlignRetriesUntilAttached() throws Exception {
        // On an unattached window, 8192 sets align to -1 at once; the test sets align back to 1 to
        // see when the full reset lands.
        PhoneWindow x = win(false);
        WindowManager.LayoutParams p = x.getAttributes();
        p.x = 5;
        p.width = 600;
        p.align = 1;
        x.mAppAlignWatcher.onAppAlignChanged(8192, false);
        assertEquals(-1, p.align);
        p.align = 1;
        // Within 350 ms the window is still not attached and nothing moves.
        h.runFor(350);
        assertEquals("5,0 600x-1 1", geo(p));
        // Once the decor is added, the next retry within 50 ms applies the full screen reset.
        wm.addView(x.getDecorView(), p);
        h.runFor(50);
        assertEquals("0,0 -1x-1 -1", geo(p));
    }

    @Test
    public void drawLetterboxesScaledTaskWindow() {
        // The 600x288 content is wider for its height than 1280x720 (2.08 against 1.78), so only x
        // is squeezed: scaleX = 288*1280/(720*600) ≈ 0.853 and scaleY stays 1, over a black fill.
        place(100, 50, 600, 288, 0.5f, 0.4f);
        Canvas c = new Canvas(1280, 720);
        u.draw(c);
        assertEquals(38, d.mTopPadding);
        assertEquals(0xff000000, (int) c.mColor);
        assertEquals(88, c.mTranslateX, 1e-3);
        assertEquals(0, c.mTranslateY, 0);
        assertEquals(288f * 1280 / (720 * 600), c.mScaleX, 1e-5);
        assertEquals(1, c.mScaleY, 0);
    }

    @Test
    public void drawBranches() {
        // 512x360 is narrower than 1280x720 (1.42 against 1.78), so y is squeezed instead: scaleY
        // = 512*720/(1280*360) = 0.8, translateY = 720*(1-0.8)/2 = 72.
        place(100, 50, 512, 360, 0.4f, 0.5f);
        Canvas c = new Canvas(1280, 720);
        u.draw(c);
        assertEquals(72, c.mTranslateY, 1e-3);
        assertEquals(0.8f, c.mScaleY, 1e-5);
        assertEquals("0.0 1.0", c.mTranslateX + " " + c.mScaleX);
        // With no task id there is no fill and the top padding is 0; align 2 makes it -38; with
        // flag 1, draw leaves a padding set by hand (7) alone.
        a.taskId = -1;
        place(100, 50, 512, 720, 0.4f, 1);
        c = new Canvas(1280, 720);
        u.draw(c);
        assertNull(c.mColor);
        assertEquals(0, d.mTopPadding);
        a.align = 2;
        u.draw(c);
        assertEquals(-38, d.mTopPadding);
        conf.multiwindowflag = 1;
        d.setTopPadding(7);
        u.draw(c);
        assertEquals(7, d.mTopPadding);
        assertNull(c.mColor);
    }
}
