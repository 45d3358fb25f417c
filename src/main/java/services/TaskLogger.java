/*
 * Holds what a named logger needs: the context, the settings, a transport and a name, all fixed at
 * construction; it has no behaviour of its own.
 */
package services;

import android.content.Context;

import sdk.SharedSettings;

public final class TaskLogger {
    public final Context context;
    public final SharedSettings settings;
    public final TaskTransport transport;
    public final String name;

    public TaskLogger(Context context, SharedSettings settings, TaskTransport transport, String name) {
        this.context = context;
        this.settings = settings;
        this.transport = transport;
        this.name = name;
    }
}
