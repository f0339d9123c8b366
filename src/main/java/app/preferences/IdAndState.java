/*
 * Models a work item's identity as a pair: a work spec id plus an integer state. Equality and
 * hashing both use these two fields, and toString shows the state through BundleFactory.nameOf.
 */
package app.preferences;

import com.velrotro.android.ParcelPreconditions;

import enums.Ordinals;

import util.BundleFactory;

public final class IdAndState {
    public String workSpecId;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) obj;
        if (!ParcelPreconditions.areEqual(this.workSpecId, idAndState.workSpecId)) {
            return false;
        }
        return this.state == idAndState.state;
    }
    @Override
    public final int hashCode() {
        // workSpecId must be non-null here because its hashCode() is called directly. The id hash
        // is weighted by 31 and added to Ordinals.hash of the state.
        return Ordinals.hash(this.state) + (this.workSpecId.hashCode() * 31);
    }
    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workSpecId + ", state=" + BundleFactory.nameOf(this.state) + ')';
    }
}
