package android.view;

import android.content.Context;

/**
 * Stands in for the host framework class of this name. The span is the distance between the first
 * two fingers. Once two fingers are down a scale begins; each later move with two fingers calls
 * onScale, whose factor is the span now over the span at the last accepted onScale; a finger
 * going up, or the gesture ending, calls onScaleEnd.
 */
public class ScaleGestureDetector {
    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener mListener;
    private boolean mInProgress;
    private float mPrevSpan;
    private float mCurrSpan;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (event.getPointerCount() >= 2
                && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (!mInProgress) {
                mPrevSpan = span;
                mCurrSpan = span;
                mInProgress = mListener.onScaleBegin(this);
            } else if (action == MotionEvent.ACTION_MOVE) {
                mCurrSpan = span;
                if (mListener.onScale(this)) {
                    mPrevSpan = span;
                }
            }
        } else if (mInProgress && action != MotionEvent.ACTION_MOVE) {
            mInProgress = false;
            mListener.onScaleEnd(this);
        }
        return true;
    }

    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
    }
}
