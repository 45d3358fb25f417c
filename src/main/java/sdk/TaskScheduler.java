/*
 * One app-wide queue for background work: schedule submits a Callable to a single daemon thread
 * and returns its Future, whose get gives the result or throws the task's exception wrapped.
 */
package sdk;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    // One background (daemon) thread, running the callables in order.
    public final ManagedExecutor executor = new ManagedExecutor(Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "TaskScheduler");
        // A daemon thread, so pending tasks do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }));

    public static TaskScheduler getInstance() {
        return instance;
    }

    public static Future<?> schedule(Callable<?> task) {
        return instance.executor.submit(task);
    }
}
