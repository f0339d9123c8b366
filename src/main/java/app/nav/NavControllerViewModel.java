/*
 * View model that keeps view model stores in an insertion-ordered map keyed by strings and
 * releases them all when b runs. toString lists the keys in insertion order after the identity
 * hash, for example NavControllerViewModel{1a2b} ViewModelStores (x, y).
 */
package app.nav;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import com.velrotro.android.ParcelPreconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class NavControllerViewModel extends ViewModel {

    /**
     * Raw map: values must be ViewModelStore and keys String, or the casts in b and toString fail.
     */
    public final LinkedHashMap viewModelStores = new LinkedHashMap<>();

    /**
     * Clears every held view model store and forgets them.
     */
    @Override
    public final void b() {
        for (ViewModelStore viewModelStore :
                (Collection<ViewModelStore>) viewModelStores.values()) {
            viewModelStore.a();
        }
        // Cleared only after the loop, so every store is visited first; removing entries during
        // iteration would break the iterator.
        viewModelStores.clear();
    }

    @Override
    public final String toString() {
        StringBuilder savedStateRegistry = new StringBuilder();
        savedStateRegistry.append("NavControllerViewModel{");
        savedStateRegistry.append(
                Integer.toHexString(System.identityHashCode(this)));
        savedStateRegistry.append("} ViewModelStores (");
        Iterator iterator = viewModelStores.keySet().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            String savedStateRegistry2 = (String) next;
            savedStateRegistry.append(savedStateRegistry2);
            // The separator goes only between keys, so an empty map prints ViewModelStores ().
            if (iterator.hasNext()) {
                savedStateRegistry.append(", ");
            }
        }
        savedStateRegistry.append(')');
        String string = savedStateRegistry.toString();
        ParcelPreconditions.checkNotNullExpressionValue(string, "sb.toString()");
        return string;
    }
}
