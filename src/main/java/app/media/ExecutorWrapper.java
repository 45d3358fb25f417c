/*
 * Forwards each ExecutorService method to the executor field of ManagedExecutor by casting this.
 * Any subclass must therefore be a ManagedExecutor, or each call throws ClassCastException.
 * close() adds try-with-resources support: it shuts the executor down, waits for termination, and
 * escalates to shutdownNow if interrupted. It leaves the common ForkJoinPool untouched.
 */
package app.media;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import sdk.ManagedExecutor;

public abstract class ExecutorWrapper implements ExecutorService, AutoCloseable {
    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return ((ManagedExecutor) this).executor.awaitTermination(timeout, unit);
    }

    @Override
    public final void close() {
        // Shutdown has no effect on the common pool, so waiting for it to terminate would never
        // return.
        if ((Object) this != ForkJoinPool.commonPool()) {
            // An executor that has already terminated needs no shutdown or wait.
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                boolean interrupted = false;
                // Wait until terminated; on the first interrupt force shutdown and remember it.
                while (!terminated) {
                    try {
                        // The one-day timeout only bounds a single wait; a false result loops and
                        // waits again.
                        terminated = awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException ignore) {
                        if (!interrupted) {
                            // Later interrupts skip this and simply resume waiting, because tasks
                            // are already being cancelled.
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // The catch cleared the thread's interrupt status, so it is set again for
                    // callers to see.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return ((ManagedExecutor) this).executor.invokeAll(tasks);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return ((ManagedExecutor) this).executor.invokeAny(tasks);
    }

    @Override
    public final boolean isShutdown() {
        return ((ManagedExecutor) this).executor.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return ((ManagedExecutor) this).executor.isTerminated();
    }

    @Override
    public final void shutdown() {
        ((ManagedExecutor) this).executor.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        return ((ManagedExecutor) this).executor.shutdownNow();
    }

    @Override
    public final Future<?> submit(Runnable task) {
        return ((ManagedExecutor) this).executor.submit(task);
    }

    @Override
    public final String toString() {
        return ((ManagedExecutor) this).executor.toString();
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return ((ManagedExecutor) this).executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return ((ManagedExecutor) this).executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        return ((ManagedExecutor) this).executor.submit(task, result);
    }

    @Override
    public final Future submit(Callable task) {
        return ((ManagedExecutor) this).executor.submit(task);
    }
}
