/*
 * Pairs an Android Context with TaskOptions in final fields, set once and unchecked for null.
 */
package services;

import android.content.Context;

public final class TaskTransport {
    public final Context context;
    public final TaskOptions options;

    public TaskTransport(Context context, TaskOptions options) {
        this.context = context;
        this.options = options;
    }
}
