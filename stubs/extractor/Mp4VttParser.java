// Stand-in for the media library's MP4 WebVTT parser; it keeps what it is given and decodes nothing.
package extractor;

import subtitle.SubtitleParser;

public final class Mp4VttParser implements SubtitleParser {
    public final int kind;

    public Mp4VttParser(int kind) {
        this.kind = kind;
    }
}
