/*
 * Static slot for a context; it reads null until init runs, and the last call to init wins.
 */
package sdk;

import android.content.Context;

public final class ContextUtils {
    // The context given to init.
    public static Context context;

    public static void init(Context context) {
        ContextUtils.context = context;
    }
}
