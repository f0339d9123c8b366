package app.nav;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velrotro.android.ParcelPreconditions;

/**
 * Parcelable state of a back stack entry.
 */
public final class NavBackStackEntryState implements Parcelable {

    /**
     * Creator for reading instances back from a parcel.
     */
    public static final Parcelable.Creator<NavBackStackEntryState> CREATOR =
            new androidx.activity.result.a_2(5);

    /**
     * The Id for this entry.
     */
    public final String entryId;

    /**
     * The Destination Id associated with this state.
     */
    public final int destinationId;

    /**
     * Arguments applied to the destination.
     */
    public final Bundle arguments;

    /**
     * The saved state that was applied to the destination.
     */
    public final Bundle savedState;

    public NavBackStackEntryState(Parcel inParcel) {
        ParcelPreconditions.checkNotNullParameter(inParcel, "inParcel");
        // Reads must follow the exact order writeToParcel writes: id, destination, arguments,
        // saved state.
        String entryIdOrNull = inParcel.readString();
        // The entry id is required; a parcel holding a null string fails here.
        ParcelPreconditions.checkNotNull(entryIdOrNull);
        this.entryId = entryIdOrNull;
        this.destinationId = inParcel.readInt();
        // Arguments may be null, unlike the saved state checked below.
        this.arguments = inParcel.readBundle(NavBackStackEntryState.class.getClassLoader());
        Bundle bundleOrNull =
                inParcel.readBundle(NavBackStackEntryState.class.getClassLoader());
        ParcelPreconditions.checkNotNull(bundleOrNull);
        this.savedState = bundleOrNull;
    }

    @Override
    public final int describeContents() {
        // Zero declares that no file descriptors are carried.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelPreconditions.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(entryId);
        parcel.writeInt(destinationId);
        parcel.writeBundle(arguments);
        // Saved state is written last, so the reading constructor must read it last.
        parcel.writeBundle(savedState);
    }
}
