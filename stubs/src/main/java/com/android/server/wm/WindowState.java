package com.android.server.wm;

import android.graphics.Rect;
import android.view.IWindow;
import android.view.View;
import android.view.WindowManager;

/**
 * Stands in for the host's window state: the fields the multi window code reads and writes. Step
 * and task start at -1 and every scale at 1; a window is visible while its view is.
 */
public class WindowState {
    public final WindowManager.LayoutParams mAttrs = new WindowManager.LayoutParams();
    public AppWindowToken mAppToken;
    public WindowState mAppWindowState;
    public WindowState mAttachedWindow;
    public IWindow mClient;
    public int stepOfFourScreen = -1;
    public int taskId = -1;
    public int mViewVisibility = View.VISIBLE;
    public int mPosX;
    public int mPosY;
    public int mSfOffsetX;
    public int mSfOffsetY;
    public float mHScale = 1;
    public float mVScale = 1;
    public float mActualScale = 1;
    public final Rect mSurfaceFrame = new Rect();
    public final Rect mDecorFrame = new Rect();
    public final Rect mSystemDecorRect = new Rect();
    public final Rect mVisibleFrame = new Rect();
    public final Rect mShownFrame = new Rect();
    public final Rect mVisibleInsets = new Rect();

    /**
     * A base application window of the token's task and package, filling the frame; it is added to
     * the token's windows.
     */
    public WindowState(AppWindowToken token, String packageName, Rect frame) {
        mAppToken = token;
        mAttrs.packageName = packageName;
        mAttrs.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        if (token != null) {
            token.allAppWindows.add(this);
            taskId = token.groupId;
            mAttrs.taskId = token.groupId;
        }
        for (Rect r : new Rect[] {mSurfaceFrame, mDecorFrame, mSystemDecorRect, mVisibleFrame}) {
            r.set(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public WindowManager.LayoutParams getAttrs() {
        return mAttrs;
    }

    public AppWindowToken getAppToken() {
        return mAppToken;
    }

    public boolean isWinVisibleLw() {
        return mViewVisibility == View.VISIBLE;
    }

    public Rect getVisibleFrameLw() {
        return mVisibleFrame;
    }
}
