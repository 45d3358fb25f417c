// Stand-in for the media library's PGS parser; it decodes nothing.
package pgs;

import subtitle.SubtitleParser;

public final class PgsParser implements SubtitleParser {
    public PgsParser(int kind) {
    }
}
