/*
 * A Callable that returns the delegate's read() result. Mode is stored, but every branch makes the
 * same read, so the result does not depend on it.
 */
package app.media;

import java.util.concurrent.Callable;

import sdk.SharedSettings;

public final class DelegatingCallable implements Callable<Object> {
    public final int mode;
    public final SharedSettings delegate;

    public DelegatingCallable(SharedSettings delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0 -> {
                return delegate.read();
            }
            case 1 -> {
                return delegate.read();
            }
            default -> {
                return delegate.read();
            }
        }
    }
}
