package android.view;

import android.os.RemoteException;

/**
 * Stands in for the host framework interface of this name: a window's client, as the window
 * manager sees it.
 */
public interface IWindow {
    void switchToPhoneMode(int width, int height) throws RemoteException;
}
