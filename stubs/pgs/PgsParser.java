// Stand-in for the media library's PGS parser; it keeps what it is given and decodes nothing.
package pgs;

import subtitle.SubtitleParser;

public final class PgsParser implements SubtitleParser {
    public final int kind;

    public PgsParser(int kind) {
        this.kind = kind;
    }
}
