package android.os;

/**
 * Stands in for the host framework interface of this name: a handle to a service in another
 * process.
 */
public interface IBinder {
}
