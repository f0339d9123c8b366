package strings;

/** Small string-building helpers shared by the screens. */
public final class StringHelper {

    private StringHelper() {
    }

    /** Returns value between prefix and suffix, e.g. "[" + "1" + "]". */
    public static String wrapWith(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends both parts to the builder and returns its text. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Appends the three parts to the builder and returns its text. */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** Joins the four parts. */
    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** Removes count characters that end fromEnd characters before the end of text. */
    public static String deleteRange(String text, int count, int fromEnd) {
        int end = text.length() - fromEnd;
        return text.substring(0, end - count) + text.substring(end);
    }
}
