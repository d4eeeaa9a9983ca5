package com.android.server.wm;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowManagerPolicy;

import com.android.multiwindow.wmservice.DispatcherInterface;
import com.android.multiwindow.wmservice.InputMonitorController;
import com.android.multiwindow.wmservice.MWSInterface;
import com.android.multiwindow.wmservice.MulWindowService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the host's window manager service, plainly, over its own list of windows on the
 * default display (bottom first). As the host does, it creates MulWindowService and
 * InputMonitorController and hands them itself as their MWSInterface and DispatcherInterface.
 * System windows and missing ones are ignored; the home window is the one the host names. Four
 * screen mode is the system setting multi_window_mode at 2. It knows which service class each
 * installed service action starts.
 */
public class WindowManagerService implements MWSInterface, DispatcherInterface {
    private final Context mContext;
    private final DisplayContent mDefaultDisplay;
    private final HashMap<String, String> mServiceClasses = new HashMap<>();
    public final ArrayList<WindowState> mWindows = new ArrayList<>();
    public WindowState mHomeWindow;
    public WindowState mTopAllWindow;
    public final MulWindowService mMulWindowService;
    public final InputMonitorController mInputMonitorController;

    public WindowManagerService(Context context, int statusBarHeight) {
        mContext = context;
        mDefaultDisplay = new DisplayContent(
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        mServiceClasses.put("com.android.SIDE_LIST", "com.android.Listappinfo.ManderService");
        WindowManagerPolicy policy = () -> statusBarHeight;
        mMulWindowService = new MulWindowService(this, context, policy, ActivityManagerNative.getDefault());
        mInputMonitorController = new InputMonitorController(this, context, this);
    }

    @Override
    public AppWindowToken getAppWindowToken(WindowState win) {
        return win.mAppToken;
    }

    @Override
    public WindowState getMainWindow(AppWindowToken appWindow) {
        return appWindow.findMainWindow();
    }

    @Override
    public int getTaskId(WindowState win) {
        return win.taskId;
    }

    @Override
    public int getGroupId(AppWindowToken appWindow) {
        return appWindow.groupId;
    }

    @Override
    public boolean isignoreWindow(WindowState win) {
        return ignoreWindow(win);
    }

    @Override
    public int getStepOfFourScreen(WindowState win) {
        return win.stepOfFourScreen;
    }

    @Override
    public int getWindowViewState(WindowState win) {
        return win.mViewVisibility;
    }

    @Override
    public WindowState getAppWindowState(WindowState win) {
        return win.mAppWindowState;
    }

    @Override
    public int getAppWindowStepOfFourScreen(WindowState win) {
        return win.mAppWindowState != null ? win.mAppWindowState.stepOfFourScreen : -1;
    }

    @Override
    public WindowState getAttachedWindow(WindowState win) {
        return win.mAttachedWindow;
    }

    @Override
    public int getAttachedWindowStep(WindowState win) {
        return win.mAttachedWindow != null ? win.mAttachedWindow.stepOfFourScreen : -1;
    }

    /** Places each window of the group's tokens in four screen mode. */
    @Override
    public void updateAppTokenWindowsFourScreen(int groupId) {
        for (WindowState win : new ArrayList<>(mWindows)) {
            if (win.mAppToken != null && win.mAppToken.groupId == groupId) {
                mMulWindowService.setMultiWindowModeWindow(win);
            }
        }
    }

    @Override
    public boolean isMultiWindowMode() {
        return mMulWindowService.getMultiWindowMode() == 2;
    }

    /** Brings the window to the top of the list; the list order is the layer order here. */
    @Override
    public void topWindowLayerOnAllWindow(WindowState win, int i) {
        mWindows.remove(win);
        mWindows.add(win);
    }

    /** Pins the window on top and names its activity in top_multi_window_enable. */
    @Override
    public void setTopAllWindow(WindowState win) {
        mTopAllWindow = win;
        Settings.System.putString(mContext.getContentResolver(), "top_multi_window_enable",
                win.getAttrs().getTitle().toString());
    }

    @Override
    public void applyPositionForFourScreenWindow(WindowState win, boolean k, boolean isFocus) {
        mMulWindowService.applyPositionForFourScreenWindow(win, mDefaultDisplay, k, isFocus);
    }

    @Override
    public boolean ignoreWindow(WindowState win) {
        return win == null || win.getAttrs().type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
    }

    @Override
    public boolean isHomeWindow(WindowState win) {
        return win != null && win == mHomeWindow;
    }

    @Override
    public void moveTaskToOtherStep(int taskId, int toStep) {
        for (WindowState win : mWindows) {
            if (win.taskId == taskId) {
                win.stepOfFourScreen = toStep;
            }
        }
    }

    @Override
    public ArrayList getAllWindowInDefaultDisplay() {
        return mWindows;
    }

    /** Every window leaves its quarter and fills its decor again, at scale 1. */
    @Override
    public void updateAllWindowsFullScreenMode(int widthConfig) {
        for (WindowState win : mWindows) {
            win.stepOfFourScreen = -1;
            win.mHScale = win.mVScale = win.mActualScale = 1;
            win.mPosX = win.mPosY = win.mSfOffsetX = win.mSfOffsetY = 0;
            Rect r = win.mSystemDecorRect;
            win.mSurfaceFrame.set(r.left, r.top, r.right, r.bottom);
        }
    }

    /** Moves the task's windows to the bottom of the list. */
    @Override
    public void moveTaskToBack(int tId) {
        ArrayList<WindowState> task = new ArrayList<>();
        for (WindowState win : mWindows) {
            if (win.taskId == tId) {
                task.add(win);
            }
        }
        mWindows.removeAll(task);
        mWindows.addAll(0, task);
    }

    @Override
    public ArrayList getAllWindowListInDefaultDisplay() {
        return mWindows;
    }

    /** A drag is taken when its first two fingers went down on the display. */
    @Override
    public boolean maybeModeChangeInterface(Point upPointFirst, Point upPointSecond, Point upPointThird) {
        Display display = mDefaultDisplay.getDisplay();
        Rect bounds = new Rect(0, 0, display.getWidth(), display.getHeight());
        return bounds.contains(upPointFirst.x, upPointFirst.y)
                && bounds.contains(upPointSecond.x, upPointSecond.y);
    }

    @Override
    public boolean isWorkedInterface(String className) {
        for (Intent service : mContext.mRunningServices) {
            if (className.equals(mServiceClasses.get(service.getAction()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAppTokenNull(WindowState win) {
        return win.mAppToken == null;
    }

    /** The token's group. */
    @Override
    public int getAppTokenTaskId(WindowState win) {
        return win.mAppToken.groupId;
    }
}
