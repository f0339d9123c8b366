/*
 * Pairs a continuation with a separately supplied context. e returns that context, not the
 * delegate's, and i hands each result straight to the delegate.
 */
package app.flow;

import G7.i_2;

public final class DelegatingContinuation implements G7.d_2, I7.d_2 {

    public final G7.d_2 delegate;
    public final i_2 context;

    @Override
    public final I7.d_2 d() {
        G7.d_2 delegate = this.delegate;
        // The delegate is exposed only when it also implements I7.d_2. Otherwise this returns
        // null.
        return delegate instanceof I7.d_2 ? (I7.d_2)delegate : null;
    }

    @Override
    public final i_2 e() {
        return context;
    }

    public DelegatingContinuation(G7.d_2 delegate, i_2 context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final void i(Object result) {
        delegate.i(result);
    }
}
