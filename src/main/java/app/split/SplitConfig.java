/*
 * Settings of a text split: a matcher for the chars trimmed off each piece, and a cap on the
 * number of pieces.
 */
package app.split;

import app.text.CharMatcher;

public final class SplitConfig {
    /** Chars cut from both ends of every piece. */
    public final CharMatcher trimmer;
    /** Most pieces to yield; below 1 means no cap. */
    public final int limit;

    public SplitConfig(CharMatcher trimmer, int limit) {
        this.trimmer = trimmer;
        this.limit = limit;
    }
}
