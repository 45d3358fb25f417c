/*
 * Singleton marker: the private constructor leaves DEFAULT as the only instance. The public static
 * encodings set is a mutable HashSet shared by every caller.
 */
package transport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import encoding.Encoding;

public final class TransportBackend {
    public static final TransportBackend DEFAULT = new TransportBackend();
    // The encodings that the backend sends.
    public static final Set<Encoding> encodings = new HashSet<>(Arrays.asList(new Encoding("proto"), new Encoding("json")));

    private TransportBackend() {
    }
}
