/*
 * Fold step over the emitting context's elements, each compared with the element under the same
 * key in the owner's collectContext. For the key Y7.u_2.q it walks the emitter's parent chain and
 * throws IllegalStateException unless the walk reaches the collecting element. For other keys, an
 * identical element adds one to the count and a different one sets it to Integer.MIN_VALUE.
 */
package app.flow;

import G7.g_2;
import G7.h_2;
import N7.e_2;
import Y7.W_2;
import Y7.d0_2;
import Y7.l_2;

public final class SafeCollectorCheck implements e_2 {
    public final SafeCollector owner;

    public SafeCollectorCheck(SafeCollector owner) {
        this.owner = owner;
    }

    @Override
    public final Object g(Object accumulator, Object contextElement) {
        int count = (Integer) accumulator;
        // element of the emitting context
        g_2 element = (g_2) contextElement;
        h_2 key = element.getKey();

        // element of the collecting context with the same key
        g_2 collectElement = this.owner.collectContext.n(key);
        if (key == Y7.u_2.q) {
            W_2 collectJob = (W_2) collectElement;

            // find the coroutine responsible for this emission
            W_2 emissionParent = (W_2) element;
            while (true) {
                if (emissionParent == null) {
                    emissionParent = null;
                    break;
                }

                if (emissionParent == collectJob) {
                    break;
                }

                // An element that is not a d8.u_2 stops the walk while still differing from
                // collectJob, so it always leads to the exception.
                if (!(emissionParent instanceof d8.u_2)) {
                    break;
                }

                d8.u_2 scope = (d8.u_2) emissionParent;
                l_2 parentHandle = (l_2) d0_2.q.get(scope);
                // A missing parent handle ends the walk at null, which passes only when
                // collectContext has no element for this key.
                if (parentHandle != null) {
                    emissionParent = parentHandle.getParent();
                } else {
                    emissionParent = null;
                }
            }

            if (emissionParent != collectJob) {
                String message = "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'";

                throw new IllegalStateException(message.toString());
            } else {

                // When both sides are null the check passes but nothing is counted.
                if (collectJob != null) {
                    ++count;
                }

                return count;
            }
        } else {
            if (element != collectElement) {
                // Each element adds at most one, so a total that starts at Integer.MIN_VALUE stays
                // negative. For example, MIN_VALUE plus 3 is still below zero, so a single
                // mismatch shows in the final result.
                count = Integer.MIN_VALUE;
            } else {
                ++count;
            }
            return count;
        }
    }
}
