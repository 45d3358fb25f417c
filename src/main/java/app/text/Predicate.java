/*
 * A single test of any object; apply returns true when the object matches.
 */
package app.text;

public interface Predicate {
    boolean apply(Object obj);
}
