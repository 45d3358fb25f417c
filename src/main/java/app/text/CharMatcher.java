/*
 * Predicate over single characters: apply unboxes a Character argument and passes it to matches.
 */
package app.text;

public abstract class CharMatcher implements Predicate {
    @Override // app.text.Predicate
    public final boolean apply(Object input) {
        return matches(((Character) input).charValue());
    }

    public abstract boolean matches(char c);
}
