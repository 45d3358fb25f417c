/*
 * Contract for starting a request with a context and a TaskResult receiver, and for receiving the
 * finished TaskResult.
 */
package app.listener;

import app.request.Request;

import android.content.Context;

import app.task.TaskResult;

public interface TaskCallback {
    public void startRequest(Context context, Request request, TaskResult callback);

    public void onComplete(TaskResult result);
}
