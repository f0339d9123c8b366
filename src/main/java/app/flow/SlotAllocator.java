/*
 * accepts tests a SlotOwner, and slotsFor returns that owner's array of continuations.
 */
package app.flow;

import G7.d_2;

public abstract class SlotAllocator {

    public abstract boolean accepts(SlotOwner owner);
    public abstract d_2[] slotsFor(SlotOwner owner);
}
