/*
 * Adds multi-window behaviour to one PhoneWindow by editing its layout params and a
 * MultiWindowInfo transform that is read from and written back to the window session, so the
 * window can be scaled, moved, docked to half the screen or returned to full screen. Touch input
 * passes through dispatchPointerEvent, which refreshes the transform and maps screen coordinates
 * into window coordinates before the decor view sees them; the gesture and scale detectors made in
 * initDecorView drive resizing through setActualScale. The onAppAlignChanged overloads edit the
 * params, copy align and transform into the Bundle last given to saveHierarchyState, and post
 * runnables on the decor's handler that apply the params once the decor is attached.
 * generateLayout wraps the content in a vertical layout under an inflated title bar whose buttons
 * share one click listener.
 */
package com.android.multiwindow.policy;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.InputQueue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.MultiWindowInfo;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.internal.policy.impl.PhoneWindow;

import java.util.List;

public class MultiWindowUtil {
	/**
	 * DEBUG is a final false, so LOGD never reaches LOGR; direct LOGR calls are not gated by it.
	 */
	private final boolean DEBUG = false;

	static void LOGR(String msg) {
	}

	final void LOGD(String msg) {
		if (DEBUG) {
			LOGR(msg);
		}
	}
	/**
	 * Created and registered in onAttachedToWindow and unregistered in onDetachedFromWindow; it
	 * carries a back-reference to this instance in its util field.
	 */
	private LayoutChangeObserver contentObserver = null;

	/**
	 * Both detectors are built in initDecorView; dispatchPointerEvent uses them whenever intercept
	 * is true, so initDecorView must run before any intercepted event arrives.
	 */
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleDetector = null;

	private boolean dragging = false;
	/**
	 * setActualScale centres the resized window on this point; the fields are static, so every
	 * instance in the process shares one pair.
	 */
	static float centerX = 0.0f;
	static float centerY = 0.0f;

	/**
	 * Set by setActualScale when the new size fills the whole visible frame; it then triggers a
	 * second transform push with a shifted mPosY.
	 */
	private boolean fullVisible = false;
	/**
	 * Stay 0 until initDecorView or setScreenWH runs, so half-screen and shrink sizes computed
	 * before then come out from a zero screen.
	 */
	int screenWidth = 0, screenHeight = 0;
	/**
	 * Local copy of the session's transform: refreshed by getTransFormInfo, changed by
	 * setActualScale and adjustWindowSize, and sent back by setTransFormInfo. It is also the
	 * parcelable written into saved state.
	 */
	MultiWindowInfo mWindowInfo = new MultiWindowInfo();
	/**
	 * Hold the layout-param x and y captured at each ACTION_DOWN.
	 */
	private int lastX = 0, lastY = 0;
	private boolean mScaleDrageMode = false;
	/**
	 * The Bundle from the latest saveHierarchyState call; later align changes write into it so the
	 * saved align, half-screen flag and transform stay current after saving.
	 */
	private Bundle savedState = null;
	static IPackageManager sPackageManager;
	int anchorX = -1;
	int anchorY = -1;
	// whether the half-screen side has been decided yet
	private boolean halfInitialized = false;
	/**
	 * Only meaningful once halfInitialized is true; it then fixes which half the three-argument
	 * onAppAlignChanged docks the window to, regardless of rotation.
	 */
	private boolean leftSide = true;
	/**
	 * Static, so it is shared across instances; growTask cancels it and sets it to null.
	 */
	static Toast toast;

	Context mContext = null;
	PhoneWindow window;

	/**
	 * The package manager binder proxy is looked up once from ServiceManager and cached in a
	 * static for the rest of the process.
	 */
	public static IPackageManager getPackageManager() {
		if (sPackageManager != null) {
			return sPackageManager;
		}
		IBinder b = ServiceManager.getService("package");
		sPackageManager = IPackageManager.Stub.asInterface(b);
		return sPackageManager;
	}

	/**
	 * Sets bit 0 of multiFeatures when a callback is given; a null callback leaves the bits as
	 * they were, so the bit is never cleared here.
	 */
	public void setMultiFeatures(InputQueue.Callback callback) {
		if (callback != null) {
			window.getAttributes().multiFeatures |= 1;
		}
	}

	/**
	 * Reads the size from the window's own manager; call it after a configuration change so later
	 * half-screen and shrink math uses the rotated dimensions.
	 */
	public void setScreenWH() {
		screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = window.getWindowManager().getDefaultDisplay()
				.getHeight();
		LOGD("onConfiguration SCREENWH=" + screenWidth + "," + screenHeight
				+ ")");

	}

	public MultiWindowUtil(Context context, PhoneWindow window) {
		mContext = context;
		this.window = window;
	}

	/**
	 * Unlike setScreenWH, this reads the display size through the context's window service.
	 */
	public void initDecorView() {
		gestureDetector = new GestureDetector(mContext,
				new MultiWindowGestureListener(this), null, true);
		scaleDetector = new ScaleGestureDetector(mContext,
				new MultiWindowScaleListener(this));

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		LOGR("screenWH=" + screenWidth + "," + screenHeight + ")");
	}

	/**
	 * Watches the half-screen position setting; each call builds a new observer, and
	 * onDetachedFromWindow unregisters the one held in the field.
	 */
	public void onAttachedToWindow() {
		contentObserver = new LayoutChangeObserver();
		contentObserver.util = this;
		mContext.getContentResolver().registerContentObserver(
				Settings.System.getUriFor("half_screen_window_position"), false,
				contentObserver);
	}

	public void onDetachedFromWindow() {
		if (contentObserver != null) {
			LOGD("onDetachedFromWindow ungister contentObserver");
			mContext.getContentResolver().unregisterContentObserver(
					contentObserver);
		}
	}

	/**
	 * Parses the setting as two comma-separated integers, so "640,0" gives (640,0); when the
	 * setting is absent the result is (0,0). A value with no comma or a non-number throws from
	 * split indexing or parseInt.
	 */
	final Point getHalfScreenPosition() {
		Point pos = new Point(0, 0);
		String str = Settings.System.getString(mContext.getContentResolver(),
				"half_screen_window_position");
		if (str != null) {
			String[] posStr = str.split(",");
			pos.x = Integer.parseInt(posStr[0]);
			pos.y = Integer.parseInt(posStr[1]);

		}

		return pos;

	}

	/**
	 * Half-screen here means only that the params' align equals 2; the flag bit set by
	 * restoreHierarchyState is not consulted.
	 */
	final boolean isHalfScreen() {
		return (window.getAttributes().align == 2);
	}

