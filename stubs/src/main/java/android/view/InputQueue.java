package android.view;

/**
 * Stands in for the host framework class of this name; only its callback type is named.
 */
public final class InputQueue {
    public interface Callback {
    }
}
