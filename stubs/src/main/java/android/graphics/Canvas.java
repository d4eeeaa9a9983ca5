package android.graphics;

/**
 * Stands in for the host framework class of this name. There is no renderer: the canvas records
 * the colour it was cleared to and the translation and scale applied to it.
 */
public class Canvas {
    private final int mWidth;
    private final int mHeight;
    public Integer mColor;
    public float mTranslateX, mTranslateY;
    public float mScaleX = 1, mScaleY = 1;

    public Canvas(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void drawColor(int color) {
        mColor = color;
    }

    public void translate(float dx, float dy) {
        mTranslateX += dx * mScaleX;
        mTranslateY += dy * mScaleY;
    }

    public void scale(float sx, float sy) {
        mScaleX *= sx;
        mScaleY *= sy;
    }
}
