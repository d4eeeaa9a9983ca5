package android.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stands in for the host framework class of this name: system settings are kept per content
 * resolver, and a put tells the observers registered for that setting's address.
 */
public final class Settings {
    public static final class System {
        public static Uri getUriFor(String name) {
            return Uri.parse("content://settings/system/" + name);
        }

        public static String getString(ContentResolver resolver, String name) {
            return resolver.mSystemSettings.get(name);
        }

        public static boolean putString(ContentResolver resolver, String name, String value) {
            resolver.mSystemSettings.put(name, value);
            resolver.notifyChange(getUriFor(name), null);
            return true;
        }

        /** A missing or unreadable value gives the default. */
        public static int getInt(ContentResolver cr, String name, int def) {
            try {
                return Integer.parseInt(getString(cr, name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            return putString(cr, name, Integer.toString(value));
        }
    }
}
