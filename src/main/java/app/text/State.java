/*
 * Lookahead steps of a splitting iterator; the ordinals run from NOT_READY at 0 to FAILED at 3.
 */
package app.text;

/** Where a SplittingIterator stands: piece not yet looked for, piece ready, no more pieces, search threw. */
public enum State {
    NOT_READY, READY, DONE, FAILED
}
