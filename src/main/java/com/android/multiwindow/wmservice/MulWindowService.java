/*
 * Places application windows into one of four scaled slots ("steps" 0 to 3) on the default display
 * and keeps their scale, position and surface frame matched to that slot. setMultiWindowModeWindow
 * picks a slot from the window's align value, from a related window, or from the first free slot
 * that getPositionOfFourScreenMode finds. It then asks the MWSInterface to apply the position and
 * move the task, and applyPositionForFourScreenWindow computes the scale, position and surface
 * frame that getWindowTransFormInfo later copies into a MultiWindowInfo. The system setting
 * "multi_window_mode" is the shared mode switch: the menu operations write 2 or 0 and
 * getMultiWindowMode reads it back. A separate path tracks edge swipes across calls in fields, to
 * pull a hidden window of one fixed package back to a screen edge. Several public methods return
 * at once unless MultiWindow.takeH() is true.
 */
package com.android.multiwindow.wmservice;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.IAppAlignWatcher;
import android.view.MotionEvent;
import android.view.MultiWindowInfo;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerPolicy;

import com.android.server.wm.AppWindowToken;
import com.android.server.wm.DisplayContent;
import com.android.server.wm.WindowState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MulWindowService {

    /**
     * Callback into the window manager side: window lists, ignore and home checks, task moves and
     * re-layout requests all go through it.
     */
    private MWSInterface mInterface;
    private IActivityManager mActivityManager;
    private MultiWindow mMultiWindow;

    private Context mContext;
    private final WindowManagerPolicy mPolicy;

    /**
     * Coordinates of the last ACTION_DOWN seen by applyXTrac, compared against the move and up
     * points on later calls.
     */
    int mDownX = 0;
    int mDownY = 0;

    /**
     * Last ACTION_UP and ACTION_MOVE points. mov_x and mov_y are reset to 0 after each edge up, so
     * an up with no move in between compares against 0.
     */
    int up_x,up_y;
    int mov_x,mov_y;
    int temp_x = 0;
    /**
     * mEdgeTouch is set on down when the touch starts within 50 px of either decor edge, and it
     * gates move and up handling; mLeftSide is set by findQqWindowTask to the edge the hidden
     * window sits against.
     */
    boolean mEdgeTouch = false;
    boolean mLeftSide = false;

    /**
     * Window found by the last findQqWindowTask scan that matched the fixed package; applyXTrac
     * repositions it on a qualifying up event.
     */
    WindowState mQqWindow;

    public MulWindowService(MWSInterface mwsInterface, Context context, WindowManagerPolicy policy, IActivityManager activityManager) {
        mInterface = mwsInterface;
        mContext = context;
        mPolicy = policy;
        mActivityManager = activityManager;
        mMultiWindow = new MultiWindow();
    }

    void LOGD(String msg) {
        Log.d("MulWindowService", " " + msg);
    }

    /**
     * True only when the interface reports a slot other than -1 for the window and also a view
     * state of 0.
     */
    public boolean ifMultiWindowMode(WindowState window) {
        if (mInterface.getStepOfFourScreen(window) != -1 && mInterface.getWindowViewState(window) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the shared mode setting, 0 when unset; this class writes 2 when four-slot mode is
     * turned on and 0 when returning to full screen.
     */
    public int getMultiWindowMode() {
        return Settings.System.getInt(mContext.getContentResolver(), "multi_window_mode", 0);
    }

    /**
     * Resolves a slot for callerWin. It first uses a slot already on callerWin, its app window
     * state or its attached window, then the slot of another window in its task, else the lowest
     * slot no scanned app holds. Example: if main windows hold slots 0 and 2, the result is 1.
     */
    public int getPositionOfFourScreenMode(WindowState callerWin) {
        int newStepOfFourScreen = 0;
        int windowCount = 0;
        int lastGroupId = -1;

        LOGD("++++++++++++get position on of four screen mode++++++++++++sb.toString():"+callerWin);
        if (callerWin!= null) {
            if (callerWin.stepOfFourScreen != -1) {
                return callerWin.stepOfFourScreen;
            } else if (callerWin.mAppWindowState != null && callerWin.mAppWindowState.stepOfFourScreen != -1) {
                return callerWin.mAppWindowState.stepOfFourScreen;
            } else if (callerWin.mAttachedWindow != null && callerWin.mAttachedWindow.stepOfFourScreen != -1) {
                return callerWin.mAttachedWindow.stepOfFourScreen;
            }
        }

        LOGD("++++++++++++get position on of four screen mode++++++++++++:"+callerWin);

        // One flag per slot, set for each slot seen on a scanned main window.
        boolean[] stepOfScreen = new boolean[]{false, false, false, false};

        ArrayList<WindowState> appWindowList = mInterface.getAllWindowListInDefaultDisplay();
        // Walks from the end of the list downward and looks only at each app token's main window,
        // so several windows of one token give the same answer.
        for (int i = appWindowList.size() - 1; i >= 0; i--) {
            final WindowState ws = appWindowList.get(i);
            final AppWindowToken appToken = ws.mAppToken;
            if (appToken != null) {

                final WindowState win = appToken.findMainWindow();

                if (mInterface.ignoreWindow(win)) {
                    continue;
                }

                // A window of the caller's own task that already has a slot wins, so the windows
                // of one task share one slot.
                if (callerWin!= null && win.taskId == callerWin.taskId && win.taskId != -1 && win.stepOfFourScreen != -1) {
                    return win.stepOfFourScreen;
                }

                if (win.stepOfFourScreen != -1) {
                    // Groups are counted by comparing with the previous marked window only: groups
                    // A,A,B count as 2, but A,B,A count as 3.
                    if (lastGroupId != appToken.groupId) windowCount++;
                    lastGroupId = appToken.groupId;
                    // Once a fourth group is reached, the slots are treated as used and that
                    // window's slot is reused.
                    if (windowCount >= 4) {
                        return win.stepOfFourScreen;
                    }
                    // The range check keeps an out-of-range step from indexing past the four
                    // flags.
                    if (win.stepOfFourScreen >= 0 && win.stepOfFourScreen < stepOfScreen.length) {
                        stepOfScreen[win.stepOfFourScreen] = true;
                    }
                }
            }
        }

        // The first unmarked slot wins; if every flag is set, the initial 0 stays.
        for (int i = 0; i < stepOfScreen.length; i++) {
            if (stepOfScreen[i] == false) {
                newStepOfFourScreen = i;
                break;
            }
        }

        LOGD("------getPositionOfFourScreenMode-------------result:"+newStepOfFourScreen);

        return newStepOfFourScreen;
    }

    /**
     * Finds the top-most main window of a different task whose package name matches callerWin's,
     * optionally sending that task to the back. It returns null when callerWin is ignored, has
     * task id -1, or nothing matches.
     */
    public WindowState findSamePositionOfFourScreenMode(WindowState callerWin, boolean toBack) {

        LOGD("++++++++++++findSamePositionOfFourScreenMode  :"+callerWin);

        if (mInterface.ignoreWindow(callerWin) || callerWin.taskId == -1) return null;

        ArrayList<WindowState> appWindowList = mInterface.getAllWindowListInDefaultDisplay();
        for (int i = appWindowList.size() - 1; i >= 0; i--) {
            final WindowState ws = appWindowList.get(i);
            final AppWindowToken appToken = ws.mAppToken;
            if (appToken != null) {
                LOGD(ws.taskId + "------findSamePositionOfFourScreenMode----1111---------result:"+ws.mPosX + "w:" + ws);
                final WindowState win = appToken.findMainWindow();
                if (mInterface.ignoreWindow(win)) {
                    continue;
                }
                // callerWin != win and the differing task ids exclude the caller itself; attrs are
                // null-checked before the package names are compared.
                if (callerWin!= null && win.taskId != -1 && win.taskId != callerWin.taskId && callerWin != win
                        && win.getAttrs() != null && callerWin.getAttrs() != null && win.getAttrs().packageName.equals(callerWin.getAttrs().packageName)) {
                    LOGD(win.taskId + "------findSamePositionOfFourScreenMode-------------result:"+win.mHScale + "w:" + win);
                    // The other task of the same package is moved behind before it is returned.
                    if (toBack) mInterface.moveTaskToBack(win.taskId);
                    return win;
                }
            }
        }
        return null;
    }

    /**
     * Computes and stores win's slot scale, position, surface offsets and surface frame. Scale and
     * position come from a same-package window of another task when findSameWindow finds one,
     * otherwise from the window itself, with fixed default scales and a per-slot position when
     * either scale is still exactly 1.
     */
    public void applyPositionForFourScreenWindow(WindowState win, DisplayContent displayContent, boolean findSameWindow, boolean moveToBack) {
        if (!MultiWindow.takeH()) return;
        WindowState parentWindow = null;
        WindowState ws = null;
        float hScale = 1;
        float vScale = 1;

        int posX = win.mPosX;
        int posY = win.mPosY;

        // The lookup runs before the align-2 return, so with moveToBack a same-package task can be
        // sent back even when nothing is placed.
        if (findSameWindow) parentWindow = findSamePositionOfFourScreenMode(win, moveToBack);
        if (win.getAttrs().align == 2) return;

        int newStepOfFourScreen = win.stepOfFourScreen;

        LOGD("=========applyPositionForFourScreenWindow step:" + newStepOfFourScreen + ",win=" + win);

        AppWindowToken atoken = win.mAppToken;

        if (atoken != null) {
            // Forced-rotation apps get requestedOrientation 1, and the token is un-hidden so the
            // placed window can show.
            if (atoken.mForceRotation) {
                atoken.requestedOrientation = 1;
            }
            atoken.hiddenRequested = false;
        }

        int dw = displayContent.getDisplay().getWidth();
        int dh = displayContent.getDisplay().getHeight();
        int titleHeightInt = mPolicy.getStatusBarHeightIfAvailable();

        hScale = win.mHScale;
        vScale = win.mVScale;

        LOGD("=========applyPositionForFourScreenWindow hScale:" + win.mHScale + ",vScale=" + win.mVScale);
        if (parentWindow != null) {
            hScale = parentWindow.mHScale;
            vScale = parentWindow.mVScale;
            posX = parentWindow.mPosX;
            posY = parentWindow.mPosY;
            LOGD("=========applyPositionForFourScreenWindow  parent:" + hScale + ",vScale=" + vScale + ",posX=" + posX + ",posY=" + posY);
        } else if (win.mHScale == 1.0f || win.mVScale == 1.0f) {
            hScale = 0.75292969f;
            vScale = 0.75251800f;
            if (newStepOfFourScreen == 0) {
                 posX = 0;
                 posY = titleHeightInt;
            } else if (newStepOfFourScreen == 1) {
                 posX = titleHeightInt * (2 + newStepOfFourScreen);
                 posY = titleHeightInt * (2 + newStepOfFourScreen);
            } else if (newStepOfFourScreen == 2) {
                 posX = titleHeightInt * (2 + newStepOfFourScreen);
                 posY = titleHeightInt * (2 + newStepOfFourScreen);
            } else if (newStepOfFourScreen == 3) {
                 posX = titleHeightInt * (2 + newStepOfFourScreen);
                 posY = titleHeightInt * (2 + newStepOfFourScreen);
            }
        }

        // For a window hanging off an app window, the app window's scales are lowered to the
        // computed ones when larger, and the position is always taken from the app window.
        if (win.mAppWindowState != null) {
            ws = win.mAppWindowState;
            ws.mHScale = hScale > ws.mHScale ? ws.mHScale:hScale;
            ws.mVScale = vScale > ws.mVScale ? ws.mVScale:vScale;
            posX = ws.mPosX;
            posY = ws.mPosY;
        } else if (win.mAttachedWindow != null) {
            ws = win.mAttachedWindow;
        }

        // Scaled windows, dim-behind windows, and task-less windows with a scaled parent take the
        // smaller scale of themselves and their parent per axis and skip the clamping; the others
        // are clamped vertically instead.
        if ((win.mAttrs.flags & LayoutParams.FLAG_SCALED) != 0 || (win.taskId == -1 && ws != null && (ws.mActualScale != 1)) || (win.mAttrs.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
            if (ws != null) {
                hScale = ws.mHScale > win.mHScale ? win.mHScale:ws.mHScale;
                vScale = ws.mVScale > win.mVScale ? win.mVScale:ws.mVScale;
                LOGD(win.mHScale + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ws:"+ ws + ",posX="+hScale+",posY="+vScale +"ws.mHScale"+ws.mHScale);
            }
        } else {
            // Keeps the top below the scaled decor top: with decor top 48 and vScale 0.75, the
            // minimum posY is (int)(48*0.25+0.5) = 12.
            if (posY < (int)(win.mSystemDecorRect.top*(1 - vScale)+0.5f)) {
                posY = (int)(win.mSystemDecorRect.top*(1 - vScale)+0.5f);
            }
            // Keeps the scaled height on screen: with dh 1080, vScale 0.75 and posY 400, 400+810
            // exceeds 1080, so posY becomes 270. This check runs second and overrides the top
            // limit.
            if (posY + dh*vScale > dh) {
                posY = (int) (dh*(1 - vScale));
            }
        }

        // The uniform scale is the smaller axis, so the default pair gives the vertical value
        // 0.752518.
        float actualScale = hScale < vScale ? hScale : vScale;

        LOGD("applyPositionForFourScreenWindow win:" + win + ",posX=" + posX + ",posY=" + posY + ",actualScale:"+actualScale);

        // Decor offsets are scaled so the surface frame lines up with the scaled content rather
        // than with the unscaled decor origin.
        float sfOffsetX = win.mSystemDecorRect.left*hScale;
        float sfOffsetY = win.mSystemDecorRect.top*vScale;

        win.mPosX = posX;
        win.mPosY = posY;
        win.mSfOffsetX = (int) sfOffsetX;
        win.mSfOffsetY = (int) sfOffsetY;
        win.mHScale = hScale;
        win.mVScale = vScale;
        win.mActualScale = actualScale;
        // Width uses the decor rect width and height adds the bottom visible inset, each scaled
        // and truncated separately. Example: position (0, 48), decor top 48, width 1920 at 0.75
        // gives left 0, top 84, right 1440.
        win.mSurfaceFrame.set(
            (int) (posX + sfOffsetX),
                (int) (posY + sfOffsetY),
				(int) (posX + sfOffsetX) + (int)(win.mHScale * win.mSystemDecorRect.width()),
                (int) (posY + sfOffsetY) + (int)(win.mVScale * (win.mSystemDecorRect.height() + win.mVisibleInsets.bottom)));
    }

    /**
     * Fills mwi with the position, size, scale and frame data describing the window's current
     * transform. Unscaled attached windows take the root parent's position, windows with a
     * non-align-2 app window state take that parent's values, and other unscaled windows derive
     * position from their own; the scaled cases offset from the parent instead.
     */
    public void getWindowTransFormInfo(WindowState win,MultiWindowInfo mwi, int rotation) {
        if (!MultiWindow.takeH()) return;
        WindowState ws = null;

        if (win.mAppWindowState != null) {
            ws = win.mAppWindowState;
        } else if (win.mAttachedWindow != null) {
            ws = win.mAttachedWindow;
        }
        int statusBarHeightInt = mPolicy.getStatusBarHeightIfAvailable();

        if ((win.mAttrs.flags & LayoutParams.FLAG_SCALED) == 0 && !(win.taskId == -1 && ws != null && ws.mActualScale != 1)
            && ((win.mAttrs.flags & LayoutParams.FLAG_DIM_BEHIND) == 0||win.mActualScale == 1)) {
            // Follows mAppWindowState links from the attached window until null, ending at the
            // outermost window of the chain.
            if (win.mAttachedWindow != null) {
                WindowState realWindow = win.mAttachedWindow;
                WindowState parentWindow = win.mAttachedWindow;
                while (realWindow != null) {
                    parentWindow = realWindow;
                    realWindow = realWindow.mAppWindowState;
                }

                // A parent with flag bit 0x10000000 set, or unscaled on both axes, is treated as
                // sitting at the origin; the status bar height is then added to y either way.
                if ((parentWindow.getAttrs().flags & 0x10000000) != 0 || (parentWindow.mHScale == 1 && parentWindow.mVScale == 1)) {
                    mwi.mPosX = 0;
                    mwi.mPosY = 0;
                } else {
                    mwi.mPosX = parentWindow.mPosX;
                    mwi.mPosY = parentWindow.mPosY;
                }
                mwi.mPosY += statusBarHeightInt;
                mwi.mCurrentWidth = win.mSurfaceFrame.width();
                mwi.mCurrentHeight = win.mSurfaceFrame.height();
                mwi.mHScale = win.mHScale;
                mwi.mVScale = win.mVScale;
                mwi.mActualScale = win.mActualScale;
                LOGD(win.getAttrs().getTitle() + "~~~~~~~~~~~~33~~~~~~~getWindowTransFormInfo:" + mwi);
            } else if (win.mAppWindowState != null && win.mAppWindowState.getAttrs().align != 2) {
                if (win.mHScale == 1.0f || win.mVScale == 1.0f) {
                    mwi.mPosX = win.mAppWindowState.mPosX;
                    mwi.mPosY = win.mAppWindowState.mPosY;
                } else {
                    mwi.mPosX = win.mAppWindowState.mPosX;
                    mwi.mPosY = win.mAppWindowState.mPosY;
                }
                mwi.mCurrentWidth = win.mSurfaceFrame.width();
                mwi.mCurrentHeight = win.mSurfaceFrame.height();
                mwi.mHScale = win.mAppWindowState.mHScale;
                mwi.mVScale = win.mAppWindowState.mVScale;
                mwi.mActualScale = win.mAppWindowState.mActualScale;

                if (win.mAppWindowState.getAttrs().align == 2 && (win.mAttrs.flags & LayoutParams.FLAG_DIM_BEHIND) != 0) {
                }
                LOGD(win.getAttrs().x + "~~~~~~~~~~~~44~~~~~~~getWindowTransFormInfo:" + win.getAttrs().y);
                LOGD(win.getAttrs().getTitle() + "~~~~~~~~~~~~44~~~~~~~getWindowTransFormInfo:" + mwi);
            } else {
                    if (win.getAttrs().align == 2) {
                        mwi.mPosX = 0;
                        mwi.mPosY = 0;
                    } else {
                        // Removes the scaled shown-frame offset with rounding: mPosX 300, shown
                        // left 100 and hScale 0.5 give 300 - 50 = 250.
                        mwi.mPosX = win.mPosX - (int)((win.mShownFrame.left * win.mHScale)+0.5f);
                        mwi.mPosY = win.mPosY - (int)((win.mShownFrame.top * win.mVScale)+0.5f);
                    }
                // Only scaled align-2 windows get the status bar height added to y.
                if ((win.mAttrs.flags & LayoutParams.FLAG_SCALED) != 0 && win.getAttrs().align == 2) {
                    mwi.mPosY += statusBarHeightInt;
                }

                mwi.mCurrentWidth = win.mSurfaceFrame.width();
                mwi.mCurrentHeight = win.mSurfaceFrame.height();
                mwi.mHScale = win.mHScale;
                mwi.mVScale = win.mVScale;
                mwi.mActualScale = win.mActualScale;
                LOGD(win.getAttrs().getTitle() + "~~~~~~~~~~~~66~~~~~~~getWindowTransFormInfo:" + mwi);
            }
        } else {
            // The parent is drawn at its smaller scale, so half the leftover along the
            // larger-scaled axis becomes an offset. Example: parent width 1000, hScale 0.8, vScale
            // 0.6 gives deltaRight (1000*0.2)/2 = 100; with no parent, the window's own position
            // is used.
            float deltaRight = 0;
            float deltaBottom = 0;
            float posX = win.mPosX;
            float posY = win.mPosY;
            if (ws != null) {
                if (ws.mHScale > ws.mVScale) {
                    deltaRight = (ws.mSystemDecorRect.width() * (ws.mHScale - ws.mVScale))/2;
                    if (deltaRight <= 0) deltaRight = 0;
                } else {
                    deltaBottom = (ws.mSystemDecorRect.height() * (ws.mVScale - ws.mHScale))/2;
                    if (deltaBottom <= 0) deltaBottom = 0;
                }
                posX = ws.mPosX + deltaRight;
                // A window with a non-zero top surface inset is shifted down by the status bar
                // height as well.
                if ((win.getAttrs().surfaceInsets.top == 0))
                    posY = ws.mPosY + deltaBottom;
                else
                    posY = ws.mPosY + deltaBottom + statusBarHeightInt;
            }
            LOGD(win.getAttrs().getTitle() + "~~~~~~~~~~~~22~~~~~~~getWindowTransFormInfo:"
                    + (ws != null ? ws.mSystemDecorRect.height() : 0) + " dy:" + deltaBottom);

            mwi.mPosX = (int)posX;
            mwi.mPosY = (int)posY;
            mwi.mCurrentWidth = win.mSurfaceFrame.width();
            mwi.mCurrentHeight = win.mSurfaceFrame.height();
            mwi.mHScale = win.mHScale;
            mwi.mVScale = win.mVScale;
            mwi.mActualScale = win.mActualScale;
        }
        // The rect fields are assigned directly from the window, not copied into new objects.
        mwi.mRotation = rotation;
        mwi.mVisibleFrame = win.mVisibleFrame;
        mwi.mSystemDecorRect = win.mSystemDecorRect;
        mwi.mDecorFrame = win.mDecorFrame;
        mwi.offsetX = win.mSfOffsetX;
        mwi.offsetY = win.mSfOffsetY;
    }

    /**
     * Acts only when the configuration enables multi-window: it writes 2 to the mode setting
     * first, then asks the interface to update the task's windows.
     */
    public void updateAllWindowsFourScreenMode(Configuration config, int taskId) {
        LOGD(config.enableMultiWindow()+"-----------updateAllWindowsFourScreenMode----------------:");
        if (config.enableMultiWindow()) {
            Settings.System.putInt(mContext.getContentResolver(), "multi_window_mode", 2);
            mInterface.updateAppTokenWindowsFourScreen(taskId);
        }
    }

    /**
     * Removes each recent task, from up to 50 entries, whose base intent component is in
     * packageName; the first exception ends the remaining removals and is only printed.
     */
    public void removeAppTask(String packageName) {
        final ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RecentTaskInfo> appTasks = am.getRecentTasks(50, 3);

        if (appTasks.isEmpty()) return;
        try {
            for (RecentTaskInfo task : appTasks) {
                ComponentName origActivity = task.baseIntent.getComponent();
                if (origActivity.getPackageName().equals(packageName)) {
                    am.removeTask(task.persistentId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * operation 0 closes the app's tasks, 1 sends its task back, 2 toggles between full screen and
     * four-slot mode, and any other value toggles the pinned top window. The return value is the
     * new top window or null, so callers must store it; a RemoteException leaves topWs as passed
     * in.
     */
    public WindowState multiWindowMenuOperation(HashMap<WindowState, IAppAlignWatcher> mAppAlignWatcherList,IActivityManager am, WindowState topWs, WindowState operationWindowState, Configuration config, int operation,int fixedOrientation) {
        LOGD(getMultiWindowMode()+"--------------------operationWindowState:" + operationWindowState + ",operation:" + operation);

        // A task-less window acts for its app window state, so menu actions reach the owning task.
        if (operationWindowState!=null){
            if (operationWindowState.taskId == -1 && operationWindowState.mAppWindowState!=null){
                operationWindowState=operationWindowState.mAppWindowState;
            }
        }
        try {
            if (operation == 0) {
                Settings.System.putString(mContext.getContentResolver(), "top_multi_window_enable", "none");
                removeAppTask(operationWindowState.getAttrs().packageName);
                topWs = null;
            } else if (operation == 1) {
                am.moveTaskToBack(operationWindowState.taskId, 1);
            } else if (operation == 2) {
                int currentAlign =  operationWindowState.getAttrs().align;
                LOGD( getMultiWindowMode()+ "-------------------999999------operationWindowState.mHScale:" + operationWindowState.mHScale + ",operation:" + operation + ",currentAlign"+currentAlign);

                // Leaves four-slot mode when already in mode 2 with a small window (horizontal
                // scale below 0.60) or when the window is align 2, returning the task's windows to
                // full screen.
                if ((getMultiWindowMode() == 2 && operationWindowState.mHScale < 0.60f)
                    || (currentAlign == 2)) {
                    Settings.System.putInt(mContext.getContentResolver(), "multi_window_mode", 0);
                    mInterface.updateAllWindowsFullScreenMode(operationWindowState.taskId);
                } else {
                    boolean shouldSupportHalf = operationWindowState.getAppToken().isSupportHalfScreen();
                    // Windows that support half screen and are already scaled get their slot
                    // refreshed and their watcher told align 2; otherwise mode 2 is set and scaled
                    // windows shrink to the fixed smaller pair before the whole switch.
                    if (shouldSupportHalf && operationWindowState.mHScale != 1.0f) {
                        mInterface.getAppWindowStepOfFourScreen(operationWindowState);
                        if (mAppAlignWatcherList.get(operationWindowState) != null) {
                            IAppAlignWatcher watcher = mAppAlignWatcherList.get(operationWindowState);
                            if (watcher != null) {
                                watcher.onAppAlignChanged(2, false);
                            }
                        }
                    } else {
                        Settings.System.putInt(mContext.getContentResolver(), "multi_window_mode", 2);
                        if (operationWindowState.mHScale != 1)
                        {
                             operationWindowState.mHScale = 0.55371094f;
                             operationWindowState.mVScale = 0.55467623f;
                        }
                        updateAllWindowsFourScreenMode(config, operationWindowState.taskId);
                    }
                }
            } else {
                LOGD(topWs + "--------------999999------operationWindowState.mHScale:"+operationWindowState+",operation:"+operation);
                // With a pin already set, choosing a window of a different app token pins it at
                // layer 100 above the others, while choosing the same token or a token-less window
                // clears the pin. With no pin set, the chosen window is only returned, without
                // calling the interface.
                if (topWs != null) {
                    if (topWs.mAppToken != null && operationWindowState.mAppToken != null && operationWindowState.mAppToken != topWs.mAppToken) {
                        topWs = operationWindowState;
                        mInterface.topWindowLayerOnAllWindow(topWs, 100);
                        mInterface.setTopAllWindow(topWs);
                    } else {
                        topWs = null;
                    }
                } else {
                    topWs = operationWindowState;
                }
            }
        } catch (RemoteException e) {
        }
        return topWs;
    }

    /**
     * Assigns win its slot and applies it. Align 256, 512, 1024 and 2048 map to slots 0 to 3,
     * while align 2 clears the slot, resets all three scales to 1, and clears the app window
     * state's slot.
     */
    public void setMultiWindowModeWindow(WindowState win) {
        if (!MultiWindow.takeH()) return;

        LOGD("------------setMultiWindowModeWindow---------------stepOfFourScreen:"+win.stepOfFourScreen+",ws:"+win);

        if (win != null && win.mAttrs!=null) {
            if (win.getAttrs().align == 256) {
                win.stepOfFourScreen = 0;
            } else if (win.getAttrs().align == 512) {
                win.stepOfFourScreen = 1;
            } else if (win.getAttrs().align == 1024) {
                win.stepOfFourScreen = 2;
            } else if (win.getAttrs().align == 2048) {
                win.stepOfFourScreen = 3;
            } else if (win.getAttrs().align == 2) {
                win.stepOfFourScreen = -1;
                win.mHScale = 1.0f;
                win.mVScale = 1.0f;
                win.mActualScale = 1.0f;
                if (win.mAppWindowState != null) {
                    win.mAppWindowState.stepOfFourScreen = -1;
                }
            }
        }

        // Windows whose package name contains this fixed string keep the slot set above but skip
        // placement and task moves.
        if (win.getAttrs() != null && win.getAttrs().packageName != null && win.getAttrs().packageName.contains("com.rockchip.projectx")) {
            LOGD("========IGNORE com.rockchip.projectx");
            return;
        }

        // Placement runs in multi-window mode for non-home windows, or for any window that already
        // has a slot; otherwise another task of the same package is sent to the back.
        if ((mInterface.isMultiWindowMode() && !mInterface.isHomeWindow(win))
            || win.stepOfFourScreen != -1) {
            // Only mode 2 in the setting places windows; with any other mode nothing below runs.
            if (getMultiWindowMode() == 2) {
                // A child of a slotted app window inherits that slot.
                if (win.mAppWindowState != null && win.mAppWindowState.stepOfFourScreen != -1) {
                    LOGD(win.mAppWindowState+"------------setMultiWindowModeWindow----2-----------ws:"+win);
                    win.stepOfFourScreen = win.mAppWindowState.stepOfFourScreen;
                } else if (win.getAttrs().type == LayoutParams.TYPE_APPLICATION
                    || win.getAttrs().type == LayoutParams.TYPE_BASE_APPLICATION
                    || win.getAttrs().type == LayoutParams.TYPE_APPLICATION_STARTING) {
                    int newStepOfFourScreen = win.stepOfFourScreen;
                    // An unslotted app window consumes its align hint: the matching slot is taken
                    // and align becomes -1 so the hint is not reused; with no usable hint, the
                    // first free slot is looked up.
                    if (newStepOfFourScreen == -1 && win.getAttrs().align != 2) {
                        if (win.getAttrs().align == 256) {
                            newStepOfFourScreen = 0;
                        } else if (win.getAttrs().align == 512) {
                            newStepOfFourScreen = 1;
                        } else if (win.getAttrs().align == 1024) {
                            newStepOfFourScreen = 2;
                        } else if (win.getAttrs().align == 2048) {
                            newStepOfFourScreen = 3;
                        }
                        win.getAttrs().align = -1;
                    }
                    LOGD(win.mAppWindowState+"------------setMultiWindowModeWindow----1-----------step:"+newStepOfFourScreen+",ws:"+win);
                    if (newStepOfFourScreen == -1) newStepOfFourScreen = getPositionOfFourScreenMode(win);

                    // Ignored and home windows never get a slot from this path.
                    if (!mInterface.ignoreWindow(win) && !mInterface.isHomeWindow(win)) {
                        if (win.stepOfFourScreen == -1 || win.stepOfFourScreen != newStepOfFourScreen) {
                            win.stepOfFourScreen = newStepOfFourScreen;
                        }
                    }
                } else if (win.mAttachedWindow != null){
                    win.stepOfFourScreen = win.mAttachedWindow.stepOfFourScreen;
                }
                LOGD(win.mAppWindowState+"----------------3----------stepOfFourScreen:"+win.stepOfFourScreen+",ws:"+win+",flag"+ win.getAttrs().align);
                // Position is applied only with a slot, but the task move is requested even when
                // the slot is still -1.
                if (win.stepOfFourScreen != -1) mInterface.applyPositionForFourScreenWindow(win, true, true);
                mInterface.moveTaskToOtherStep(win.taskId, win.stepOfFourScreen);
            }
        } else {
            LOGD("===========setMultiWindowModeWindow=======stepOfFourScreen = -1=========ws:"+win);
            findSamePositionOfFourScreenMode(win, true);
        }
    }

    /**
     * Sends the task of a window of the fixed package to the back when its surface lies mostly
     * past either decor edge; lr is twice the horizontal center. Example: decor 0..1920, surface
     * -250..150, width 400: lr -100 is below 0 + 300, so the task goes back, while surface
     * 100..500 gives lr 600 and stays.
     */
    public void applySizeForMultiWindow(ArrayList<WindowState> w, IActivityManager am, WindowState ws) {
        if (!MultiWindow.takeH() || !isQqWindow(ws)) return;
        int left = ws.mSurfaceFrame.left;
        int right = ws.mSurfaceFrame.right;
        int decorLeft = ws.mDecorFrame.left;
        int decorRight = ws.mDecorFrame.right;
        int lr = left + right;
        int width = right - left;

        if (lr < decorLeft + width / 4 * 3 || lr > decorRight * 2 - width / 4 * 3) {
            try {
                am.moveTaskToBack(ws.taskId, 1);
            } catch (RemoteException e) {}
        }
    }

    /**
     * Walks from the top down to the home window, looking at visible windows of other tasks with
     * align 4, 2 or 8. halfWindowWidth is half the decor width less 200: decor width 1920 gives 760.
     * Windows with x equal to halfWindowWidth mark neither half.
     */
    public int countHalf(ArrayList<WindowState> appWindowList, int targetId) {
        int halfCount = 0;
        boolean result[] = new boolean[]{false, false};
        boolean found = false;
        String targetPackageName = null;
        for (int i = appWindowList.size() - 1; i >= 0; i--) {
            final WindowState ws = appWindowList.get(i);
            final AppWindowToken appToken = ws.mAppToken;

            if (ws.taskId == targetId) {
                targetPackageName = ws.getAttrs().packageName;
            }

            if (appToken != null) {
                final WindowState win = appToken.findMainWindow();

                // Stops at the home window, so windows below it in the list are never counted.
                if (mInterface.isHomeWindow(win)) {
                    break;
                }

                if (mInterface.ignoreWindow(win)) {
                    continue;
                }

                // A target task whose main window has align -1 returns -1 at once, even after
                // other windows were counted.
                if ((win.taskId == targetId && win.getAttrs().align == -1)) {
                    return -1;
                }

                if (win.isWinVisibleLw()) {
                    int halfWindowWidth = (win.mDecorFrame.right - win.mDecorFrame.left)/2 - 200;
                    if ((win.getAttrs().align == 4 || win.getAttrs().align == 2
                        || win.getAttrs().align == 8)
                        && win.getAttrs().width != halfWindowWidth
                        && win.taskId != targetId) {
                        found = true;
                        halfCount++;
                        // x below the half width marks the left half and x above marks the right;
                        // x 100 against half width 760 marks the left.
                        if (win.getAttrs().x < halfWindowWidth) {
                            result[0] = true;
                        } else if (win.getAttrs().x > halfWindowWidth) {
                            result[1] = true;
                        }
                    }
                }
            }
        }

        // With no other half window, 0 is returned, which also names the left half as free.
        if (!found) return 0;

        // first free half, or the number of half windows when both are taken
        for (int i = 0; i < result.length; i++) {
            if (result[i] == false) {
                return i;
            }
        }
        return halfCount;
    }

    /**
     * action is the MotionEvent action. A gesture spans several calls, so the down, move
     * and edge state live in fields and one gesture is tracked at a time.
     */
    public void applyXTrac(HashMap<WindowState, IAppAlignWatcher> mAppAlignWatcherList,ArrayList<WindowState> w, IActivityManager am, WindowState ws,int action, MotionEvent event) {
        if (!MultiWindow.takeH() || isQqWindow(ws)) return;

        int decorLeft = ws.mDecorFrame.left;
        int decorRight = ws.mDecorFrame.right;
        // The scan runs on every event and refreshes mQqWindow and mLeftSide, so the side test on
        // up uses the latest position; with no hidden edge window the event is dropped, even a
        // down.
        int targetId = findQqWindowTask(am,w);
        if (targetId == -1) return;

        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = (int) event.getX();
            mDownY = (int) event.getY();
            // The edge band is 50 px: with decor 0..1920, a down at x 30 or x 1880 counts, and x
            // 60 does not.
            if (mDownX < decorLeft + 50 || mDownX > decorRight - 50) {
                mEdgeTouch = true;
            } else {
                mEdgeTouch = false;
            }
        } else if (mEdgeTouch && action == MotionEvent.ACTION_MOVE) {
            mov_x = (int) event.getX();
            mov_y = (int) event.getY();
        } else if (mEdgeTouch && action == MotionEvent.ACTION_UP) {
            up_x = (int) event.getX();
            up_y = (int) event.getY();
            // The swipe must head away from the edge the window hides at and keep going. A window
            // hidden on the left needs down < move <= up in x (such as 20, 200, 250), and one
            // hidden on the right needs down > move >= up.
            if (((mLeftSide && mov_x > mDownX && up_x >= mov_x) || (!mLeftSide && mDownX > mov_x && mov_x >= up_x))) {
                try {
                    am.moveTaskToFront(targetId, 1, null);
                } catch (RemoteException e) {}
                // Left-side windows go to x 0, right-side ones to the decor right edge minus their
                // width, keeping their y; anim is passed unchanged to the watcher.
                int anim = 16974553;
                int targetPosX = 0;
                if (!mLeftSide) {
                    anim = 16974554;
                    targetPosX = decorRight - (mQqWindow.mSurfaceFrame.right - mQqWindow.mSurfaceFrame.left);
                }
                applyPositionForMultiWindow(mAppAlignWatcherList,mQqWindow,targetPosX,mQqWindow.mPosY);
                IAppAlignWatcher watcher = mAppAlignWatcherList.get(mQqWindow);
                try {
                    watcher.applyXTrac(anim);
                } catch (RemoteException e) {}
            }
            // The move point is reset after each edge up so it does not carry into the next
            // gesture.
            mov_x = 0;
            mov_y = 0;
        }
    }

    private boolean isQqWindow(WindowState w) {
        if (w != null && w.getAttrs() != null && "com.tencent.mobileqq".equals(w.getAttrs().packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Scans top-down for the first hidden window of the fixed package and records it in mQqWindow.
     * It returns that window's attrs task id only when its surface center lies far enough past the
     * left or right decor edge, and sets mLeftSide to match. Example: decor 0..1920, surface
     * 1800..2200: lr 4000 exceeds 3840 - 300, so it is on the right side.
     */
    private int findQqWindowTask(IActivityManager am, ArrayList<WindowState> appWindowList) {
        if (appWindowList == null) return -1;
        for (int i = appWindowList.size() - 1; i >= 0; i--) {
            final WindowState ws = appWindowList.get(i);
            if (ws != null && ws.getAttrs() != null && "com.tencent.mobileqq".equals(ws.getAttrs().packageName) && !ws.isWinVisibleLw()) {
                mQqWindow = ws;
                int left = ws.mSurfaceFrame.left;
                int right = ws.mSurfaceFrame.right;
                int decorLeft = ws.mDecorFrame.left;
                int decorRight = ws.mDecorFrame.right;
                int lr = left + right;
                int width = right - left;
                if (lr < decorLeft + width / 4 * 3) {
                    mLeftSide = true;
                    return ws.getAttrs().taskId;
                } else if (lr > decorRight * 2 - width / 4 * 3) {
                    mLeftSide = false;
                    return ws.getAttrs().taskId;
                } else {
                    // Only the first hidden match is examined; one that is not at an edge ends the
                    // scan with -1.
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Moves win without changing its scale or surface frame, using offsets of half the decor left
     * and top, so decor left 40 gives 20. The watcher is told align 128, and align-2 windows, or
     * children of one, also get the new position.
     */
    public void applyPositionForMultiWindow(HashMap<WindowState, IAppAlignWatcher> mAppAlignWatcherList,WindowState win, int posX, int posY) {
        if (!MultiWindow.takeH()) return;
        float sfOffsetX = 0.5f * win.mSystemDecorRect.left;
        float sfOffsetY = 0.5f * win.mSystemDecorRect.top;

        win.mPosX = posX;
        win.mPosY = posY;
        win.mSfOffsetX = (int) sfOffsetX;
        win.mSfOffsetY = (int) sfOffsetY;

        LOGD(posX+"############applyPositionForMultiWindow###############"+ posY + ", win.mPosY = " + win.mPosY);
        LOGD(win+", posX = "+ posX+"############applyPositionForMultiWindow############### win.mSurfaceFrame = "+win.mSurfaceFrame);

        if (mAppAlignWatcherList.get(win) != null) {
            IAppAlignWatcher watcher = mAppAlignWatcherList.get(win);
            if (watcher != null) {
                try {
                    LOGD("############watcher.onAppAlignChanged###############");
                    watcher.onAppAlignChanged(128, false);
                    if (win.getAttrs().align == 2 || (win.mAppWindowState != null && win.mAppWindowState.getAttrs().align == 2)) {
                        watcher.onHalfScreenWindowPositionChanged(posX, posY);
                    }
                } catch (RemoteException e) {}
            }
        }
    }

    /**
     * Like applyPositionForMultiWindow, but it also forces scale 0.5 on every axis and rebuilds
     * the surface frame from the visible frame. Example: position (100, 0), decor left and top 0,
     * visible 1920x1080 and no bottom inset give a frame from 100,0 to 1060,540; only align 128 is
     * sent to the watcher.
     */
    public void applyPositionForWindow(HashMap<WindowState, IAppAlignWatcher> mAppAlignWatcherList,WindowState win, int posX, int posY) {
        if (!MultiWindow.takeH()) return;
        float sfOffsetX = 0.5f * win.mSystemDecorRect.left;
        float sfOffsetY = 0.5f * win.mSystemDecorRect.top;

        win.mPosX = posX;
        win.mPosY = posY;
        win.mSfOffsetX = (int) sfOffsetX;
        win.mSfOffsetY = (int) sfOffsetY;
        win.mHScale = 0.5f;
        win.mVScale = 0.5f;
        win.mActualScale = 0.5f;
        win.mSurfaceFrame.set(
            (int) (posX + sfOffsetX),
                (int) (posY + sfOffsetY),
                (int) (posX + sfOffsetX) + (int)(win.mHScale * win.mVisibleFrame.width()),
                (int) (posY + sfOffsetY) + (int)(win.mVScale * (win.mVisibleFrame.height() + win.mVisibleInsets.bottom)));

        LOGD("$$$$$$$$$$$$$$$applyPosisition win.mSurfaceFrame="+win.mSurfaceFrame);
        if (mAppAlignWatcherList.get(win) != null) {
            IAppAlignWatcher watcher = mAppAlignWatcherList.get(win);
            if (watcher != null) {
                try {
                    LOGD("############watcher.onAppAlignChanged###############");
                    watcher.onAppAlignChanged(128, false);
                } catch (RemoteException e) {}
            }
        }
    }
}