	/**
	 * Attached means the decor exists and its parent is a ViewRootImpl; callers use this as the
	 * gate before updateViewLayout, which needs the view added to the window manager.
	 */
	final boolean isAttachedToViewRoot() {
		if (window.getDecorView() != null) {
			ViewParent parent = window.getDecorView().getParent();
			if (parent != null && parent instanceof ViewRootImpl) {
				return true;
			}

		}
		return false;
	}

	private IActivityManager mActivityManager;

	/**
	 * Lazily fetches the activity manager proxy and keeps it for later calls.
	 */
	final IActivityManager getActivityManager() {
		if (mActivityManager == null)
			mActivityManager = ActivityManagerNative.getDefault();
		return mActivityManager;

	}

	/**
	 * The three keys are written only when the current configuration enables multi-window. The
	 * transform is refreshed first only when decor, session and window all exist, otherwise the
	 * last cached mWindowInfo is saved. A RemoteException skips the keys, but the bundle is still
	 * kept in savedState.
	 */
	public void saveHierarchyState(Bundle outState) {
		try {
			Configuration config = getActivityManager().getConfiguration();
			if (config.enableMultiWindow()) {
				if ((window.getDecorView() != null)
						&& (window.getDecorView().getRootWindowSession() != null)
						&& (window.getDecorView().getWindow() != null)) {
					window.getDecorView().getRootWindowSession()
							.getTransFormInfo(window.getDecorView().getWindow(),
									mWindowInfo);
					LOGR("saveState mWindowInfo=" + mWindowInfo.mActualScale);
					mWindowInfo.dumpString();
				}
				outState.putParcelable("android:MultiWindowInfo", mWindowInfo);
				outState.putBoolean("android:HalfScreen", isHalfScreen());
				outState.putInt("android:WindowAlign",
						window.getAttributes().align);
			}
		} catch (RemoteException e) {
			LOGD("remoteException do nothing");
		}
		LOGR("save the align =" + window.getAttributes().align);
		savedState = outState;
	}

	/**
	 * A missing align restores as -1. The half-screen flag is only ever set here, never cleared.
	 * The restored info goes to the layout params, not to mWindowInfo.
	 */
	public void restoreHierarchyState(Bundle savedInstanceState) {
		MultiWindowInfo savedInfo = savedInstanceState
				.getParcelable("android:MultiWindowInfo");
		// The params object is changed in place and not pushed to the window manager here, so the
		// restored values take effect at the next layout update.
		WindowManager.LayoutParams wmparams = window.getAttributes();
		if (savedInfo != null) {
			wmparams.mWindowInfo = savedInfo;
			LOGR("restore mWindowInfo=" + savedInfo.mActualScale + " title="
					+ window.getAttributes().getTitle().toString());
			savedInfo.dumpString();
		}
		boolean halfScreen = savedInstanceState.getBoolean("android:HalfScreen", false);
		int align = savedInstanceState.getInt("android:WindowAlign", -1);
		LOGR("restore halfscreenflag=" + halfScreen + " align=" + align);
		if (halfScreen) {
			// half-screen window flag
			wmparams.flags |= 0x10000000;
		}
		wmparams.align = align;
	}

