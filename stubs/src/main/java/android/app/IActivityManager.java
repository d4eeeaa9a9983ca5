package android.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stands in for the host framework interface of this name: the activity manager service, with the
 * host's task calls.
 */
public interface IActivityManager {
    Configuration getConfiguration() throws RemoteException;

    boolean removeTask(int taskId) throws RemoteException;

    void moveTaskToFront(int task, int flags, Bundle options) throws RemoteException;

    boolean moveTaskToBack(int task, int flags) throws RemoteException;
}
