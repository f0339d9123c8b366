/*
 * Immutable preference row made of a key and a nullable Long value, with equality, hashing and
 * text all built from both fields.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

public final class Preference {
    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }
    public final String key;
    
    public final Long value;
    
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Preference))
            return false;
        Preference preference = (Preference)obj;
        if (!(Intrinsics.areEqual(key, preference.key)))
            return false;
        if (!(Intrinsics.areEqual(value, preference.value)))
            return false;
        return true;
    }
    
    public int hashCode() {
        // The key is dereferenced here, so a null key throws NullPointerException, although equals
        // accepts one. A null value adds 0, giving hash(key) * 31.
        int result = key.hashCode() * 31;
        Long storedValue = value;
        return result + ((storedValue == null) ? 0 : storedValue.hashCode());
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Preference(");
        sb.append("key=");
        sb.append(key);
        sb.append(", value=");
        sb.append(value);
        sb.append(")");
        return sb.toString();
    }
}
