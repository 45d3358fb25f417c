/*
 * Three per-format queries: a support check, a parser builder and an int capability value.
 */
package subtitle;

import mediaformat.TrackFormat;

public interface SubtitleParserFactory {
    boolean supportsFormat(TrackFormat format);

    SubtitleParser createDecoder(TrackFormat format);

    int getCapabilities(TrackFormat format);
}
