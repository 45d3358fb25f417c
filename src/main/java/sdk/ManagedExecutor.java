/*
 * Adapts an ExecutorService to the ExecutorWrapper type by forwarding execute to it, so tasks run
 * on whatever threads that service owns.
 */
package sdk;

import java.util.concurrent.ExecutorService;

import app.media.ExecutorWrapper;

public final class ManagedExecutor extends ExecutorWrapper {
    public final ExecutorService executor;

    public ManagedExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
