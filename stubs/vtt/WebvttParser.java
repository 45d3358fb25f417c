// Stand-in for the media library's WebVTT parser; it decodes nothing.
package vtt;

import subtitle.SubtitleParser;

public final class WebvttParser implements SubtitleParser {
    public WebvttParser(int kind) {
    }
}
