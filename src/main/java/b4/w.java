package b4;

import a4.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class w {
    private w() {}

    /** A map of the pairs, in their order. */
    public static Map<Object, Object> b(d_2... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (d_2 pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}
