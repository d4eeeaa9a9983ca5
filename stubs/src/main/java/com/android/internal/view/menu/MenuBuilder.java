package com.android.internal.view.menu;

import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name: a menu whose items are all action items.
 */
public class MenuBuilder {
    private final ArrayList<MenuItem> mItems = new ArrayList<>();

    public MenuItem add(int id, CharSequence title) {
        MenuItem item = new MenuItem(id, title);
        mItems.add(item);
        return item;
    }

    public MenuItem findItem(int id) {
        for (MenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<MenuItem> getActionItems() {
        return new ArrayList<>(mItems);
    }
}
