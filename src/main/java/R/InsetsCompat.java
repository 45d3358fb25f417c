/*
 * Immutable value holding four integer edge insets that can be converted to and from
 * android.graphics.Insets. The of factory hands back the shared EMPTY instance for all-zero
 * values, so zero insets need no new object. Equality and hashing compare the four fields.
 */
package R;

import android.graphics.Insets;

import app.strings.TextBuilder;

public final class InsetsCompat {

    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    /**
     * Always allocates a new object, even for zeros; use of when sharing EMPTY matters.
     */
    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * OR-ing the four values gives zero only when every one is zero, because any nonzero int,
     * negatives included, has at least one bit set.
     */
    public static InsetsCompat of(int left, int top, int right, int bottom) {
        if ((left | top | right | bottom) == 0) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromPlatform(android.graphics.Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final android.graphics.Insets toPlatform() {
        return InsetsApi.of(this.left, this.top, this.right, this.bottom);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        InsetsCompat other = (InsetsCompat) obj;
        return this.bottom == other.bottom && this.left == other.left && this.right == other.right && this.top == other.top;
    }

    /**
     * Combines the fields in left, top, right, bottom order with multiplier 31; for example (1, 2,
     * 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810.
     */
    public final int hashCode() {
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Insets{left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return TextBuilder.appendLast(sb, this.bottom, '}');
    }
}
