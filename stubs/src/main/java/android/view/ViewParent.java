package android.view;

/**
 * Stands in for the host framework interface of this name: what a view can be a child of.
 */
public interface ViewParent {
}
