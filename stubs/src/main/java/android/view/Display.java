package android.view;

/**
 * Stands in for the host framework class of this name: a display's size and rotation.
 */
public final class Display {
    private final int mWidth;
    private final int mHeight;
    private final int mRotation;

    public Display(int width, int height, int rotation) {
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRotation() {
        return mRotation;
    }
}
