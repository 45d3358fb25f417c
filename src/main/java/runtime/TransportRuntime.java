/*
 * Process-wide runtime that must be initialized before use: getInstance throws
 * IllegalStateException until initialize has run. initialize ignores its context and any repeat
 * call. Backends go into a copy-on-write set, so iteration can run while others register, and a
 * backend registered twice is kept once.
 */
package runtime;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import transport.TransportBackend;

public final class TransportRuntime {
    private static TransportRuntime instance;
    public final Set<TransportBackend> backends = new CopyOnWriteArraySet<>();

    /** Makes the runtime on the first call; later calls keep it. */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TransportRuntime();
        }
    }

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TransportRuntime is not initialized");
        }
        return instance;
    }

    public void register(TransportBackend backend) {
        backends.add(backend);
    }
}
