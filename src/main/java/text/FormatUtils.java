package text;

import java.util.HashMap;

/**
 * Small map and text helpers of the home screen's quick services.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Puts two code-to-icon pairs into map: first goes with firstCode, second with secondCode. */
    public static void putEntries(int first, HashMap map, String firstCode, int second, String secondCode) {
        map.put(firstCode, first);
        map.put(secondCode, second);
    }

    /** Appends text and suffix to builder and returns the whole text: ("MPS", " 4") gives "MPS 4". */
    public static String join(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }
}