	/**
	 * Toggles between half-screen and full-screen based on the half-screen flag bit. The current
	 * transform is read into a fresh MultiWindowInfo; any exception is swallowed and leaves it at
	 * its defaults. The menu item, when given, gets the icon and title of the opposite action.
	 */
	public void switchToHalfScreen(MenuItem item) {
		LOGR("<-------switch to half screen------>");
		WindowManager.LayoutParams wmparams = window.getAttributes();
		MultiWindowInfo aInfo = new MultiWindowInfo();
		try {
			if ((window.getDecorView() != null)
					&& (window.getDecorView().getRootWindowSession() != null)
					&& (window.getDecorView().getWindow() != null)) {
				window.getDecorView().getRootWindowSession()
						.getTransFormInfo(window.getDecorView().getWindow(), aInfo);
			}
		} catch (Exception e) {
		}
		LOGR("<-------switch to half screen------>" + aInfo);
		// Flag set: clear it and return to a full-screen window at the origin with align -1.
		if ((wmparams.flags & 0x10000000) != 0) {
			if (null != item) {
				item.setIcon(17301662);
				item.setTitle("Switch to Half");
			}

			wmparams.flags &= ~0x10000000;
			wmparams.x = 0;
			wmparams.y = 0;
			wmparams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmparams.height = WindowManager.LayoutParams.MATCH_PARENT;
			wmparams.align = -1;
		} else {
			// half_screen_app_location of 0, or unset, selects the left side.
			boolean isLeft = (Settings.System.getInt(mContext
					.getContentResolver(), "half_screen_app_location",
					0) == 0);
			Point pos = getHalfScreenPosition();
			int otherX = pos.x;
			int otherY = pos.y;
			if (null != item) {
				item.setIcon(17302480);
				item.setTitle("Switch to Full");
			}
			if (isLeft) {
				wmparams.width = screenWidth / 2 - 200;
				wmparams.height = screenHeight - 50;
				wmparams.align = 1;
			} else {
				wmparams.width = screenWidth - otherX;
				wmparams.align = 2;
			}
			wmparams.height = screenHeight - 50;
			wmparams.align = 2;

			// The x position comes from the transform's current mPosX, so the window keeps its
			// horizontal position when docked.
			wmparams.x = aInfo.mPosX;
			wmparams.y = 500;
		}
		// Dim-behind is cleared in both directions of the toggle.
		if ((wmparams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
			wmparams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		}

		wmparams.gravity = Gravity.CENTER_VERTICAL;
		LOGR(wmparams.x + "<-------switch to half screen------>"
				+ wmparams.y + "    wmparams.width  " + wmparams.width + "  wmparams.align "+wmparams.align);
		// Without a window manager the params are still changed but not applied until a later
		// layout update.
		if (window.getWindowManager() != null)
			window.getWindowManager().updateViewLayout(
					window.getDecorView(), wmparams);
	}

	/**
	 * Only the window whose task id matches appId reacts; the icon change is posted to the decor's
	 * handler so it runs on the view's thread.
	 */
	public void onTopAllWindowChanged(int appId) {

		if (window.getAttributes() != null) {
			if (window.getAttributes().taskId == appId) {
				window.getDecorView().getHandler().post(topWindowTask);
			}
		}

	}

	protected void resetTopIcon() {
		PhoneWindow.DecorView decor = window.getDecorView();
		ImageView imageView = (ImageView) decor
				.findViewById(com.android.internal.R.id.multi_window_top_toolbar_image);
		if (null != imageView) {
			imageView
					.setImageResource(17301760);
		}
	}

	/**
	 * The image shows the alternate resource only when topActivity equals the
	 * top_multi_window_enable setting; a null name or an unset setting falls back to the default
	 * image. Does nothing if the toolbar image is not in the decor.
	 */
	protected void updateTopIcon(String topActivity) {
		PhoneWindow.DecorView decor = window.getDecorView();
		ImageView imageView = (ImageView) decor
				.findViewById(com.android.internal.R.id.multi_window_top_toolbar_image);
		if (null != imageView) {
			if (topActivity != null
					&& (topActivity.equals(Settings.System.getString(
							mContext.getContentResolver(),
							"top_multi_window_enable")))) {
				imageView
						.setImageResource(17301761);
			} else {
				imageView
						.setImageResource(17301760);
			}

		}
	}

	private final Runnable topWindowTask = new Runnable() {
		@Override
		public void run() {
			// Passes the window title, not a package name, as the value compared against the
			// setting.
			updateTopIcon(window.getAttributes().getTitle().toString());
		}
	};

	/**
	 * Retries every 500 ms until the decor is attached. It stops when there is no decor.
	 */
	final Runnable updateLayoutTask = new Runnable() {
		@Override
		public void run() {
			if (isAttachedToViewRoot()) {
				window.getWindowManager().updateViewLayout(window.getDecorView(),
						window.getAttributes());
				LOGR("post updateDecorView window=" + window);
			} else if (window.getDecorView() != null) {
				window.getDecorView().getHandler()
						.postDelayed(updateLayoutTask, 500);
			}
		}
	};

	/**
	 * Set when a second finger lands outside the window's on-screen rectangle; it stays set until
	 * ACTION_UP and keeps the scale detector from seeing the gesture.
	 */
	private boolean multiTouchOutside = false;
	private float downX = 0, downY = 0;
	private boolean isSideSlip = false;
	private final int slideDistance = 12;
	boolean touchHandled = false;
	int lastTapTime = 0;
	int tapTime = 0;

	/**
	 * Non-touch events go straight to the decor's generic dispatch. Touch events with intercept
	 * are consumed by the detectors and always return true; otherwise the event is mapped from
	 * screen to window coordinates and dispatched to the decor, or to the given panel decor. The
	 * event object itself is modified by transformCoordinate.
	 */
	public boolean dispatchPointerEvent(MotionEvent event, boolean intercept,
			PhoneWindow.DecorView decor) {

		boolean result = true;
		if (event.isTouchEvent()) {
			// On release both gesture flags reset and the current params are pushed, so a move or
			// resize made during the gesture is applied once per touch sequence.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchHandled = false;
				multiTouchOutside = false;
				if (isHalfScreen()) {
				}
				if (window.getWindowManager() != null
						&& isAttachedToViewRoot()) {
					window.getDecorView().invalidate();
					window.getWindowManager().updateViewLayout(
							window.getDecorView(), window.getAttributes());
				}
			}
			// The start position and raw touch point are recorded before any transform. A
			// secondary mouse button press shows the browser selection popup, if one exists, and
			// consumes the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = window.getAttributes().x;
				lastY = window.getAttributes().y;
				downX = event.getX();
				downY = event.getY();
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
						&& event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {

					if (null != webviewPopup) {
						showWebviewPopupWindow();
						return true;
					}
				}
			}
			if (intercept) {

				// Half-screen windows skip the refresh and keep the last fetched transform.
				if (!isHalfScreen()) {
					try {
						window.getDecorView().getRootWindowSession()
								.getTransFormInfo(window.getDecorView().getWindow(),
										mWindowInfo);
					} catch (RemoteException e) {
					}
				}
				// The action word packs the pointer index in its high byte: for action 0x0105 the
				// masked action is 5, POINTER_DOWN, and the index is (0x0100 >> 8) = 1.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
						&& event.getPointerCount() == 2) {
					int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int x = (int) event.getX(index);
					int y = (int) event.getY(index);
					// On-screen window rectangle from the transform: position (100,50) and size
					// 400x300 give (100,50)-(500,350), so a second finger at (600,200) marks the
					// touch as outside.
					Rect rect = new Rect(mWindowInfo.mPosX, mWindowInfo.mPosY,
							mWindowInfo.mPosX + mWindowInfo.mCurrentWidth,
							mWindowInfo.mPosY + mWindowInfo.mCurrentHeight);
					if (!rect.contains(x, y)) {
						multiTouchOutside = true;
					}
				}
				if (!multiTouchOutside && !isHalfScreen()) {
					// The scale detector sees raw screen coordinates; the gesture detector is fed
					// only after transformCoordinate has rewritten the event into window
					// coordinates, so this order matters.
					scaleDetector.onTouchEvent(event);
				}

				if (!isHalfScreen()) {
					event.transformCoordinate(mWindowInfo.mPosX,
							mWindowInfo.mPosY, mWindowInfo.mHScale,
							mWindowInfo.mVScale);
				}
				gestureDetector.onTouchEvent(event);
				return true;
			}

			try {
				if ((window.getDecorView() != null)
						&& (window.getDecorView().getRootWindowSession() != null)
						&& (window.getDecorView().getWindow() != null)) {
					window.getDecorView().getRootWindowSession().getTransFormInfo(
							window.getDecorView().getWindow(), mWindowInfo);
				}
			} catch (RemoteException e) {
			}
			mWindowInfo.dumpString();

