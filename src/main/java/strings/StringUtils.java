/*
 * Static helper whose concat builds its result with Java's + operator.
 */
package strings;

public final class StringUtils {
    /** a followed by b; a null part reads "null". */
    public static String concat(String a, String b) {
        return a + b;
    }
}
