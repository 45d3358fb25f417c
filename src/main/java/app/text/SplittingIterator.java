/*
 * Lazily splits a character sequence at characters accepted by the CharMatcher in the splitter's
 * target, trims each piece at both ends with a second matcher, and honors a piece limit. hasNext
 * computes the next piece once and caches it in nextValue with state READY. next consumes that
 * piece and resets the state to NOT_READY, so repeated hasNext calls do not advance. Empty pieces
 * are kept; for example, "a,,b" with separator ',' gives "a", "", "b".
 */
package app.text;

import app.split.SplitConfig;

import app.common.IndexChecks;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplittingIterator implements Iterator {
    public final TargetHolder splitter;
    public final CharSequence toSplit;
    public final CharMatcher trimmer;
    /**
     * Counts down once for each piece returned; when it reaches 1, the current piece runs to the
     * end of the input.
     */
    public int limit;
    public String nextValue;
    /**
     * Scan position for the next piece, or -1 once the last piece has been produced.
     */
    public int offset;
    public State state;

    public SplittingIterator(TargetHolder splitter, SplitConfig splitConfig, CharSequence charSequence) {
        this.splitter = splitter;
        this.state = State.NOT_READY;
        this.offset = 0;
        this.trimmer = splitConfig.trimmer;
        this.limit = splitConfig.limit;
        this.toSplit = charSequence;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        String substring;
        State state = this.state;
        // The state is set to FAILED while a piece is computed, so if a matcher throws, every
        // later hasNext call raises IllegalStateException.
        State failed = State.FAILED;
        if (state == failed) {
            throw new IllegalStateException();
        }
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                this.state = failed;
                int start = this.offset;
                while (true) {
                    int end = this.offset;
                    if (end != -1) {
                        CharMatcher charPredicate = (CharMatcher) this.splitter.target;
                        CharSequence charSequence = this.toSplit;
                        int length = charSequence.length();
                        IndexChecks.checkPositionIndex(end, length);
                        // Find the next separator at or after the current offset
                        while (true) {
                            if (end >= length) {
                                end = -1;
                                break;
                            }
                            if (charPredicate.matches(charSequence.charAt(end))) {
                                break;
                            }
                            end++;
                        }
                        // Without a further separator the piece runs to the end of the input and
                        // offset becomes -1. Empty input therefore yields one empty string, and a
                        // trailing separator as in "a," yields "a" then "".
                        if (end == -1) {
                            end = charSequence.length();
                            this.offset = -1;
                        } else {
                            this.offset = end + 1;
                        }
                        int nextOffset = this.offset;
                        if (nextOffset != start) {
                            CharMatcher charMatcher;
                            while (true) {
                                charMatcher = this.trimmer;
                                // Trims from both ends; for "a, b" with separator ',' and a
                                // whitespace trimmer, the second piece " b" (start 2, end 4)
                                // becomes "b".
                                if (start >= end || !charMatcher.matches(charSequence.charAt(start))) {
                                    break;
                                }
                                start++;
                            }
                            while (end > start && charMatcher.matches(charSequence.charAt(end - 1))) {
                                end--;
                            }
                            int remaining = this.limit;
                            // With limit 2 on "a,b,c", the first piece is "a" and the limit drops
                            // to 1. The second piece then ignores the separator at index 3 and
                            // takes "b,c".
                            if (remaining == 1) {
                                // Last allowed piece takes the rest of the input
                                int length2 = charSequence.length();
                                this.offset = -1;
                                while (length2 > start && charMatcher.matches(charSequence.charAt(length2 - 1))) {
                                    length2--;
                                }
                                end = length2;
                            } else {
                                this.limit = remaining - 1;
                            }
                            substring = charSequence.subSequence(start, end).toString();
                            break;
                        }
                        int bumped = nextOffset + 1;
                        this.offset = bumped;
                        if (bumped > charSequence.length()) {
                            this.offset = -1;
                        }
                    } else {
                        // An offset of -1 on entry means the input is exhausted; DONE makes every
                        // later hasNext return false.
                        this.state = State.DONE;
                        substring = null;
                        break;
                    }
                }
                this.nextValue = substring;
                if (this.state == State.DONE) {
                    return false;
                }
                this.state = State.READY;
                return true;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        // After the last piece this throws NoSuchElementException. Otherwise the cached piece is
        // handed out and cleared so the next call computes a new one.
        if (hasNext()) {
            this.state = State.NOT_READY;
            String str = this.nextValue;
            this.nextValue = null;
            return str;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
