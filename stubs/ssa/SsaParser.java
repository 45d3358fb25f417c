// Stand-in for the media library's SSA parser; it keeps what it is given and decodes nothing.
package ssa;

import java.util.List;

import subtitle.SubtitleParser;

public final class SsaParser implements SubtitleParser {
    public final List<byte[]> initializationData;

    public SsaParser(List<byte[]> initializationData) {
        this.initializationData = initializationData;
    }
}
