/*
 * Pairs a key with a label but bases equality and hashing on key alone, so holders with the same
 * key and different labels are equal. A null key equals only another null key and hashes to 31 + 0
 * = 31.
 */
package com.velrotro.android;

public final class KeyHolder {
    public String key;
    public String label;

    @Override
    public final int hashCode() {
        String str = key;
        return 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (KeyHolder.class != obj.getClass()) {
            return false;
        }
        String otherKey = ((KeyHolder) obj).key;
        String ownKey = key;
        if (ownKey == null) {
            if (otherKey != null) {
                return false;
            }
        } else if (!ownKey.equals(otherKey)) {
            return false;
        }
        return true;
    }
}
