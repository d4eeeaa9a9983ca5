package android.database;

import android.net.Uri;
import android.os.Handler;

/**
 * Stands in for the host framework class of this name: told when content it is registered for
 * changes. Changes are delivered at once, on the caller's thread.
 */
public abstract class ContentObserver {
    public ContentObserver(Handler handler) {
    }

    public void onChange(boolean selfChange, Uri uri) {
    }
}
