package android.view;

import android.content.Context;

import com.android.multiwindow.core.MultiWindowGlobal;
import com.android.server.wm.Session;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name: the process's added views, their roots and
 * params, and its session with the window manager. Each add and layout update goes through the
 * multi window core first, with the system's configuration.
 */
public final class WindowManagerGlobal {
    private final Context mContext;
    private final MultiWindowGlobal mMultiWindowGlobal = new MultiWindowGlobal(this);
    public final Session mSession;
    public final ArrayList<View> mViews = new ArrayList<>();
    public final ArrayList<ViewRootImpl> mRoots = new ArrayList<>();
    public final ArrayList<WindowManager.LayoutParams> mParams = new ArrayList<>();

    WindowManagerGlobal(Context context) {
        mContext = context;
        mSession = new Session(context);
    }

    public void addView(View view, WindowManager.LayoutParams params, Display display,
            Window parentWindow) {
        mMultiWindowGlobal.addView(view, params, display, parentWindow,
                mContext.getResources().getConfiguration(), mParams, mViews);
        ViewRootImpl root = new ViewRootImpl(view, params);
        mViews.add(view);
        mRoots.add(root);
        mParams.add(params);
        mSession.addWindow(root, display);
    }

    public void updateViewLayout(View view, WindowManager.LayoutParams params) {
        int index = mViews.indexOf(view);
        if (index < 0) {
            throw new IllegalArgumentException("View not attached to window manager");
        }
        WindowManager.LayoutParams wparams = mMultiWindowGlobal.updateViewLayout(params, mParams, index);
        mParams.set(index, wparams);
        mRoots.get(index).mWindowAttributes = wparams;
    }

    public void removeView(View view) {
        int index = mViews.indexOf(view);
        if (index >= 0) {
            mViews.remove(index);
            mParams.remove(index);
            mSession.removeWindow(mRoots.remove(index));
            view.mParent = null;
        }
    }
}
