/*
 * Plain JUnit tests for SplittingIterator and AndPredicate. The CharMatchers here match the
 * characters of their string, and a null string makes matching throw. Splits use ',' as the
 * separator, trim spaces through SplitConfig and may cap the number of pieces.
 */
package app.text;

import static org.junit.Assert.*;

import app.split.SplitConfig;
import java.util.*;
import org.junit.Test;

public class SplitTest {
    static CharMatcher m(String s) {
        return new CharMatcher() {
            // The ArithmeticException lets tests see a failing matcher at the moment it is called.
            public boolean matches(char c) { if (s == null) throw new ArithmeticException(); return s.indexOf(c) >= 0; }
            public String toString() { return s; }
        };
    }

    static SplittingIterator it(String text, int limit, CharMatcher sep) {
        TargetHolder h = new TargetHolder(0, false);
        h.target = sep;
        // The space matcher in SplitConfig trims each piece, as the results show.
        return new SplittingIterator(h, new SplitConfig(m(" "), limit), text);
    }

    static List<Object> split(String text, int limit) {
        List<Object> out = new ArrayList<>();
        it(text, limit, m(",")).forEachRemaining(out::add);
        return out;
    }

    @Test
    public void split() {
        // The raw pieces "a", " b ", "" and "c" lose their spaces; the empty piece between the
        // commas is kept.
        assertEquals(Arrays.asList("a", "b", "", "c"), split("a, b ,,c", 0));
    }

    @Test
    public void splitEdges() {
        // With limit 2 the second piece is the untouched rest, " b ,,c", trimmed only at its ends.
        assertEquals(Arrays.asList("a", "b ,,c"), split("a, b ,,c", 2));
        assertEquals(Arrays.asList(""), split("", 0));
        // A leading and a trailing separator each yield an empty piece.
        assertEquals(Arrays.asList("", "a", ""), split(",a,", 0));
        SplittingIterator i = it("x", 0, m(","));
        assertEquals("x", i.next());
        assertFalse(i.hasNext());
        assertThrows(NoSuchElementException.class, i::next);
        assertThrows(UnsupportedOperationException.class, i::remove);
        SplittingIterator bad = it("x", 0, m(null));
        // After the separator throws, the iterator stays failed: the next hasNext throws
        // IllegalStateException.
        assertThrows(ArithmeticException.class, bad::hasNext);
        assertThrows(IllegalStateException.class, bad::hasNext);
    }

    @Test
    public void and() {
        AndPredicate p = new AndPredicate(Arrays.asList(m("ab"), m("bc")));
        assertTrue(p.apply('b'));
        assertFalse(p.apply('a') || p.apply('c'));
        // Evaluation stops at the first false, so the throwing matcher is never asked.
        assertFalse(new AndPredicate(Arrays.asList(m("a"), m(null))).apply('x'));
        // With no predicates the result is true.
        assertTrue(new AndPredicate(Collections.emptyList()).apply('x'));
        assertEquals("Predicates.and(ab,bc)", p.toString());
    }
}
