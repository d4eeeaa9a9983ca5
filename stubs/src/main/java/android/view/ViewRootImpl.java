package android.view;

import android.os.RemoteException;

/**
 * Stands in for the host framework class of this name: the root that the window manager parents
 * an added view with. It is also the window's client, which the window manager calls back: a
 * switch to phone mode gives the window the phone size.
 */
public final class ViewRootImpl implements ViewParent, IWindow {
    public final View mView;
    public WindowManager.LayoutParams mWindowAttributes;

    ViewRootImpl(View view, WindowManager.LayoutParams attrs) {
        mView = view;
        mWindowAttributes = attrs;
        view.mParent = this;
    }

    @Override
    public void switchToPhoneMode(int width, int height) throws RemoteException {
        mWindowAttributes.width = width;
        mWindowAttributes.height = height;
    }
}
