package android.content;

import android.database.ContentObserver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stands in for the host framework class of this name: holds the system settings of its system
 * and the observers registered for their addresses.
 */
public class ContentResolver {
    /** System settings by name, kept as text. */
    public final HashMap<String, String> mSystemSettings = new HashMap<>();
    private final ArrayList<ContentObserver> mObservers = new ArrayList<>();
    private final ArrayList<Uri> mObserverUris = new ArrayList<>();

    public final void registerContentObserver(Uri uri, boolean notifyForDescendants,
            ContentObserver observer) {
        mObservers.add(observer);
        mObserverUris.add(uri);
    }

    public final void unregisterContentObserver(ContentObserver observer) {
        int i = mObservers.indexOf(observer);
        if (i >= 0) {
            mObservers.remove(i);
            mObserverUris.remove(i);
        }
    }

    /** Tells each observer registered for the address, at once. */
    public void notifyChange(Uri uri, ContentObserver observer) {
        for (int i = 0; i < mObservers.size(); i++) {
            if (mObserverUris.get(i).equals(uri)) {
                mObservers.get(i).onChange(false, uri);
            }
        }
    }
}
