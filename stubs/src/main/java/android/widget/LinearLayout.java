package android.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stands in for the host framework class of this name.
 */
public class LinearLayout extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int mOrientation = HORIZONTAL;

    public LinearLayout(Context context) {
        super(context);
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Only stores the orientation; Android's LinearLayout also requests a new layout when the
     * orientation changes.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
