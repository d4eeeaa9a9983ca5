package android.view;

import android.os.RemoteException;

/**
 * Stands in for the host framework interface of this name: an app's session with the window
 * manager, with the host's multi window calls.
 */
public interface IWindowSession {
    void getTransFormInfo(IWindow window, MultiWindowInfo outInfo) throws RemoteException;

    void setTransFormInfo(IWindow window, MultiWindowInfo info) throws RemoteException;

    void setHalfScreenTransFormInfo(IWindow window, int x, int y) throws RemoteException;

    int getAppTokenGroupId(IWindow window) throws RemoteException;

    boolean isSameTaskWithHome(IWindow window) throws RemoteException;

    int multiWindowMenuOperation(IWindow window, int operation) throws RemoteException;

    void setOnlyShowInExtendDisplay(IWindow window, int animation) throws RemoteException;

    boolean isMultiWindowMode() throws RemoteException;

    int getOrientationFormInfo(IWindow window) throws RemoteException;
}
