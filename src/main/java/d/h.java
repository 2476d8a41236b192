package d;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * Forwards every call unchanged to the delegate held in a.
 */
public final class h extends Timeout {
    /**
     * Public and not final, so the delegate can be replaced after construction; the constructor's
     * null check does not cover later assignments.
     */
    public Timeout a;

    public h(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.a = delegate;
    }

    @Override
    public final boolean hasDeadline() {
        return this.a.hasDeadline();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.a.deadlineNanoTime();
    }

    @Override
    public final Timeout deadlineNanoTime(long j) {
        return this.a.deadlineNanoTime(j);
    }

    @Override
    public final Timeout timeout(long j, TimeUnit timeUnit) {
        return this.a.timeout(j, timeUnit);
    }

    @Override
    public final Timeout clearTimeout() {
        return this.a.clearTimeout();
    }

    @Override
    public final Timeout clearDeadline() {
        return this.a.clearDeadline();
    }

    @Override
    public final long timeoutNanos() {
        return this.a.timeoutNanos();
    }

    @Override
    public final void throwIfReached() throws IOException {
        this.a.throwIfReached();
    }
}
