package android.view;

/**
 * Stands in for the host framework class of this name, with the host's transformCoordinate. An
 * event holds its time, action, tool, buttons and one point per finger; the raw point starts as the
 * first finger's screen point and is transformed with the points. Actions past ACTION_POINTER_UP
 * (hover and the like) are not touch events.
 */
public final class MotionEvent {
    public static final int ACTION_MASK = 0xff;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_OUTSIDE = 4;
    public static final int ACTION_POINTER_DOWN = 5;
    public static final int ACTION_POINTER_UP = 6;
    public static final int ACTION_HOVER_MOVE = 7;
    public static final int ACTION_POINTER_INDEX_MASK = 0xff00;
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;
    public static final int TOOL_TYPE_FINGER = 1;
    public static final int TOOL_TYPE_MOUSE = 3;
    public static final int BUTTON_SECONDARY = 2;

    private long mEventTime;
    private int mAction;
    private int mToolType = TOOL_TYPE_FINGER;
    private int mButtonState;
    private float[] mXs;
    private float[] mYs;
    private float mRawX;
    private float mRawY;

    private MotionEvent() {
    }

    /** An event with one point per finger, given as x, y pairs in screen coordinates. */
    public static MotionEvent obtain(long eventTime, int action, float... points) {
        MotionEvent ev = new MotionEvent();
        ev.mEventTime = eventTime;
        ev.mAction = action;
        ev.mXs = new float[points.length / 2];
        ev.mYs = new float[points.length / 2];
        for (int i = 0; i < ev.mXs.length; i++) {
            ev.mXs[i] = points[2 * i];
            ev.mYs[i] = points[2 * i + 1];
        }
        ev.mRawX = ev.mXs[0];
        ev.mRawY = ev.mYs[0];
        return ev;
    }

    /** A mouse event with the given buttons pressed. */
    public static MotionEvent obtainMouse(long eventTime, int action, float x, float y, int buttonState) {
        MotionEvent ev = obtain(eventTime, action, x, y);
        ev.mToolType = TOOL_TYPE_MOUSE;
        ev.mButtonState = buttonState;
        return ev;
    }

    public static MotionEvent obtain(MotionEvent o) {
        MotionEvent ev = new MotionEvent();
        ev.mEventTime = o.mEventTime;
        ev.mAction = o.mAction;
        ev.mXs = o.mXs.clone();
        ev.mYs = o.mYs.clone();
        ev.mToolType = o.mToolType;
        ev.mButtonState = o.mButtonState;
        ev.mRawX = o.mRawX;
        ev.mRawY = o.mRawY;
        return ev;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public int getAction() {
        return mAction;
    }

    public int getPointerCount() {
        return mXs.length;
    }

    public float getX() {
        return mXs[0];
    }

    public float getY() {
        return mYs[0];
    }

    public float getX(int pointerIndex) {
        return mXs[pointerIndex];
    }

    public float getY(int pointerIndex) {
        return mYs[pointerIndex];
    }

    public float getRawX() {
        return mRawX;
    }

    public float getRawY() {
        return mRawY;
    }

    public int getToolType(int pointerIndex) {
        return mToolType;
    }

    public int getButtonState() {
        return mButtonState;
    }

    public boolean isTouchEvent() {
        return (mAction & ACTION_MASK) <= ACTION_POINTER_UP;
    }

    /**
     * Maps the points and the raw point from the screen into a window placed at (posX, posY) and
     * drawn at the given scales: x becomes (x - posX) / hScale, y becomes (y - posY) / vScale.
     */
    public void transformCoordinate(float posX, float posY, float hScale, float vScale) {
        for (int i = 0; i < mXs.length; i++) {
            mXs[i] = (mXs[i] - posX) / hScale;
            mYs[i] = (mYs[i] - posY) / vScale;
        }
        mRawX = (mRawX - posX) / hScale;
        mRawY = (mRawY - posY) / vScale;
    }
}
