/*
 * Combines a list of predicates with logical AND, checking them in list order and stopping at the
 * first false.
 */
package app.text;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
    public final List components;

    public AndPredicate(List list) {
        this.components = list;
    }

    @Override // app.text.Predicate
    public final boolean apply(Object obj) {
        // An empty list yields true. Each element must be a Predicate, otherwise the cast throws
        // ClassCastException.
        int index = 0;
        while (true) {
            List list = this.components;
            if (index >= list.size()) {
                return true;
            }
            if (!((Predicate) list.get(index)).apply(obj)) {
                return false;
            }
            index++;
        }
    }

    /**
     * Two instances are equal when their component lists are equal, so order and duplicates
     * matter.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            return this.components.equals(((AndPredicate) obj).components);
        }
        return false;
    }

    public final int hashCode() {
        return this.components.hashCode() + 306654252;
    }

    /**
     * Two components p and q print as "Predicates.and(p,q)", using each component's own toString.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Predicates.and(");
        boolean first = true;
        for (Object obj : this.components) {
            if (!first) {
                sb.append(',');
            }
            sb.append(obj);
            first = false;
        }
        sb.append(')');
        return sb.toString();
    }
}
