package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import enums.Ordinals;

import androidx.work.WorkInfo;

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
        if (!Intrinsics.areEqual(this.workSpecId, idAndState.workSpecId)) {
            return false;
        }
        return this.state == idAndState.state;
    }
    /**
     * workSpecId must be non-null here, although equals accepts null. Equal objects share both
     * fields, so their hashes match.
     */
    @Override
    public final int hashCode() {
        return Ordinals.hash(this.state) + (this.workSpecId.hashCode() * 31);
    }
    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workSpecId + ", state=" + WorkInfo.State.values()[this.state] + ')';
    }
}
