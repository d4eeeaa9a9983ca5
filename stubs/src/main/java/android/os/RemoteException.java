package android.os;

/**
 * Stands in for the host framework class of this name: the failure of a call across processes.
 */
public class RemoteException extends Exception {
}
