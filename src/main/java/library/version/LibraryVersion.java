package library.version;

/**
 * Value type pairing a library name with its version string. Both parts are required and both take
 * part in equality and hashing.
 */
public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Nulls are rejected up front, so equals, hashCode and formatting never need null checks.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) obj;
            String thatLibraryName = that.libraryName;
            // Equal only when both the name and the version match exactly, case-sensitively.
            return !this.libraryName.equals(thatLibraryName) || !this.version.equals(that.version) ? false : true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the name hash with 1000003 before combining it with the version hash. This makes
        // ("a","b") and ("b","a") hash differently.
        return (((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode());
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
