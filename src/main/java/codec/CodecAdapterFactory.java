/*
 * Opens a codec adapter for a given configuration and reports a failure to open as IOException.
 */
package codec;

import java.io.IOException;

public interface CodecAdapterFactory {
    CodecAdapter openCodec(CodecConfiguration info) throws IOException;
}
