/*
 * Holds a context and the throwable that ended it. Each of its four interface methods passes its
 * arguments to the held context and returns that result unchanged, so the cause field is the only
 * thing this class adds.
 */
package app.flow;

import G7.g_2;
import G7.h_2;
import G7.i_2;
import N7.e_2;

public final class AbortedContext implements i_2 {

    public final i_2 delegate;
    public final Throwable cause;

    public AbortedContext(i_2 context, Throwable cause) {
        delegate = context;
        this.cause = cause;
    }

    @Override
    public final i_2 f(i_2 context) {
        return delegate.f(context);
    }

    @Override
    public final g_2 n(h_2 key) {
        return delegate.n(key);
    }

    @Override
    public final i_2 r(h_2 key) {
        return delegate.r(key);
    }

    @Override
    public final Object v(Object initial, e_2 operation) {
        return delegate.v(initial, operation);
    }
}
