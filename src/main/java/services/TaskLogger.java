package services;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SharedSettings;

public final class TaskLogger {
    // Names of the task loggers made so far.
    public static final Set<String> moduleIds = ConcurrentHashMap.newKeySet();
    public final Context context;
    public final SharedSettings settings;
    public final TaskTransport transport;
    public final String name;

    public TaskLogger(Context context, SharedSettings settings, TaskTransport transport, String name) {
        this.context = context;
        this.settings = settings;
        this.transport = transport;
        this.name = name;
        moduleIds.add(name);
    }
}
