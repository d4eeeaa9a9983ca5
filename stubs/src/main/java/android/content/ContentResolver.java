package android.content;

import android.database.ContentObserver;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the host framework class of this name: holds the system settings of its system
 * and the observers registered for their addresses.
 */
public class ContentResolver {
    /** System settings by name, kept as text. */
    public final HashMap<String, String> mSystemSettings = new HashMap<>();
    private final LinkedHashMap<ContentObserver, Uri> mObservers = new LinkedHashMap<>();

    public final void registerContentObserver(Uri uri, boolean notifyForDescendants,
            ContentObserver observer) {
        mObservers.put(observer, uri);
    }

    public final void unregisterContentObserver(ContentObserver observer) {
        mObservers.remove(observer);
    }

    /** Tells each observer registered for the address, at once. */
    public void notifyChange(Uri uri, ContentObserver observer) {
        for (Map.Entry<ContentObserver, Uri> entry : new LinkedHashMap<>(mObservers).entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onChange(false, uri);
            }
        }
    }
}
