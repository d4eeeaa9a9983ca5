package android.os;

import java.util.HashMap;

/**
 * Stands in for the host framework class of this name: saved state kept in a map. Parcelable values
 * are kept as they are given.
 */
public class Bundle {
    private final HashMap<String, Object> mMap = new HashMap<>();

    public void putParcelable(String key, Object value) {
        mMap.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParcelable(String key) {
        return (T) mMap.get(key);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mMap.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mMap.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
