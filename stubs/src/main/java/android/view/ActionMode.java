package android.view;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Stands in for the host framework class of this name: an action mode and its menu.
 */
public class ActionMode {
    public interface Callback {
        boolean onActionItemClicked(ActionMode mode, MenuItem item);
    }

    private final MenuBuilder mMenu;

    public ActionMode(MenuBuilder menu) {
        mMenu = menu;
    }

    public MenuBuilder getMenu() {
        return mMenu;
    }
}
