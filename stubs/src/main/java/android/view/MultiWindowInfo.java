package android.view;

import android.graphics.Rect;

/**
 * Stands in for the host framework class of this name: where a window is drawn on screen and at
 * which scale. Scales start at 1.
 */
public class MultiWindowInfo {
    public int mPosX;
    public int mPosY;
    public int mCurrentWidth;
    public int mCurrentHeight;
    public float mHScale = 1;
    public float mVScale = 1;
    public float mActualScale = 1;
    public int mRotation;
    public int offsetX;
    public int offsetY;
    public Rect mVisibleFrame = new Rect();
    public Rect mSystemDecorRect = new Rect();
    public Rect mDecorFrame = new Rect();

    /** Copies every value of o into this one; the frames are copied, not shared. */
    public void set(MultiWindowInfo o) {
        mPosX = o.mPosX;
        mPosY = o.mPosY;
        mCurrentWidth = o.mCurrentWidth;
        mCurrentHeight = o.mCurrentHeight;
        mHScale = o.mHScale;
        mVScale = o.mVScale;
        mActualScale = o.mActualScale;
        mRotation = o.mRotation;
        offsetX = o.offsetX;
        offsetY = o.offsetY;
        mVisibleFrame = copy(o.mVisibleFrame);
        mSystemDecorRect = copy(o.mSystemDecorRect);
        mDecorFrame = copy(o.mDecorFrame);
    }

    private static Rect copy(Rect r) {
        return new Rect(r.left, r.top, r.right, r.bottom);
    }

    public String dumpString() {
        return toString();
    }

    @Override
    public String toString() {
        return "MultiWindowInfo{pos=" + mPosX + "," + mPosY + " size=" + mCurrentWidth + "x"
                + mCurrentHeight + " scale=" + mHScale + "," + mVScale + "," + mActualScale + "}";
    }
}
