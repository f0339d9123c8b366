/*
 * Resumption state for UpstreamChannelFlow.produceInto. On resume, p saves the result, sets the
 * sign bit of label and calls produceInto again with a null scope and itself as the continuation.
 */
package app.flow;

import G7.d_2;
import I7.c_2;

public final class ChannelFlowContinuation extends c_2 {
    public final UpstreamChannelFlow producer;
    public Object savedResult;
    public int label;

    public ChannelFlowContinuation(UpstreamChannelFlow producer, d_2 continuation) {
        super(continuation);
        this.producer = producer;
    }

    @Override
    public final Object p(Object result) {
        this.savedResult = result;
        label |= Integer.MIN_VALUE;
        return producer.produceInto(null, this);
    }
}
