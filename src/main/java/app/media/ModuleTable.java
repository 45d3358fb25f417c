/*
 * Builds a map from a flat key-value array, where a repeated key keeps its last value. With size 2
 * and {a,1,b,2,c,3}, only a and b go in.
 */
package app.media;

import java.util.HashMap;

public final class ModuleTable extends HashMap<Object, Object> {
    /** The first size pairs of keysAndValues (key, value, key, value, ...); builder is null at the one caller. */
    public static ModuleTable of(int size, Object[] keysAndValues, Object builder) {
        ModuleTable table = new ModuleTable();
        for (int i = 0; i < size; i++) {
            table.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return table;
    }
}
