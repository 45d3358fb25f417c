/*
 * Memoizing registry: get makes an instance for a key through the subclass's create on first use
 * and returns the same instance afterwards.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceCache {
    // What create made, by key.
    public final Map<Object, Object> instances;

    public InstanceCache(int capacity) {
        this.instances = new HashMap<>(capacity);
    }

    public abstract Object create(Object key);

    /**
     * synchronized because HashMap is not thread-safe; create runs under the lock, and a null
     * result is not stored, so create is tried again for that key.
     */
    public final synchronized Object get(Object key) {
        return instances.computeIfAbsent(key, this::create);
    }
}
