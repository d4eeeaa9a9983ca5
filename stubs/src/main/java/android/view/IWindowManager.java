package android.view;

/**
 * Stands in for the host framework interface of this name: the window manager service. The multi
 * window code only holds a reference of this type.
 */
public interface IWindowManager {
}
