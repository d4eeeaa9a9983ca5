package android.os;

import java.util.HashMap;

/**
 * Stands in for the host framework class of this name: the system properties, kept in a map.
 */
public class SystemProperties {
    private static final HashMap<String, String> sProperties = new HashMap<>();

    public static String get(String key, String def) {
        String value = sProperties.get(key);
        return value == null ? def : value;
    }

    public static void set(String key, String val) {
        sProperties.put(key, val);
    }
}
