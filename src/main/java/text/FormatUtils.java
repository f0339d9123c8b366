package text;

import java.util.HashMap;

/**
 * Small map and text helpers of the home screen's quick services.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Puts two code-to-icon pairs into map: firstIcon goes with firstCode, secondIcon with secondCode. */
    public static void putEntries(int firstIcon, HashMap map, String firstCode, int secondIcon, String secondCode) {
        map.put(firstCode, firstIcon);
        map.put(secondCode, secondIcon);
    }

    /** Appends text and suffix to builder and returns the whole text: ("MPS", " 4") gives "MPS 4". */
    public static String join(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }
}
