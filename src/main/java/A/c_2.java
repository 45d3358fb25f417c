package A;

public final class c_2 {
    private c_2() {}

    /** The two strings joined. */
    public static String g(String a, String b) {
        return a + b;
    }
}
