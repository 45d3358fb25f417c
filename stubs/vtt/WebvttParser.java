// Stand-in for the media library's WebVTT parser; it keeps what it is given and decodes nothing.
package vtt;

import subtitle.SubtitleParser;

public final class WebvttParser implements SubtitleParser {
    public final int kind;

    public WebvttParser(int kind) {
        this.kind = kind;
    }
}
