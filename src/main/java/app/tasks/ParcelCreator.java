/*
 * Rebuilds saved-state objects from a Parcel and allocates typed arrays for them, with typeId
 * choosing the class. Each saved-state class gets its own instance of this creator. Both
 * createFromParcel forms use the same mapping; the one-argument form passes a null class loader
 * down. typeId 2 restores a MutableStateHolder from a stored value plus a policy code. typeId 4
 * accepts only an absent super state.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import app.view.ActivityNavigator;
import com.velrotro.android.ParcelPreconditions;
import savedstate.BaseSavedState;
import state.MutableStateHolder;
import state.MutableStatePolicy;
import state.NeverEqualPolicy;
import state.ReferentialEqualityPolicy;
import state.StructuralEqualityPolicy;

// Creator shared by several saved-state classes; typeId selects which one is built.
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Values 0 to 15 name specific classes. 16 and any other value fall to tabs.SavedState in all
     * three methods, so an unexpected id still builds something instead of failing.
     * SearchViewSavedState uses 0.
     */
    public final int typeId;

    public ParcelCreator(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeId) {
            case 0:
                return new SearchViewSavedState(parcel, null);
            case 1:
                return new WidgetSavedState(parcel, null);
            case 2:
                ParcelPreconditions.checkNotNullParameter(parcel, "parcel");
                return restoreMutableState(parcel, null);
            case 3:
                return new panels.SavedState(parcel, null);
            case 4:
                // Reads the super state the base class would have written. Only null is accepted,
                // and it maps to the shared EMPTY_STATE; any real super state throws.
                Parcelable parcelable = parcel.readParcelable(null);
                if (parcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 5:
                return new layouts.SavedState(parcel, null);
            case 6:
                return new pages.SavedState(parcel, null);
            case 7:
                return new lists.SavedState(parcel, null);
            case 8:
                // The constructor reads the base part first. The two ints and the extra parcelable
                // are then read in that order, which must match the order they were written,
                // because Parcel reads are positional.
                scroll.SavedState savedState = new scroll.SavedState(parcel, null);
                savedState.scrollX = parcel.readInt();
                savedState.scrollY = parcel.readInt();
                savedState.extra = parcel.readParcelable(null);
                return savedState;
            case 9:
                return new bars.SavedState(parcel, null);
            case 10:
                return new buttons.SavedState(parcel, null);
            case 11:
                return new chips.SavedState(parcel, null);
            case 12:
                return new cards.SavedState(parcel, null);
            case 13:
                return new cards.ItemSavedState(parcel, null);
            case 14:
                return new fields.SavedState(parcel, null);
            case 15:
                return new sheets.SavedState(parcel, null);
            default:
                return new tabs.SavedState(parcel, null);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.typeId) {
            case 0:
                return new SearchViewSavedState[i];
            case 1:
                return new WidgetSavedState[i];
            case 2:
                return new MutableStateHolder[i];
            case 3:
                return new panels.SavedState[i];
            case 4:
                return new BaseSavedState[i];
            case 5:
                return new layouts.SavedState[i];
            case 6:
                return new pages.SavedState[i];
            case 7:
                return new lists.SavedState[i];
            case 8:
                return new scroll.SavedState[i];
            case 9:
                return new bars.SavedState[i];
            case 10:
                return new buttons.SavedState[i];
            case 11:
                return new chips.SavedState[i];
            case 12:
                return new cards.SavedState[i];
            case 13:
                return new cards.ItemSavedState[i];
            case 14:
                return new fields.SavedState[i];
            case 15:
                return new sheets.SavedState[i];
            default:
                return new tabs.SavedState[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.typeId) {
            case 0:
                return new SearchViewSavedState(parcel, classLoader);
            case 1:
                return new WidgetSavedState(parcel, classLoader);
            case 2:
                return restoreMutableState(parcel, classLoader);
            case 3:
                return new panels.SavedState(parcel, classLoader);
            case 4:
                Parcelable parcelable = parcel.readParcelable(classLoader);
                if (parcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 5:
                return new layouts.SavedState(parcel, classLoader);
            case 6:
                return new pages.SavedState(parcel, classLoader);
            case 7:
                return new lists.SavedState(parcel, classLoader);
            case 8:
                scroll.SavedState savedState = new scroll.SavedState(parcel, classLoader);
                savedState.scrollX = parcel.readInt();
                savedState.scrollY = parcel.readInt();
                savedState.extra = parcel.readParcelable(classLoader);
                return savedState;
            case 9:
                return new bars.SavedState(parcel, classLoader);
            case 10:
                return new buttons.SavedState(parcel, classLoader);
            case 11:
                return new chips.SavedState(parcel, classLoader);
            case 12:
                return new cards.SavedState(parcel, classLoader);
            case 13:
                return new cards.ItemSavedState(parcel, classLoader);
            case 14:
                return new fields.SavedState(parcel, classLoader);
            case 15:
                return new sheets.SavedState(parcel, classLoader);
            default:
                return new tabs.SavedState(parcel, classLoader);
        }
    }

    public static MutableStateHolder restoreMutableState(Parcel parcel, ClassLoader classLoader) {
        MutableStatePolicy mutableStatePolicy;
        ParcelPreconditions.checkNotNullParameter(parcel, "parcel");
        // When no loader is given, ParcelCreator's own class loader resolves the stored value.
        if (classLoader == null) {
            classLoader = ParcelCreator.class.getClassLoader();
        }
        // The value comes before the policy int, so the write side must use the same order: value
        // first, then the code.
        Object readValue = parcel.readValue(classLoader);
        int readInt = parcel.readInt();
        // Policy codes: 0 gives NeverEqualPolicy, 1 ReferentialEqualityPolicy and 2
        // StructuralEqualityPolicy. Any other number, for example 5, throws IllegalStateException
        // with that number in the message.
        if (readInt != 0) {
            if (readInt != 1) {
                if (readInt == 2) {
                    mutableStatePolicy = StructuralEqualityPolicy.INSTANCE;
                } else {
                    throw new IllegalStateException(ActivityNavigator.concat("Unsupported MutableState policy ", readInt, " was restored"));
                }
            } else {
                mutableStatePolicy = ReferentialEqualityPolicy.INSTANCE;
            }
        } else {
            mutableStatePolicy = NeverEqualPolicy.INSTANCE;
        }
        return new MutableStateHolder(readValue, mutableStatePolicy);
    }
}
