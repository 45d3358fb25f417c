/*
 * Wraps the private sdk_settings preferences file and hands out a random instance id that stays
 * stable for this install.
 */
package sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SharedSettings {
    public final SharedPreferences preferences;

    public SharedSettings(Context context) {
        this.preferences = context.getSharedPreferences("sdk_settings", Context.MODE_PRIVATE);
    }

    /** This install's instance id, made and kept on the first read. */
    public synchronized String read() {
        String id = preferences.getString("instance_id", null);
        // synchronized makes check-then-create atomic for this object, so two threads cannot store
        // different ids; apply makes the value visible to the next read at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("instance_id", id).apply();
        }
        return id;
    }
}
