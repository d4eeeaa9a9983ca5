package com.android.internal.policy.impl;

import android.content.Context;
import android.view.IAppAlignWatcher;
import android.view.IWindow;
import android.view.IWindowSession;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.android.multiwindow.policy.MultiWindowUtil;

/**
 * Stands in for the host framework class of this name: an app window with its decor view, title
 * bar view and options panel. As the host's window does, it creates the window's MultiWindowUtil,
 * and its align watcher hands each call from the window manager to that util.
 */
public class PhoneWindow extends Window {
    public static final int FEATURE_OPTIONS_PANEL = 0;

    /**
     * The top view of a window (feature id -1) or of one of its panels. Its session is the
     * process's session with the window manager; its window is its root, once added.
     */
    public static class DecorView extends FrameLayout {
        public final int mFeatureId;
        public Object mBackgroundDrawable;
        public int mTopPadding;

        public DecorView(Context context, int featureId) {
            super(context);
            mFeatureId = featureId;
        }

        public IWindowSession getRootWindowSession() {
            return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).mGlobal.mSession;
        }

        public IWindow getWindow() {
            return getParent() instanceof ViewRootImpl ? (IWindow) getParent() : null;
        }

        public void setTopPadding(int topPadding) {
            mTopPadding = topPadding;
        }

        public void setWindowBackground(Object drawable) {
            mBackgroundDrawable = drawable;
        }
    }

    public static final class PanelFeatureState {
        public MenuBuilder menu;
    }

    private final DecorView mDecor;
    public View mTitleBarView;
    public PanelFeatureState mOptionsPanel;
    public final MultiWindowUtil mMultiWindowUtil;

    public final IAppAlignWatcher mAppAlignWatcher = new IAppAlignWatcher() {
        @Override
        public void onAppAlignChanged(int alignment, boolean rotate) {
            mMultiWindowUtil.onAppAlignChanged(alignment, rotate);
        }

        @Override
        public void onHalfScreenWindowPositionChanged(int posX, int posY) {
            mMultiWindowUtil.onHalfScreenWindowPositionChanged(posX, posY);
        }

        @Override
        public void applyXTrac(int value) {
            mMultiWindowUtil.applyXTrac(value);
        }
    };

    public PhoneWindow(Context context) {
        super(context);
        mDecor = new DecorView(context, -1);
        mMultiWindowUtil = new MultiWindowUtil(context, this);
    }

    public DecorView getDecorView() {
        return mDecor;
    }

    public View getTitleBarView() {
        return mTitleBarView;
    }

    public PanelFeatureState getPanelState(int featureId, boolean required) {
        return featureId == FEATURE_OPTIONS_PANEL ? mOptionsPanel : null;
    }
}
