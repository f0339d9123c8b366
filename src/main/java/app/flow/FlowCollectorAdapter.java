/*
 * Collector that hands each value to the wrapped sender's b method.
 */
package app.flow;

import G7.d_2;
import H7.a_2;
import a8.y_2;
import b8.i_2;

public final class FlowCollectorAdapter implements i_2 {

    public final y_2 sender;

    public FlowCollectorAdapter(y_2 sender) {
        this.sender = sender;
    }

    @Override
    public final Object c(Object value, d_2 continuation) {
        // pass the value on to the sender
        Object result = sender.b(value, continuation);
        // COROUTINE_SUSPENDED is passed through unchanged. Any other result from the sender is
        // replaced by C7.y_2.a, so the caller never sees the sender's own value.
        return result == a_2.COROUTINE_SUSPENDED ? result : C7.y_2.a;
    }
}
