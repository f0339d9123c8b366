/*
 * Keeps a search view's iconified flag across state saves, written as a boxed Boolean after the
 * base state and rebuilt through ParcelCreator type 0.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.BaseSavedState;

public final class SearchViewSavedState extends BaseSavedState {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new ParcelCreator(0);
    public boolean isIconified;

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // readValue mirrors the writeValue below and must stay after the super call.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }

    /**
     * New state; isIconified starts false.
     */
    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }
}
