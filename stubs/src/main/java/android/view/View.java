package android.view;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the host framework class of this name. There is no renderer: a view keeps its id,
 * visibility, listeners, parent, layout params and the flags set on it, counts invalidations, and
 * keeps the last event dispatched to it. A touch listener sees a touch event first; otherwise the
 * view takes the event.
 */
public class View {
    public static final int NO_ID = -1;
    public static final int VISIBLE = 0;
    public static final int GONE = 8;
    public static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
    public static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;

    public interface OnClickListener {
        void onClick(View v);
    }

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    private final Context mContext;
    private int mId = NO_ID;
    private int mVisibility = VISIBLE;
    private OnClickListener mOnClickListener;
    private OnTouchListener mOnTouchListener;
    ViewParent mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private boolean mFitsSystemWindows;
    private int mSystemUiVisibility;
    private float mScaleY = 1;
    public int mInvalidateCount;
    public MotionEvent mLastEvent;

    public View(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /** Calls the click listener, if any; true when there was one. */
    public boolean performClick() {
        if (mOnClickListener == null) {
            return false;
        }
        mOnClickListener.onClick(this);
        return true;
    }

    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    public final ViewParent getParent() {
        return mParent;
    }

    /** The handler of the main thread, attached or not. */
    public Handler getHandler() {
        return mContext.getMainThreadHandler();
    }

    public void invalidate() {
        mInvalidateCount++;
    }

    public boolean getFitsSystemWindows() {
        return mFitsSystemWindows;
    }

    public void setFitsSystemWindows(boolean fitSystemWindows) {
        mFitsSystemWindows = fitSystemWindows;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
    }

    public int getSystemUiVisibility() {
        return mSystemUiVisibility;
    }

    public void setSystemUiVisibility(int visibility) {
        mSystemUiVisibility = visibility;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
    }

    public final View findViewById(int id) {
        return findViewTraversal(id);
    }

    View findViewTraversal(int id) {
        return id == mId ? this : null;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnTouchListener != null && mOnTouchListener.onTouch(this, event)) {
            return true;
        }
        mLastEvent = event;
        return true;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        mLastEvent = event;
        return true;
    }
}
