package android.view;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the host framework class of this name. From the first finger's point in the
 * events given: a down calls onDown; moves within 8 px of the down are a tap, farther ones call
 * onScroll with the distance from the last point; an up after a tap calls onSingleTapUp, and after
 * a scroll calls onFling when the speed from the down, by event times, is over 50 px/s on an axis.
 * Press and long press timers are not kept.
 */
public class GestureDetector {
    public interface OnGestureListener {
        boolean onDown(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public static class SimpleOnGestureListener implements OnGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private static final int TOUCH_SLOP = 8;
    private static final int MIN_FLING_VELOCITY = 50;

    private final OnGestureListener mListener;
    private MotionEvent mDownEvent;
    private float mLastX, mLastY;
    private boolean mInTapRegion;

    public GestureDetector(Context context, OnGestureListener listener, Handler handler,
            boolean unused) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mDownEvent = MotionEvent.obtain(ev);
            mLastX = ev.getX();
            mLastY = ev.getY();
            mInTapRegion = true;
            return mListener.onDown(ev);
        case MotionEvent.ACTION_MOVE:
            if (mInTapRegion) {
                float dx = ev.getX() - mDownEvent.getX();
                float dy = ev.getY() - mDownEvent.getY();
                if (dx * dx + dy * dy <= TOUCH_SLOP * TOUCH_SLOP) {
                    return false;
                }
                mInTapRegion = false;
            }
            float distanceX = mLastX - ev.getX();
            float distanceY = mLastY - ev.getY();
            mLastX = ev.getX();
            mLastY = ev.getY();
            return mListener.onScroll(mDownEvent, ev, distanceX, distanceY);
        case MotionEvent.ACTION_UP:
            if (mInTapRegion) {
                mInTapRegion = false;
                return mListener.onSingleTapUp(ev);
            }
            if (mDownEvent == null) {
                return false;
            }
            long dt = Math.max(1, ev.getEventTime() - mDownEvent.getEventTime());
            float velocityX = (ev.getX() - mDownEvent.getX()) * 1000f / dt;
            float velocityY = (ev.getY() - mDownEvent.getY()) * 1000f / dt;
            if (Math.abs(velocityX) > MIN_FLING_VELOCITY || Math.abs(velocityY) > MIN_FLING_VELOCITY) {
                return mListener.onFling(mDownEvent, ev, velocityX, velocityY);
            }
            return false;
        default:
            return false;
        }
    }
}
