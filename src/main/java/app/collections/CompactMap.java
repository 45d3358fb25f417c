/*
 * A HashMap whose getOrDefault returns the fallback both for an absent key and for a key mapped to
 * null.
 */
package app.collections;

import java.util.HashMap;

public final class CompactMap extends HashMap<Object, Object> {
    // Own method: Map.getOrDefault is missing below API 24.
    @Override
    public Object getOrDefault(Object key, Object fallback) {
        Object value = get(key);
        return value == null ? fallback : value;
    }
}
