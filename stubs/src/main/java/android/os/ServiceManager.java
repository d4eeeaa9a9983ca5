package android.os;

/**
 * Stands in for the host framework class of this name. No system service is published in this
 * stand-in, so every lookup finds nothing.
 */
public final class ServiceManager {
    public static IBinder getService(String name) {
        return null;
    }
}
