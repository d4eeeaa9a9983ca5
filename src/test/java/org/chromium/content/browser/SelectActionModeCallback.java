package org.chromium.content.browser;

import android.view.ActionMode;
import android.view.MenuItem;

/** The browser's text selection callback, by the name createWebviewPopupWindow looks for. */
public class SelectActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
}