			// scale keeps its 0 default only when the offset branch is not taken, in which case it
			// is not used.
			float otherX = 0, otherY = 0, scale = 0;
			// The offset path needs a real task id, both scales different from 1, and no dim
			// behind. Otherwise the plain position-and-scale transform is used.
			if ((window.getAttributes() != null)
					&& window.getAttributes().taskId != -1
					&& (mWindowInfo.mHScale != 1 && mWindowInfo.mVScale != 1)
					&& ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0)) {

				// The smaller scale fits the content, and the leftover space on the other axis is
				// split evenly: vScale 0.5, hScale 0.6, current width 600 and decor width 1000
				// give otherX = (600 - 500) / 2 = 50 and a uniform scale of 0.5.
				if (mWindowInfo.mVScale < mWindowInfo.mHScale) {
					otherX = (mWindowInfo.mCurrentWidth - mWindowInfo.mSystemDecorRect
							.width() * mWindowInfo.mVScale) / 2;
					scale = mWindowInfo.mVScale;
				} else {
					otherY = (mWindowInfo.mCurrentHeight - mWindowInfo.mSystemDecorRect
							.height() * mWindowInfo.mHScale) / 2;
					scale = mWindowInfo.mHScale;
				}

				if (!isHalfScreen()) {
					event.transformCoordinate(mWindowInfo.mPosX + otherX,
							mWindowInfo.mPosY + otherY, scale, scale);
				}
			} else if (!isHalfScreen() && (mWindowInfo.mHScale != 1)
					&& (mWindowInfo.mVScale != 1)) {
				event.transformCoordinate(mWindowInfo.mPosX,
						mWindowInfo.mPosY, mWindowInfo.mHScale,
						mWindowInfo.mVScale);
			} else if (isHalfScreen()) {
				event.transformCoordinate(mWindowInfo.mPosX,
						mWindowInfo.mPosY, mWindowInfo.mHScale,
						mWindowInfo.mVScale);
			}

			LOGD("MotionEvent dx=(" + otherX);
			// A decor with a feature id of 0 or more is a panel decor, so it receives the event
			// directly instead of the window's main decor.
			if ((decor != null) && (decor.mFeatureId >= 0)) {
				LOGD("DecorView is menu panel,so return it's dispatchTouchEvent for multi");
				result = decor.dispatchTouchEvent(event);
			} else {
				result = window.getDecorView().dispatchTouchEvent(event);
			}
		} else {
			result = window.getDecorView().dispatchGenericMotionEvent(event);
		}

		return result;
	}

	/**
	 * Returns -1 when the session call fails with a RemoteException.
	 */
	final int getAppTokenGroupId() {
		try {
			return window.getDecorView().getRootWindowSession()
					.getAppTokenGroupId(window.getDecorView().getWindow());
		} catch (RemoteException e) {

		}
		return -1;
	}

	/**
	 * Returns false when the session call fails with a RemoteException.
	 */
	final boolean isSameTaskWithHome() {
		try {
			return window.getDecorView().getRootWindowSession()
					.isSameTaskWithHome(window.getDecorView().getWindow());
		} catch (RemoteException e) {

		}

		return false;
	}

	/**
	 * Resizes around centerX/centerY. The unscaled size is the current size divided by the current
	 * scale, then multiplied by the new scale: width 500 at hScale 0.5 is 1000 unscaled, so scale
	 * 0.8 gives 800, and centerX 600 gives x = 600 - 400 = 200. A value equal to the current scale
	 * returns at once, before clamping.
	 */
	void setActualScale(float actualScale) {
		if (mWindowInfo.mActualScale == actualScale) {
			return;
		}

		// The scale is clamped to the range 0.1 to 1.0.
		if (actualScale < 0.1f)
			actualScale = 0.1f;
		if (actualScale > 1)
			actualScale = 1.0f;
		mWindowInfo.mActualScale = actualScale;
		int desW = (int) (mWindowInfo.mCurrentWidth / mWindowInfo.mHScale
				* mWindowInfo.mActualScale + 0.5f);
		int desH = (int) (mWindowInfo.mCurrentHeight / mWindowInfo.mVScale
				* mWindowInfo.mActualScale + 0.5f);
		int desX = (int) (centerX - desW / 2 + 0.5f);
		int desY = (int) (centerY - desH / 2 + 0.5f);

		// Size is capped to the visible frame before the origin is placed.
		if (desW > mWindowInfo.mVisibleFrame.width())
			desW = mWindowInfo.mVisibleFrame.width();
		if (desH > mWindowInfo.mVisibleFrame.height())
			desH = mWindowInfo.mVisibleFrame.height();
		// The origin is clamped between 0 and the frame's right or bottom edge.
		if (desX < 0)
			desX = 0;
		else if (desX < mWindowInfo.mVisibleFrame.right)
			desX = desX;
		else
			desX = mWindowInfo.mVisibleFrame.right;

		if (desY < 0)
			desY = 0;
		else if (desY < mWindowInfo.mVisibleFrame.bottom)
			desY = desY;
		else
			desY = mWindowInfo.mVisibleFrame.bottom;

		// Then shifted back so the far edge stays inside the frame: right 1280, width 800 and x
		// 600 reach 1400, so x becomes 480.
		if ((desX + desW) < mWindowInfo.mVisibleFrame.right)
			desX = desX;
		else
			desX = mWindowInfo.mVisibleFrame.right - desW;
		if ((desY + desH) < mWindowInfo.mVisibleFrame.bottom)
			desY = desY;
		else
			desY = mWindowInfo.mVisibleFrame.bottom - desH;

		// If either dimension now fills the frame, the window snaps to the whole visible frame.
		if ((desW == mWindowInfo.mVisibleFrame.width())
				|| (desH == mWindowInfo.mVisibleFrame.height())) {
			desX = mWindowInfo.mVisibleFrame.left;
			desY = mWindowInfo.mVisibleFrame.top;
			desW = mWindowInfo.mVisibleFrame.width();
			desH = mWindowInfo.mVisibleFrame.height();
		}

		if ((desW == mWindowInfo.mVisibleFrame.width())
				&& (desH == mWindowInfo.mVisibleFrame.height())) {
			fullVisible = true;
		} else {
			fullVisible = false;
		}
		adjustWindowSize(desX, desY, desW, desH, true);
		// Once full, the transform is moved up 50 pixels and pushed to the session a second time
		// after adjustWindowSize's push.
		if (fullVisible) {
			mWindowInfo.mPosY = mWindowInfo.mPosY - 50;
			if ((window.getDecorView() != null)
					&& (window.getDecorView().getRootWindowSession() != null)
					&& (window.getDecorView().getWindow() != null)) {
				try {
					window.getDecorView().getRootWindowSession().setTransFormInfo(
							window.getDecorView().getWindow(), mWindowInfo);
				} catch (RemoteException e) {
				}
			}

		}
	}

	/**
	 * Defaults to 0 when multi_window_mode is unset.
	 */
	final int getMultiWindowMode() {
		return Settings.System.getInt(mContext.getContentResolver(),
				"multi_window_mode", 0);
	}

	/**
	 * The early return compares against the window's layout params, which this method leaves
	 * unchanged; only mWindowInfo is updated and sent to the session. Scales are size over visible
	 * frame, so width 640 in a 1280-wide frame gives hScale 0.5. A RemoteException is ignored.
	 */
	private void adjustWindowSize(int newX, int newY, int newWidth,
			int newHeight, boolean istransForm) {

		WindowManager.LayoutParams params = window.getAttributes();
		if ((params.x == newX) && (params.y == newY)
				&& (params.width == newWidth) && (params.height == newHeight)) {
			LOGD("adjustWindowSize return the same value");
			return;
		}
		mWindowInfo.mPosX = newX;
		mWindowInfo.mPosY = newY;
		mWindowInfo.mCurrentWidth = newWidth;
		mWindowInfo.mCurrentHeight = newHeight;
		mWindowInfo.mHScale = (float) mWindowInfo.mCurrentWidth
				/ (float) mWindowInfo.mVisibleFrame.width();
		mWindowInfo.mVScale = (float) mWindowInfo.mCurrentHeight
				/ (float) mWindowInfo.mVisibleFrame.height();
		try {
			window.getDecorView().getRootWindowSession().setTransFormInfo(
					window.getDecorView().getWindow(), mWindowInfo);
		} catch (RemoteException e) {
		}
	}

	/**
	 * Updates the params, tells the session the new half-screen offset, then posts positionTask so
	 * the params are applied once the decor is attached.
	 */
	public void onHalfScreenWindowPositionChanged(int posX, int posY) {
		LOGR("onHalfScreenWindowPositionChanged posX=" + posX);
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.x = posX;
		attr.y = posY;
		try {

			window.getDecorView().getRootWindowSession().setHalfScreenTransFormInfo(
					window.getDecorView().getWindow(), posX, posY);
		} catch (RemoteException e) {
		}
		if (window.getDecorView() != null) {
			window.getDecorView().getHandler().post(positionTask);
		}
	}

	/**
	 * Retries every 500 ms until the decor is attached, and stops when there is no decor.
	 */
	private final Runnable positionTask = new Runnable() {
		@Override
		public void run() {
			if (isAttachedToViewRoot()) {
				window.getWindowManager().updateViewLayout(window.getDecorView(),
						window.getAttributes());
			} else if (window.getDecorView() != null) {
				window.getDecorView().getHandler().postDelayed(positionTask, 500);
			}
		}
	};

	/**
	 * The animation value is stored in the params; it is applied now only if attached, otherwise
	 * at the next layout update.
	 */
	public void applyXTrac(int value) {
		WindowManager.LayoutParams attr = window.getAttributes();

		attr.windowAnimations = value;
		if (window.getWindowManager() != null
				&& isAttachedToViewRoot()) {
			window.getWindowManager().updateViewLayout(window.getDecorView(),
					window.getAttributes());
		}
	}

	/**
	 * Rotation-only changes just record align in params and saved state. Align 2 docks to one
	 * half: before the first docking, rotation -1 or an even rotation picks the left half, so
	 * rotation 1 puts x at screenWidth / 2 and remembers the right side. Align 6 and 7 post the
	 * shrink or grow task and return without touching saved state.
	 */
	public void onAppAlignChanged(int alignment, boolean rotate, int rotation) {


		LOGR("+++++++onAppAlignChanged align=" + alignment + ",rotate:" + rotate
				+ ",:" + window.getAttributes());
		WindowManager.LayoutParams attr = window.getAttributes();
		if (rotate) {
			attr.align = alignment;
			if (savedState != null) {
				savedState.putInt("android:WindowAlign", attr.align);
			}
			return;
		}
		// needTrans is true only for a half-screen window that is already attached.
		boolean needTrans = (attr != null) && isHalfScreen()
				&& isAttachedToViewRoot();
		switch (alignment) {
		case 2:
			if ((halfInitialized && leftSide)
					|| (!halfInitialized && (rotation == -1 || rotation % 2 == 0))) {
				attr.x = 0; // move to left half side

				if (!halfInitialized)
					leftSide = true;
			} else {
				attr.x = screenWidth / 2; // move to right half side
				if (!halfInitialized)
					leftSide = false;
			}
			attr.y = 114;
			attr.width = screenWidth / 2;
			attr.height = WindowManager.LayoutParams.MATCH_PARENT;
			attr.align = alignment;

			if (!halfInitialized)
				halfInitialized = true;
			break;

		case 6:

			if (window.getDecorView() != null) {
				window.getDecorView().getHandler().post(shrinkTask);
			}
			return;
		case 7:
			if (window.getDecorView() != null) {
				window.getDecorView().getHandler().post(growTask);
			}
			return;
		// Leaving half-screen records the side from the current x the first time, when x is
		// exactly 0 or exactly half the screen width.
		case 8192:
			if (!halfInitialized) {
				halfInitialized = true;
				if (attr.x == 0)
					leftSide = true;
				else if (attr.x == screenWidth / 2)
					leftSide = false;
			}
			attr.align = -1;
			// An attached half-screen window gets full-screen params at once; otherwise
			// restoreAlignTask is posted now and again after 300 ms to catch a late attach.
			if (needTrans) {
				attr.flags &= ~0x10000000;
				attr.width = WindowManager.LayoutParams.MATCH_PARENT;
				attr.height = WindowManager.LayoutParams.MATCH_PARENT;
				attr.x = 0;
				attr.y = 0;
				attr.align = -1;
				if (savedState != null) {
					LOGR("saveState put half flag and align flag");
					savedState.putBoolean("android:HalfScreen", false);
				}
			} else {
				if (window.getDecorView() != null) {
					window.getDecorView().getHandler().post(restoreAlignTask);
					window.getDecorView().getHandler().postDelayed(
							restoreAlignTask, 300);
				}
			}

			break;
		default:
			break;

		}

		// Keeps the saved bundle in step with the new align and the session's current transform.
		if (savedState != null) {
			LOGR("save align title=" + attr.getTitle().toString());
			savedState.putInt("android:WindowAlign", attr.align);
			try {
				if (window.getDecorView() != null
						&& (window.getDecorView().getRootWindowSession() != null)
						&& (window.getDecorView().getWindow() != null)) {
					window.getDecorView().getRootWindowSession()
							.getTransFormInfo(window.getDecorView().getWindow(),
									mWindowInfo);
					LOGD("saveState mWindowInfo=");
				}
			} catch (RemoteException e) {
			}
			savedState.putParcelable("android:MultiWindowInfo", mWindowInfo);
		}
		// The layout update is posted for every window except one whose title equals one
		// hard-coded activity name.
		if (window.getDecorView() != null
				&& !rotate
				&& (window.getAttributes() == null || !"com.antutu.ABenchMark/com.antutu.ABenchMark.Test3D.OgreActivity"
						.equals(window.getAttributes().getTitle()))) {
			window.getDecorView().getHandler().post(updateLayoutTask);

		}

	}

	/**
	 * Reads the top running task; if it is in landscape, a prompt toast is shown. The current
	 * params are then applied, the shared toast is cancelled, and the prompt is shown again when
	 * the display rotation is 0 or 2 and the task is landscape.
	 */
	private final Runnable growTask = new Runnable() {

		@Override
		public void run() {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			if (list.size() > 0 && list.get(0).orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Toast.makeText(mContext, mContext.getResources().getString(com.android.internal.R.string.shrink_window_prompt), Toast.LENGTH_SHORT).show();
			}
			window.getWindowManager().updateViewLayout(
					window.getDecorView(), window.getAttributes());
			if (list.size() > 0) {
				if (toast != null) {
				    toast.cancel();
				    toast = null;
				}
				int rotation = 0;
				WindowManager windowManager = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				rotation = display.getRotation();
				if (list.get(0).orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == 0 || rotation == 2)) {
					Toast.makeText(mContext, mContext.getResources().getString(com.android.internal.R.string.shrink_window_prompt), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Centres a window about half the screen wide: a 1280x800 screen gives x = 320 - 20 = 300, y =
	 * 133 and width 640 + 40 = 680, with full height. The params are applied only when attached.
	 */
	private final Runnable shrinkTask = new Runnable() {

		@Override
		public void run() {
			WindowManager.LayoutParams attr = window.getAttributes();
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			if (list.size() > 0 && list.get(0).orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Toast.makeText(mContext, mContext.getResources().getString(com.android.internal.R.string.full_window_prompt), Toast.LENGTH_SHORT).show();
			}
			attr.x = screenWidth / 4 - 20;
			attr.y = screenHeight / 6;
			attr.width = screenWidth / 2 + 40;
			attr.height = WindowManager.LayoutParams.MATCH_PARENT;
			if (window.getWindowManager() != null && isAttachedToViewRoot())
				window.getWindowManager().updateViewLayout(window.getDecorView(),
						attr);
		}
	};

	/**
	 * Gives up when there is no decor or handler, and retries every 400 ms while the params are
	 * missing or the decor is detached.
	 */
	private final Runnable restoreAlignTask = new Runnable() {

		@Override
		public void run() {
			if (window.getDecorView() == null
					|| window.getDecorView().getHandler() == null)
				return;
			WindowManager.LayoutParams wm = window.getAttributes();
			LOGD("restoreAlignTask=" + wm);
			if (wm == null || !isAttachedToViewRoot()) {
				window.getDecorView().getHandler().postDelayed(
						restoreAlignTask, 400);
				LOGR(wm + " waiting restore align with View detached");
				return;
			}
			// The params are always reset to full screen, but this task pushes them to the window
			// manager only when checkView also returns true; otherwise they wait for the next
			// layout update.
			wm.width = WindowManager.LayoutParams.MATCH_PARENT;
			wm.height = WindowManager.LayoutParams.MATCH_PARENT;
			wm.x = 0;
			wm.y = 0;
			wm.align = -1;
			if (checkView() && isAttachedToViewRoot())
				window.getWindowManager().updateViewLayout(
						window.getDecorView(), wm);
		}
	};

	/**
	 * Two-argument variant: the docked width comes from the x part of half_screen_window_position.
	 * Align 1, 4 and 8 change the params only for an attached half-screen window and place it at
	 * (0,0), (38,38) and (76,76); align 2 always applies, at (114,114).
	 */
	public void onAppAlignChanged(int alignment, boolean rotate) {

		LOGR("+++++++onAppAlignChanged align=" + alignment + ",rotate:" + rotate
				+ ",:" + window.getAttributes());
		Point pos = getHalfScreenPosition();
		LOGR("pos=" + pos.toString() + " align=" + alignment);
		int otherX = pos.x;
		int otherY = pos.y;
		WindowManager.LayoutParams attr = window.getAttributes();
		if (rotate) {
			attr.align = alignment;
			if (savedState != null) {
				savedState.putInt("android:WindowAlign", attr.align);
			}
			return;
		}
		boolean needTrans = (attr != null) && isHalfScreen()
				&& isAttachedToViewRoot();
		switch (alignment) {
		case 1:
			if (needTrans) {
				attr.x = 0;
				attr.y = 0;
				attr.width = otherX;
				attr.height = WindowManager.LayoutParams.MATCH_PARENT;
				attr.align = alignment;
			}
			break;
		case 4:
			if (needTrans) {
				attr.x = 38;
				attr.y = 38;
				attr.width = otherX;
				attr.height = WindowManager.LayoutParams.MATCH_PARENT;
				attr.align = alignment;
			}
			break;
		case 8:
			if (needTrans) {
				attr.x = 76;
				attr.y = 76;
				attr.width = otherX;
				attr.height = WindowManager.LayoutParams.MATCH_PARENT;
				attr.align = alignment;
			}
			break;
		case 2:
			attr.x = 114;
			attr.y = 114;
			attr.width = otherX;
			attr.height = WindowManager.LayoutParams.MATCH_PARENT;
			attr.align = alignment;
			break;
		case 6:

			if (window.getDecorView() != null) {
				window.getDecorView().getHandler().post(shrinkTask);
			}
			return;
		case 7:
			if (window.getDecorView() != null) {
				window.getDecorView().getHandler().post(growTask);
			}
			return;
		case 8192:
			attr.align = -1;
			if (needTrans) {
				attr.flags &= ~0x10000000;
				attr.width = WindowManager.LayoutParams.MATCH_PARENT;
				attr.height = WindowManager.LayoutParams.MATCH_PARENT;
				attr.x = 0;
				attr.y = 0;
				attr.align = -1;
				if (savedState != null) {
					LOGR("saveState put half flag and align flag");
					savedState.putBoolean("android:HalfScreen", false);
				}
			} else {
				if (window.getDecorView() != null) {
					window.getDecorView().getHandler().post(restoreAlignTask);
					window.getDecorView().getHandler().postDelayed(
							restoreAlignTask, 300);
				}
			}

			break;
		// These align values, like 128, only log and then fall through to the saved-state and
		// layout steps.
		case 256:
		case 512:
		case 1024:
		case 2048:

			LOGD("------------set wmp align-------------:" + window.getAttributes());
			// falls through
		case 128:
			LOGD("------------WindowManagerPolicy.WINDOW_SIZE_CHANGE-------------:" + window.getAttributes());
			break;
		// Only records align 2 and returns, without touching saved state or posting a layout
		// update.
		case 4096:
			LOGR("============WindowManagerPolicy.WINDOW_CHANGE_TO_HALFSCREEN============");
			attr.align = 2;
			return;
		default:
			break;

		}

		if (savedState != null) {
			LOGR("save align title=" + attr.getTitle().toString());
			savedState.putInt("android:WindowAlign", attr.align);
			try {
				if (window.getDecorView() != null
						&& (window.getDecorView().getRootWindowSession() != null)
						&& (window.getDecorView().getWindow() != null)) {
					window.getDecorView().getRootWindowSession()
							.getTransFormInfo(window.getDecorView().getWindow(),
									mWindowInfo);
					LOGD("saveState mWindowInfo=");
				}
			} catch (RemoteException e) {
			}
			savedState.putParcelable("android:MultiWindowInfo", mWindowInfo);
		}
		if (window.getDecorView() != null
				&& !rotate
				&& (window.getAttributes() == null || !"com.antutu.ABenchMark/com.antutu.ABenchMark.Test3D.OgreActivity"
						.equals(window.getAttributes().getTitle()))) {
			window.getDecorView().getHandler().post(updateLayoutTask);

		}

	}

	/**
	 * Acts only when the configuration's multi-window flag is 2. A vertically scaled window gets
	 * top padding for the title bar. A scaled task window without dim-behind is letterboxed: the
	 * canvas is painted black, then shifted and squeezed on one axis. For decor 1000x800, current
	 * 600x400, hScale 0.6 and vScale 0.5, scale = 400000 / 480000 ≈ 0.83 and dx = (600 - 500) /
	 * 1.2 ≈ 83.
	 */
	public void draw(Canvas canvas) {

		LOGD("-----------draw---------------canvas.getWidth:" + canvas.getWidth()
				+ ",canvas.getHeight:" + canvas.getHeight() + ",:" + window.getAttributes());

		Configuration config;
		try {
			config = getActivityManager().getConfiguration();
			if (config.multiwindowflag == 2) {
				MultiWindowInfo aInfo = new MultiWindowInfo();
				try {
					if ((window.getDecorView() != null)
							&& (window.getDecorView().getRootWindowSession() != null)
							&& (window.getDecorView().getWindow() != null)) {
						window.getDecorView().getRootWindowSession()
								.getTransFormInfo(window.getDecorView()
										.getWindow(), aInfo);
					}
				} catch (Exception e) {
				}
				int topPadding = mContext
						.getResources()
						.getDimensionPixelSize(17104914);
				if (aInfo.mVScale != 1f) {// add topbar
					window.getDecorView().setTopPadding(topPadding);
				} else {
					window.getDecorView().setTopPadding(0);
				}
				if ((aInfo.mHScale < 1f || aInfo.mVScale < 1f)
						&& window.getAttributes() != null
						&& window.getAttributes().taskId != -1 &&
						(window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0) {
					float dx = 0, dy = 0;
					float scale = 1.0f;
					canvas.drawColor(0xff000000);
					int w = aInfo.mSystemDecorRect.width();
					int h = aInfo.mSystemDecorRect.height();
					if (aInfo.mHScale > aInfo.mVScale) {
						scale = (float) (aInfo.mCurrentHeight * w)
								/ (h * aInfo.mCurrentWidth);
						dx = (aInfo.mCurrentWidth - w * aInfo.mVScale)
								/ (aInfo.mHScale * 2);
						canvas.translate(dx, 0);
						if (scale > 1)
							scale = 1f;
						canvas.scale(scale, 1);
						LOGD("-----------draw--------1-------dx:" + dx + ",f:"
								+ scale + ",:" + dx * aInfo.mHScale);
					} else {
						scale = (float) (aInfo.mCurrentWidth * h)
								/ (w * aInfo.mCurrentHeight);
						dy = (aInfo.mCurrentHeight - h * aInfo.mHScale)
								/ (aInfo.mVScale * 2);
						canvas.translate(0, dy);
						if (scale > 1)
							scale = 1f;
						canvas.scale(1, scale);
						LOGD("-----------draw---------2------dy:" + dy + ",f:"
								+ scale + ",:" + dy * aInfo.mHScale);

					}

				} else {
					// Unscaled half-screen windows get negative top padding equal to the title bar
					// height.
					if (window.getAttributes().align == 2) {
						window.getDecorView().setTopPadding(-topPadding);
					}

				}
			}
		} catch (RemoteException e) {
			LOGD("remoteException do nothing");
		}

	}

	/**
	 * True only when the multi-window flag is 2, align is 2, and the params' package name equals
	 * one hard-coded package; a RemoteException gives false.
	 */
	public boolean checkView() {

		Configuration config;
		try {
			config = getActivityManager().getConfiguration();
			if ((config.multiwindowflag == 2) && window.getAttributes() != null
					&& window.getAttributes().align == 2
					&& ("com.tencent.mobileqq").equals(window.getAttributes().packageName)) {
				return true;
			}
		} catch (RemoteException e) {
			LOGD("remoteException do nothing");
		}
		return false;

	}

	/**
	 * Returns 0 after stretching the view's scaleY to 6 under the same conditions as checkView,
	 * matched by context package name, for any view whose class name contains "android.view.View",
	 * which includes classes such as ViewStub. Otherwise, or on a RemoteException, returns -1.
	 */
	public int addViewPolicy(PhoneWindow.DecorView decor, View view) {
		Configuration config;
		try {
			config = getActivityManager().getConfiguration();
			if ((config.multiwindowflag == 2)
					&& window.getAttributes() != null
					&& window.getAttributes().align == 2
					&& window.getContext().getPackageName().equals(
							"com.tencent.mobileqq")
					&& (view.getClass().getName().contains("android.view.View"))) {
				view.setScaleY(6f);
				return 0;
			}
		} catch (RemoteException e) {

			LOGD("remoteException do nothing");
		}
		return -1;

	}

	/**
	 * Adds contentParent to the decor exactly once, either directly or inside a vertical wrapper
	 * under a title bar, and returns the title bar or null. Wrapping needs multi-window enabled, a
	 * wrap decision from shouldWrapView, no container window and a title other than InputMethod.
	 */
	public View generateLayout(PhoneWindow.DecorView decor, boolean createActionBar,
			Context context, View contentParent, LayoutInflater mInflater,
			Configuration config) {
		View appTitleBar = null;
		ApplicationInfo info = mContext.getApplicationInfo();
		boolean isadd = createActionBar;
		// One hard-coded package keeps createActionBar as given; all others go through
		// shouldWrapView.
		if (info != null && !"cn.wps.moffice_eng".equals(info.packageName)) {
			isadd = shouldWrapView(context, createActionBar, contentParent);
		}
		LOGD(info.packageName+"============generateLayout========================isadd:"+isadd);
		if (config.enableMultiWindow()
				&& isadd
				&& window.getContainer() == null
				&& !("InputMethod".equals(window.getAttributes().getTitle().toString()))) {
			// Two hard-coded packages, one of them the system UI, never get a title bar.
			if (!context.getPackageName().equals(
					"com.rockchip.projectx")
					&& !context.getPackageName().equals(
							"com.android.systemui")) {
				// Windows with dim-behind are added without a title bar.
				if (!((window.getAttributes().flags&WindowManager.LayoutParams.FLAG_DIM_BEHIND)!=0)) {
			

					// A half-screen window whose width is not exactly half the screen uses the
					// other title bar layout, with fitsSystemWindows turned off.
					if (window.getAttributes().align == 2
							&& window.getAttributes().width != screenWidth / 2) {

						appTitleBar = mInflater
								.inflate(
										17367228,
										null);
						appTitleBar.setFitsSystemWindows(false);
					} else {
						appTitleBar = mInflater
								.inflate(
										17367229,
										null);
					}

					LinearLayout view = new LinearLayout(window
							.getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					view.setOrientation(LinearLayout.VERTICAL);
					view.setLayoutParams(params);

					view.addView(appTitleBar, new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY
									| Gravity.START | Gravity.TOP));
					view.addView(contentParent, new ViewGroup.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					decor.addView(view, params);

					// The button lookups come after decor.addView, since the title bar's views are
					// found only through the decor.
					window.getDecorView().findViewById(
							com.android.internal.R.id.multi_window_close_image)
							.setOnClickListener(clickListener);
					window.getDecorView().findViewById(
							com.android.internal.R.id.multi_window_grow_image)
							.setOnClickListener(clickListener);
					window.getDecorView().findViewById(
							com.android.internal.R.id.multi_window_shirnk_image)
							.setOnClickListener(clickListener);
					window.getDecorView().findViewById(
							com.android.internal.R.id.multi_window_top_toolbar_image)
							.setOnClickListener(clickListener);
					updateTopIcon(context.getPackageName());
					appTitleBar.setOnClickListener(clickListener);
					// The title bar is hidden only in mode 0, for windows not at align 2, when the
					// sys.multiwindow.fullscreen property is "true".
					if(getMultiWindowMode() == 0 && window.getAttributes().align!=2 && "true".equals(SystemProperties.get("sys.multiwindow.fullscreen", "false"))){
						appTitleBar.setVisibility(View.GONE);
					} else {
						appTitleBar.setVisibility(View.VISIBLE);
					}

					// The mode button is shown and wired only when dual screen is enabled.
					if (config.enableDualScreen()) {// only doulescreen
									// support
						window.getDecorView()
								.findViewById(com.android.internal.R.id.multi_window_mode)
								.setVisibility(View.VISIBLE);
						window.getDecorView()
								.findViewById(com.android.internal.R.id.multi_window_mode)
								.setOnClickListener(clickListener);
					}
				} else {
					decor.addView(contentParent, new ViewGroup.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
				}
			} else {
				appTitleBar = null;
				decor.addView(contentParent, new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		} else {
			decor.addView(contentParent, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return appTitleBar;
	}

	/**
	 * One listener instance handles every title bar button and the bar itself.
	 */
	private View.OnClickListener clickListener = new MultiWindowMenuClickListener(
			this);

	private ActionPopup webviewPopup;

	/**
	 * Only in the browser package, and only when the key callback's class name contains the
	 * selection callback name; the popup is built once and reused until dismissed.
	 */
	public void createWebviewPopupWindow(ActionMode mode,
			ActionMode.Callback call, ActionMode.Callback keycall) {
		if (window.getContext().getPackageName().equals("com.android.browser")) {
			if (keycall != null
					&& keycall
							.getClass()
							.getName()
							.contains(
									"org.chromium.content.browser.SelectActionModeCallback")) {
				if (null == webviewPopup)
					webviewPopup = new ActionPopup(this, mode, call);
			}
		}

	}

	/**
	 * Shows at the point of the last ACTION_DOWN, which is captured before any coordinate
	 * transform.
	 */
	public void showWebviewPopupWindow() {
		if (window.getContext().getPackageName().equals("com.android.browser") && null != webviewPopup) {
			webviewPopup.showAtPosition(window.getDecorView(), (int) downX, (int) downY);
		}

	}

	/**
	 * Clearing the field lets the next createWebviewPopupWindow call build a fresh popup.
	 */
	public void dismissWebviewPopupWindow() {
		if (window.getContext().getPackageName().equals("com.android.browser") && null != webviewPopup) {
			webviewPopup.dismiss();
			webviewPopup = null;
		}

	}
    /**
     * Returns false unless FLAG_LAYOUT_IN_SCREEN is set and FLAG_SHOW_WALLPAPER is clear; it never
     * turns a false isadd into true.
     */
    private boolean shouldWrapView(Context context, boolean isadd,View contentParent){
        boolean value = isadd;
        final WindowManager.LayoutParams params = window.getAttributes();
        if ((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) == 0
        	|| (params.flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0){
            value = false;
        }
        return value;
    }

	/**
	 * Reads the configuration from resources, not from the activity manager. For packages whose
	 * names contain either string, translucent bars and the layout-behind-bars flags are cleared,
	 * so the content lays out below the system bars.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		Configuration config = mContext.getResources().getConfiguration();
		if (config.multiwindowflag == 2) {
			String packageName = mContext.getPackageName();
			if (packageName.contains("com.android.apkinstaller") || packageName.contains("com.android.music")) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window
						.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				final View decor = window.getDecorView();
				int systemUiVisibility = decor.getSystemUiVisibility();
				systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				decor.setSystemUiVisibility(systemUiVisibility);
			}
		}
	}
}
