/*
 * Rejects an out-of-range position; with size 3, index 3 passes while -1 and 4 throw.
 */
package app.common;

public final class IndexChecks {
    /** A position may be 0..size inclusive. */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + " not in 0.." + size);
        }
    }
}
