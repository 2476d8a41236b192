/*
 * Wraps an okio Timeout and passes each query, setter and throwIfReached straight to the wrapped
 * instance, so deadline and timeout state lives in delegate rather than in this object's inherited
 * fields. Setters return whatever delegate returns, which for a plain okio Timeout is delegate
 * itself, not this wrapper.
 */
package d;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * Forwards every call unchanged to delegate.
 */
public final class h extends Timeout {
    /**
     * Public and non-final, so the target can be swapped after construction; later calls then go
     * to the new timeout.
     */
    public Timeout delegate;

    public h(Timeout delegate) {
        // Rejecting null here lets every forwarding method dereference delegate without its own
        // check.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public final Timeout timeout(long timeout, TimeUnit unit) {
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public final Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    @Override
    public final void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }
}
