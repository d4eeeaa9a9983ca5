/*
 * Covers MultiWindowUtil's window setup: reading the screen size, the multiFeatures bit, and
 * generateLayout either wrapping content under a title bar or leaving it plain. It also covers
 * title bar buttons and double taps sending menu operations through the session, top icon updates,
 * focus handling of translucent bars, the checkView and addViewPolicy rules for the QQ package,
 * and the settings observer that moves a half screen window. gen builds a layout with a fresh
 * FrameLayout and the shared configuration. Session calls are compared as OP followed by the
 * operation number.
 */
package com.android.multiwindow.policy;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemProperties;
import android.view.InputQueue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.R;
import com.android.internal.policy.impl.PhoneWindow;

import java.util.Arrays;

import org.junit.Test;

/** Decor, title bar, focus and observer jobs. */
public class WindowTest extends PolicyBase {
    static final String OP = "multiWindowMenuOperation ";

    View gen(PhoneWindow x, Context c, boolean bar) {
        return x.mMultiWindowUtil.generateLayout(x.getDecorView(), bar, c, new FrameLayout(app),
                (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE), conf);
    }

    @Test
    public void initDecorViewAndSetScreenWHReadTheDisplay() {
        MultiWindowUtil v = new PhoneWindow(app).mMultiWindowUtil;
        // setScreenWH fills the size from the 1280x720 display.
        v.setScreenWH();
        assertEquals(1280, v.screenWidth);
        assertEquals(720, v.screenHeight);
        PhoneWindow x = new PhoneWindow(app);
        // initDecorView fills the screen size too, without a separate setScreenWH call.
        x.mMultiWindowUtil.initDecorView();
        assertEquals(720, x.mMultiWindowUtil.screenHeight);
        // the gesture and scale detectors exist: an intercepted touch is consumed by them
        assertTrue(x.mMultiWindowUtil.dispatchPointerEvent(MotionEvent.obtain(0, 0, 5, 5), true,
                x.getDecorView()));
    }

    @Test
    public void setMultiFeaturesSetsBit1ForACallback() {
        // Bit 1 is ORed in only for a non-null callback: 4 becomes 5, and other bits are kept.
        a.multiFeatures = 4;
        u.setMultiFeatures(null);
        assertEquals(4, a.multiFeatures);
        u.setMultiFeatures(new InputQueue.Callback() { });
        assertEquals(5, a.multiFeatures);
    }

