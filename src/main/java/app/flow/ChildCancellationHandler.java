/*
 * A u_2 built from a continuation and a context whose C(cause) returns whatever y(cause) returns.
 */
package app.flow;

import G7.d_2;
import G7.i_2;
import d8.u_2;

public final class ChildCancellationHandler extends u_2 {

    @Override
    public final boolean C(Throwable cause) {
        return y(cause);
    }

    public ChildCancellationHandler(d_2 continuation, i_2 context) {
        super(continuation, context);
    }
}
