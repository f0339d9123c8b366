/*
 * Single shared continuation that discards every result given to i and always reports j_2.p as its
 * context.
 */
package app.flow;

import G7.d_2;
import G7.i_2;
import G7.j_2;

public final class EmptyContinuation implements d_2 {
    public static final EmptyContinuation INSTANCE;

    @Override
    public final i_2 e() {
        return j_2.p;
    }

    @Override
    public final void i(Object result) {
    }

    static {
        EmptyContinuation instance = new EmptyContinuation();
        INSTANCE = instance;
    }
}
