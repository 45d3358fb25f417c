package services;

import android.content.Context;

import java.util.Set;

import sdk.SharedSettings;

public final class TaskLogger {
    public static final Set<String> moduleIds = Set.of();
    public final String name;

    public TaskLogger(Context context, SharedSettings settings, TaskTransport transport, String name) {
        this.name = name;
    }
}
