package library.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds a fixed description built once from the initial set. Versions that are added later to the
 * holder's set are appended each time the description is requested.
 */
public final class LibraryVersionSummary {
    public final String description;
    public final MultiTypeHolder store;

    public LibraryVersionSummary(Set set, MultiTypeHolder store) {
        this.description = formatVersions(set);
        this.store = store;
    }

    /**
     * Joins entries as "name/version", separated by single spaces with no trailing space. For
     * example {("core","1.2"), ("ui","3")} gives "core/1.2 ui/3" in the set's iteration order, and
     * an empty set gives "". Every element must be a LibraryVersion, or the cast throws.
     */
    public static String formatVersions(Set set) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = (LibraryVersion) iterator.next();
            builder.append(version.libraryName);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * The holder's delegate must be a Set. Locking on that set pairs with writers that lock the
     * same object.
     */
    public final String getDescription() {
        MultiTypeHolder holder = this.store;
        Set set;
        synchronized ((Set) holder.delegate) {
            set = Collections.unmodifiableSet((Set) holder.delegate);
        }
        // With nothing added, the fixed description is returned alone, with no trailing space.
        if (set.isEmpty()) {
            return this.description;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(this.description);
        builder.append(' ');
        Set copy;
        // The set is wrapped again under the lock. Formatting still iterates it outside the lock,
        // so it reflects whatever the set holds at that moment.
        synchronized ((Set) holder.delegate) {
            copy = Collections.unmodifiableSet((Set) holder.delegate);
        }
        builder.append(formatVersions(copy));
        return builder.toString();
    }
}
