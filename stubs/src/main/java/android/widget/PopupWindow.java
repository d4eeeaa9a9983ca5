package android.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Stands in for the host framework class of this name. Shown, its content is added to the
 * window manager of the content's context at the given place and size, with the touch
 * interceptor seeing its touches first; dismissed, the content is removed.
 */
public class PopupWindow {
    private final View mContentView;
    private int mWidth;
    private int mHeight;
    private boolean mOutsideTouchable;
    private View.OnTouchListener mTouchInterceptor;
    private boolean mIsShowing;

    public PopupWindow(View contentView) {
        mContentView = contentView;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
        mTouchInterceptor = l;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        params.width = mWidth;
        params.height = mHeight;
        mContentView.setOnTouchListener(mTouchInterceptor);
        windowManager().addView(mContentView, params);
        mIsShowing = true;
    }

    public void dismiss() {
        if (mIsShowing) {
            windowManager().removeView(mContentView);
            mIsShowing = false;
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) mContentView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
