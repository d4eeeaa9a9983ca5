package android.view;

import android.content.Context;

/**
 * Stands in for the host framework class of this name: a window's context, attributes, window
 * manager and container (null for a top level window).
 */
public abstract class Window {
    private final Context mContext;
    private final WindowManager.LayoutParams mWindowAttributes = new WindowManager.LayoutParams();
    public Window mContainer;

    public Window(Context context) {
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    public final WindowManager.LayoutParams getAttributes() {
        return mWindowAttributes;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public final Window getContainer() {
        return mContainer;
    }

    public void clearFlags(int flags) {
        mWindowAttributes.flags &= ~flags;
    }
}
