// Stand-in for the media library's SubRip parser; it decodes nothing.
package subrip;

import subtitle.SubtitleParser;

public final class SubripParser implements SubtitleParser {
}
