package android.view;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name, with the host's layout params members. It
 * hands added views to its WindowManagerGlobal, applies layout changes there, and records the
 * params of every layout update, in order.
 */
public class WindowManager {
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TYPE_BASE_APPLICATION = 1;
        public static final int TYPE_APPLICATION = 2;
        public static final int TYPE_APPLICATION_STARTING = 3;
        public static final int FIRST_SYSTEM_WINDOW = 2000;
        public static final int FLAG_DIM_BEHIND = 0x00000002;
        public static final int FLAG_LAYOUT_IN_SCREEN = 0x00000100;
        public static final int FLAG_SCALED = 0x00004000;
        public static final int FLAG_SHOW_WALLPAPER = 0x00100000;
        public static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;
        public static final int FLAG_TRANSLUCENT_NAVIGATION = 0x08000000;

        public int x;
        public int y;
        public int type = TYPE_APPLICATION;
        public int flags;
        public int gravity;
        public int windowAnimations;
        public int screenOrientation = -1;
        public String packageName;
        public final Rect surfaceInsets = new Rect();
        public int align = -1;
        public int taskId = -1;
        public int multiFeatures;
        public MultiWindowInfo mWindowInfo = new MultiWindowInfo();
        private CharSequence mTitle = "";

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public final void setTitle(CharSequence title) {
            mTitle = title;
        }

        public final CharSequence getTitle() {
            return mTitle;
        }
    }

    private final Display mDisplay;
    public final WindowManagerGlobal mGlobal;
    public final ArrayList<LayoutParams> mLayoutUpdates = new ArrayList<>();

    public WindowManager(Context context, Display display) {
        mDisplay = display;
        mGlobal = new WindowManagerGlobal(context);
    }

    public Display getDefaultDisplay() {
        return mDisplay;
    }

    public void addView(View view, LayoutParams params) {
        mGlobal.addView(view, params, mDisplay, null);
    }

    public void removeView(View view) {
        mGlobal.removeView(view);
    }

    /** Throws IllegalArgumentException for a view that was not added. */
    public void updateViewLayout(View view, LayoutParams params) {
        mGlobal.updateViewLayout(view, params);
        mLayoutUpdates.add(params);
    }

    /** The app's own window takes the params; they are recorded like a layout update. */
    public void updateAppLayout(LayoutParams params) {
        mLayoutUpdates.add(params);
    }
}
