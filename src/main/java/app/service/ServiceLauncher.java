/*
 * Forwards to Context.startForegroundService, which exists only from API 26, so callers must check
 * the version first.
 */
package app.service;

import android.content.Context;
import android.content.Intent;

public final class ServiceLauncher {
    /** Starts the service as a foreground service (API 26 and later). */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
