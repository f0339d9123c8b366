package util;

/**
 * The app's string joining helper: the two texts appended to a builder that may already hold a
 * start ("Locations{name='..." + id + "'}").
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
