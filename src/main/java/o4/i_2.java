package o4;

import java.util.Objects;

import checks.NullChecks;

public final class i_2 {
    private i_2() {}

    public static void e(String name, Object value) {
        NullChecks.checkParameter(name, value);
    }

    /** Null-safe equals. */
    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
