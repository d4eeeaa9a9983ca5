package android.view;

/**
 * Stands in for the host framework type of this name: a menu item's id, title and icon.
 */
public class MenuItem {
    private final int mId;
    private CharSequence mTitle;
    public int mIconResId;

    public MenuItem(int id, CharSequence title) {
        mId = id;
        mTitle = title;
    }

    public int getItemId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public MenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public MenuItem setIcon(int iconRes) {
        mIconResId = iconRes;
        return this;
    }
}
