/*
 * Appends value then last and returns the builder's whole text; "x", 12, ';' gives "x12;".
 */
package app.strings;

public final class TextBuilder {
    public static String appendLast(StringBuilder sb, int value, char last) {
        sb.append(value);
        sb.append(last);
        return sb.toString();
    }
}
