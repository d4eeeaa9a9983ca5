package android.view;

import android.os.RemoteException;

/**
 * Stands in for the host framework interface of this name: told by the window manager when an
 * app window's align, half screen position or animation changes.
 */
public interface IAppAlignWatcher {
    void onAppAlignChanged(int alignment, boolean rotate) throws RemoteException;

    void onHalfScreenWindowPositionChanged(int posX, int posY) throws RemoteException;

    void applyXTrac(int value) throws RemoteException;
}
