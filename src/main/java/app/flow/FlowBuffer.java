package app.flow;

import G7.i_2;
import a8.a_2;
import b8.h_2;

/**
 * A flow whose context, buffer capacity and overflow strategy can be combined with new ones.
 */

public interface FlowBuffer extends h_2 {
    /**
     * ChannelFlow returns itself when the combined settings equal its own.
     */
    h_2 bufferFlow(i_2 context, int capacity, a_2 onBufferOverflow);
}
