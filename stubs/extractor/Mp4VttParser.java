// Stand-in for the media library's MP4 WebVTT parser; it decodes nothing.
package extractor;

import subtitle.SubtitleParser;

public final class Mp4VttParser implements SubtitleParser {
    public Mp4VttParser(int kind) {
    }
}
