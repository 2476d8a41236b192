package d;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards every call unchanged to the delegate held in a.
 */
public final class h extends s {
    /**
     * Public and not final, so the delegate can be replaced after construction; the constructor's
     * null check does not cover later assignments.
     */
    public s a;

    public h(s delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.a = delegate;
    }

    @Override
    public final boolean k_() {
        return this.a.k_();
    }

    @Override
    public final long j_() {
        return this.a.j_();
    }

    @Override
    public final s a(long j) {
        return this.a.a(j);
    }

    @Override
    public final s a(long j, TimeUnit timeUnit) {
        return this.a.a(j, timeUnit);
    }

    @Override
    public final s d() {
        return this.a.d();
    }

    @Override
    public final s l_() {
        return this.a.l_();
    }

    @Override
    public final long c() {
        return this.a.c();
    }

    @Override
    public final void f() throws InterruptedIOException {
        this.a.f();
    }
}
