/*
 * Bundles the arguments for opening a codec: the codec name wrapped in Info, the media format, an
 * output surface and a crypto object. All of them are kept as given, without checks.
 */
package codec;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public final class CodecConfiguration {
    public final Info codecInfo;
    public final MediaFormat mediaFormat;
    public final Surface surface;
    public final MediaCrypto crypto;

    public CodecConfiguration(String codecName, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto) {
        // Each configuration gets its own new Info, so two configurations never share an Info
        // object even when the name is the same.
        this.codecInfo = new Info(codecName);
        this.mediaFormat = mediaFormat;
        this.surface = surface;
        this.crypto = crypto;
    }

    public static final class Info {
        public final String name;

        public Info(String name) {
            this.name = name;
        }
    }
}
