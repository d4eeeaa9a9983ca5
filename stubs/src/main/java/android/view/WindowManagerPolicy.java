package android.view;

/**
 * Stands in for the host framework interface of this name: the window manager policy, of which
 * only the status bar height is asked.
 */
public interface WindowManagerPolicy {
    int getStatusBarHeightIfAvailable();
}
