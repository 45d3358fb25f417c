package services;

import android.content.Context;

public final class TaskTransport {
    public TaskTransport(Context context, TaskOptions options) {
    }
}
