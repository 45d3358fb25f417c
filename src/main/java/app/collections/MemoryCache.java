/*
 * An access-ordered map capped at maxSize. Get and put mark an entry as newest, and a put that
 * pushes size past maxSize drops the least recently used entry. Both calls lock the map.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache extends LinkedHashMap<Object, Object> {
    private final int maxSize;

    public MemoryCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }

    @Override
    public synchronized Object get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }
}
