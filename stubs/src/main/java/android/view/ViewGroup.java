package android.view;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name: a view with children, searched in order
 * by findViewById.
 */
public class ViewGroup extends View implements ViewParent {
    public static class LayoutParams {
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;

        public int width;
        public int height;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final ArrayList<View> mChildren = new ArrayList<>();

    public ViewGroup(Context context) {
        super(context);
    }

    /**
     * The platform throws IllegalStateException when the child already has a parent; this stub
     * adds it anyway and takes it over as parent.
     */
    public void addView(View child) {
        mChildren.add(child);
        child.mParent = this;
    }

    public void addView(View child, LayoutParams params) {
        child.setLayoutParams(params);
        addView(child);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public View getChildAt(int index) {
        return mChildren.get(index);
    }

    @Override
    View findViewTraversal(int id) {
        View found = super.findViewTraversal(id);
        for (int i = 0; found == null && i < mChildren.size(); i++) {
            found = mChildren.get(i).findViewTraversal(id);
        }
        return found;
    }
}
