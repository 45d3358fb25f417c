/*
 * CodecAdapter that only holds a MediaCodec; it adds no calls of its own, so callers use the codec
 * field directly.
 */
package playback;

import android.media.MediaCodec;

import codec.CodecAdapter;

public final class SyncCodecAdapter implements CodecAdapter {
    public final MediaCodec codec; // configured and started

    public SyncCodecAdapter(MediaCodec codec) {
        this.codec = codec;
    }
}
