package com.android.server.wm;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.IWindow;
import android.view.IWindowSession;
import android.view.MultiWindowInfo;
import android.view.ViewRootImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the host's window manager session. It keeps a MultiWindowInfo per added window,
 * starting full screen on its display: getTransFormInfo copies it out and setTransFormInfo copies
 * it in. The other calls are recorded in order ("multiWindowMenuOperation 0", ...) and answered
 * from the window's params: its task is its group, a window of the home task shares it with home,
 * and operation 3 pins the window on top, or unpins it when it was pinned (1 pinned, 0 not). The
 * session is in multi window mode while the system setting multi_window_mode is 2.
 */
public class Session implements IWindowSession {
    private final Context mContext;
    private final HashMap<IWindow, MultiWindowInfo> mInfos = new HashMap<>();
    private IWindow mPinnedWindow;
    public int mHomeTaskId = -1;
    public final ArrayList<String> mCalls = new ArrayList<>();

    public Session(Context context) {
        mContext = context;
    }

    public void addWindow(ViewRootImpl window, Display display) {
        MultiWindowInfo info = new MultiWindowInfo();
        info.mCurrentWidth = display.getWidth();
        info.mCurrentHeight = display.getHeight();
        info.mVisibleFrame = new Rect(0, 0, display.getWidth(), display.getHeight());
        info.mSystemDecorRect = new Rect(0, 0, display.getWidth(), display.getHeight());
        info.mDecorFrame = new Rect(0, 0, display.getWidth(), display.getHeight());
        info.mRotation = display.getRotation();
        mInfos.put(window, info);
    }

    public void removeWindow(ViewRootImpl window) {
        mInfos.remove(window);
    }

    @Override
    public void getTransFormInfo(IWindow window, MultiWindowInfo outInfo) {
        MultiWindowInfo info = mInfos.get(window);
        if (info != null) {
            outInfo.set(info);
        }
    }

    @Override
    public void setTransFormInfo(IWindow window, MultiWindowInfo info) {
        MultiWindowInfo kept = mInfos.get(window);
        if (kept != null) {
            kept.set(info);
        }
    }

    @Override
    public void setHalfScreenTransFormInfo(IWindow window, int x, int y) {
        mCalls.add("setHalfScreenTransFormInfo " + x + "," + y);
    }

    @Override
    public int getAppTokenGroupId(IWindow window) {
        return ((ViewRootImpl) window).mWindowAttributes.taskId;
    }

    @Override
    public boolean isSameTaskWithHome(IWindow window) {
        return mHomeTaskId != -1 && getAppTokenGroupId(window) == mHomeTaskId;
    }

    @Override
    public int multiWindowMenuOperation(IWindow window, int operation) {
        mCalls.add("multiWindowMenuOperation " + operation);
        if (operation == 3) {
            mPinnedWindow = mPinnedWindow == window ? null : window;
        }
        return mPinnedWindow == window ? 1 : 0;
    }

    @Override
    public void setOnlyShowInExtendDisplay(IWindow window, int animation) {
        mCalls.add("setOnlyShowInExtendDisplay " + animation);
    }

    @Override
    public boolean isMultiWindowMode() {
        return Settings.System.getInt(mContext.getContentResolver(), "multi_window_mode", 0) == 2;
    }

    @Override
    public int getOrientationFormInfo(IWindow window) {
        return ((ViewRootImpl) window).mWindowAttributes.screenOrientation;
    }
}
