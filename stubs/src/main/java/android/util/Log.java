package android.util;

/**
 * Stands in for the host framework class of this name. There is no log buffer here, so debug
 * messages are dropped.
 */
public final class Log {
    public static int d(String tag, String msg) {
        return 0;
    }
}