    @Test
    public void generateLayoutWrapsContentUnderTitleBar() {
        set("top_multi_window_enable", app.getPackageName());
        View bar = gen(w, app, true);
        // The decor holds one vertical LinearLayout with the bar first and the content FrameLayout
        // second; the mode button stays hidden.
        assertEquals(1, d.getChildCount());
        LinearLayout box = (LinearLayout) d.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, box.getOrientation());
        assertSame(bar, box.getChildAt(0));
        assertTrue(box.getChildAt(1) instanceof FrameLayout);
        assertTrue(bar.getFitsSystemWindows());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.multi_window_mode).getVisibility());
        View top = d.findViewById(R.id.multi_window_top_toolbar_image);
        assertEquals(17301761, ((ImageView) top).mResource);
    }

    @Test
    public void generateLayoutFullscreenPropertyAndDualScreenButton() {
        // The fullscreen property hides the bar, and dualscreenflag 1 shows the mode button, whose
        // click records setOnlyShowInExtendDisplay.
        SystemProperties.set("sys.multiwindow.fullscreen", "true");
        conf.dualscreenflag = 1;
        View bar = gen(w, app, true);
        assertEquals(View.GONE, bar.getVisibility());
        View mode = d.findViewById(R.id.multi_window_mode);
        assertEquals(View.VISIBLE, mode.getVisibility());
        mode.performClick();
        assertEquals(Arrays.asList("setOnlyShowInExtendDisplay 17432696"), s.mCalls);
        // half screen, not half wide: the other layout, not fitting system windows, and shown
        PhoneWindow x = win(false);
        x.getAttributes().align = 2;
        x.getAttributes().width = 600;
        bar = gen(x, app, true);
        assertFalse(bar.getFitsSystemWindows());
        assertEquals(View.VISIBLE, bar.getVisibility());
        set("multi_window_mode", "1");
        assertEquals(View.VISIBLE, gen(win(false), app, true).getVisibility());
    }

    @Test
    public void generateLayoutLeavesPlainContentForExcludedWindows() {
        for (int c = 0; c < 9; c++) {
            PhoneWindow x = win(false);
            WindowManager.LayoutParams p = x.getAttributes();
            Context cx = app;
            boolean wanted = true;
            // Each case changes one thing (flag 0, bar not wanted, flags 0, wallpaper, a
            // container, the input method title, flags bit 2, or one of two system packages), and
            // each one gives no bar and only the plain content.
            conf.multiwindowflag = c == 0 ? 0 : 2;
            switch (c) {
            case 1: wanted = false; break;
            case 2: p.flags = 0; break;
            case 3: p.flags |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER; break;
            case 4: x.mContainer = w; break;
            case 5: p.setTitle("InputMethod"); break;
            case 6: p.flags |= 2; break;
            case 7: cx = sys.createPackageContext("com.rockchip.projectx", 0); break;
            case 8: cx = sys.createPackageContext("com.android.systemui", 0); break;
            default: break;
            }
            assertNull("case " + c, gen(x, cx, wanted));
            assertEquals(1, x.getDecorView().getChildCount());
            assertTrue(x.getDecorView().getChildAt(0) instanceof FrameLayout);
        }
    }

    @Test
    public void titleBarButtonsSendMenuOperations() {
        View bar = gen(w, app, true);
        ImageView top = (ImageView) d.findViewById(R.id.multi_window_top_toolbar_image);
        assertEquals(17301760, top.mResource);
        // The top button toggles its icon on every click and sends operation 3 each time.
        top.performClick();
        assertEquals(17301761, top.mResource);
        top.performClick();
        assertEquals(17301760, top.mResource);
        d.findViewById(R.id.multi_window_shirnk_image).performClick();
        d.findViewById(R.id.multi_window_grow_image).performClick();
        d.findViewById(R.id.multi_window_close_image).performClick();
        // Two quick clicks on the bar count as a double tap and send 2; the first click alone
        // sends nothing.
        bar.performClick();
        bar.performClick();
        assertEquals(Arrays.asList(OP + 3, OP + 3, OP + 1, OP + 2, OP + 0, OP + 2), s.mCalls);
    }

    @Test
    public void doubleTapOnlyWithin300msAndNotForNarrowHalfScreen() {
        View bar = gen(w, app, true);
        // A click exactly 300 ms after the last tap is not a double tap, so nothing is sent.
        u.tapTime = (int) System.currentTimeMillis() - 300;
        bar.performClick();
        assertTrue(s.mCalls.isEmpty());
        // In half screen at width 600, neither a double tap nor the grow button sends anything.
        a.align = 2;
        a.width = 600;
        bar.performClick();
        d.findViewById(R.id.multi_window_grow_image).performClick();
        assertTrue(s.mCalls.isEmpty());
        // At 640, half of 1280, the double tap (its first click was at 912) sends 2.
        a.width = 640;
        bar.performClick();
        assertEquals(Arrays.asList(OP + 2), s.mCalls);
    }

    @Test
    public void onTopAllWindowChangedPicksTopIconOfMatchingTask() {
        gen(w, app, true);
        ImageView top = (ImageView) d.findViewById(R.id.multi_window_top_toolbar_image);
        set("top_multi_window_enable", a.getTitle().toString());
        // Another task's id queues nothing.
        u.onTopAllWindowChanged(12);
        assertEquals(0, h.pending());
        // For task 11 the icon change is queued and shows only after the handler runs; a title
        // other than this window's puts the icon back.
        u.onTopAllWindowChanged(11);
        assertEquals(17301760, top.mResource);
        h.runFor(0);
        assertEquals(17301761, top.mResource);
        set("top_multi_window_enable", "com.example.other/.Main");
        u.onTopAllWindowChanged(11);
        h.runFor(0);
        assertEquals(17301760, top.mResource);
    }

    @Test
    public void onWindowFocusChangedClearsBarsForListedPackages() {
        int bars = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        a.flags |= bars;
        // For the notes app, focus keeps the translucent bar flags.
        u.onWindowFocusChanged(true);
        assertEquals(bars | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, a.flags);
        // For com.android.music with flag 1, nothing changes; with flag 2 the bar flags are
        // cleared and visibility drops from 0x601 to 1.
        make("com.android.music", 0);
        a.flags |= bars;
        d.setSystemUiVisibility(0x601);
        conf.multiwindowflag = 1;
        u.onWindowFocusChanged(true);
        assertEquals(0x601, d.getSystemUiVisibility());
        conf.multiwindowflag = 2;
        u.onWindowFocusChanged(true);
        assertEquals(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, a.flags);
        assertEquals(1, d.getSystemUiVisibility());
    }

    @Test
    public void checkViewNeedsMode2Align2AndPackage() {
        // True only when all three hold: flag 2, align 2 and the QQ package.
        a.align = 2;
        assertFalse(u.checkView());
        a.packageName = QQ;
        assertTrue(u.checkView());
        a.align = 1;
        assertFalse(u.checkView());
        a.align = 2;
        conf.multiwindowflag = 1;
        assertFalse(u.checkView());
    }

    @Test
    public void addViewPolicyStretchesPlainViews() {
        make(QQ, 0);
        View v = new View(app);
        ImageView img = new ImageView(app);
        // -1 while align is not 2, and -1 for an ImageView, whose scale is untouched; a plain View
        // gets 0 and a scaleY of 6.
        assertEquals(-1, u.addViewPolicy(d, v));
        a.align = 2;
        assertEquals(-1, u.addViewPolicy(d, img));
        assertEquals(1f, img.getScaleY(), 0);
        assertEquals(0, u.addViewPolicy(d, v));
        assertEquals(6f, v.getScaleY(), 0);
    }

    @Test
    public void layoutObserverFollowsSettingWhileAttached() {
        a.align = 2;
        u.onAttachedToWindow();
        set("half_screen_window_position", "700,0");
        assertEquals("700,0 580x-1 2", geo(a));
        assertEquals(1, h.pending());
        // After detach, later writes neither move the window nor queue anything.
        u.onDetachedFromWindow();
        set("half_screen_window_position", "600,0");
        assertEquals(700, a.x);
        assertEquals(1, h.pending());
    }

    @Test
    public void layoutObserverSplitsAndDelaysRepeatedChanges() {
        make(QQ, 0);
        a.align = 2;
        u.onAttachedToWindow();
        set("half_screen_window_position", "300,200");
        assertEquals(1, h.runFor(0));
        assertEquals(1, wm.mLayoutUpdates.size());
        set("half_screen_window_position", "500,100");
        assertEquals(0, h.runFor(499));
        assertEquals(1, h.runFor(1));
        set("half_screen_window_position", "500,300");
        assertEquals(1, h.runFor(0));
        // With actual scale 0.5 the write does not move y.
        a.mWindowInfo.mActualScale = 0.5f;
        set("half_screen_window_position", "0,400");
        assertEquals(0, a.y);
        a.mWindowInfo.mActualScale = 1;
        set("half_screen_window_position", "0,400");
        // At scale 1, y is 400 and height is 720-400 = 320, with align 8.
        assertEquals("0,400 -1x320 8", geo(a));
    }
}
