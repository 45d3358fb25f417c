/*
 * target is public and starts null, so users fill it by assignment after construction.
 */
package app.text;

/**
 * Holds one object for its users: the separator matcher of a SplittingIterator, or the callback
 * of a font request.
 */
public final class TargetHolder {
    public Object target;

    public TargetHolder(int kind, boolean flag) {
    }
}
