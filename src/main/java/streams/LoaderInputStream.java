/*
 * Adds no behaviour of its own: every read, skip, mark and close goes to the wrapped stream.
 */
package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The bytes that a loader reads, as an InputStream. */
public final class LoaderInputStream extends FilterInputStream {
    public LoaderInputStream(InputStream in) {
        super(in);
    }
}
