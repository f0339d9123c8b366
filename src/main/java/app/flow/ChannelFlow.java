/*
 * Base for flows that carry a context, a buffer capacity and an overflow strategy. Subclasses
 * supply produceInto and withParams, which builds a copy with new settings. bufferFlow merges
 * requested settings into the current ones and reuses this instance when nothing changes. toString
 * prints only the settings that differ from their defaults.
 */
package app.flow;

import D7.n_2;
import G7.d_2;
import G7.i_2;
import G7.j_2;
import a8.a_2;
import a8.v;
import b8.h_2;
import com.velrotro.android.ParcelPreconditions;

import java.util.ArrayList;

public abstract class ChannelFlow implements FlowBuffer {
    public final i_2 context;// upstream context
    public final int capacity;// buffer capacity between upstream and downstream context
    public final a_2 onBufferOverflow;// buffer overflow strategy

    public ChannelFlow(i_2 context, int capacity, a_2 onBufferOverflow) {
        super();
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract ChannelFlow withParams(i_2 context, int capacity, a_2 onBufferOverflow);

    public abstract Object produceInto(v scope, d_2 continuation);

    @Override
    public final h_2 bufferFlow(i_2 additionalContext, int capacity, a_2 onOverflow) {
        i_2 context = this.context;
        i_2 newContext = additionalContext.f(context);
        a_2 suspend = a_2.SUSPEND;
        a_2 currentOverflow = this.onBufferOverflow;
        int currentCapacity = this.capacity;
        // Only a SUSPEND request merges capacities. Any other strategy replaces both the capacity
        // and the strategy with the requested values. Example: current 64 and requested 16 give
        // 80. Current -3 keeps the requested value, and a requested -3 or -2 keeps the current
        // one.
        if (onOverflow == suspend) {
            // -3 and -2 are special capacities; other values are added up, saturating on overflow
            if (currentCapacity != -3) {
                if (capacity != -3) {
                    if (currentCapacity != -2) {
                        if (capacity != -2) {
                            capacity += currentCapacity;
                            if (capacity < 0) {
                                // The sum wraps below zero only past Integer.MAX_VALUE, so the
                                // result is clamped to that maximum.
                                capacity = Integer.MAX_VALUE;
                            }
                        } else {
                            capacity = currentCapacity;
                        }
                    }
                } else {
                    capacity = currentCapacity;
                }
            }
            // With SUSPEND requested, the current strategy always survives the merge.
            onOverflow = currentOverflow;
        }

        // The context is compared with ParcelPreconditions.areEqual rather than by identity. When
        // all three values match, the same instance is returned and no copy is built.
        if (ParcelPreconditions.areEqual(newContext, context) && capacity == currentCapacity && onOverflow == currentOverflow) {
            return this;
        }

        return this.withParams(newContext, capacity, onOverflow);
    }

    @Override
    public String toString() {
        ArrayList parts = new ArrayList(4);
        j_2 emptyContext = j_2.p;
        if (this.context != emptyContext) {
            i_2 context = this.context;
            parts.add("context=" + context);
        }

        // -3, SUSPEND and j_2.p count as defaults and are left out of the printed list.
        if (this.capacity != -3) {
            int capacity = this.capacity;
            parts.add("capacity=" + capacity);
        }

        if (this.onBufferOverflow != a_2.SUSPEND) {
            a_2 overflow = this.onBufferOverflow;
            parts.add("onBufferOverflow=" + overflow);
        }

        return this.getClass().getSimpleName() + "[" + n_2.b0(parts, ", ", null, null, null, 62) + "]";
    }
}
