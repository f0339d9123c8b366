package formutils;

import androidx.fragment.app.Fragment;

/**
 * Reads a screen's launch arguments: the insurance question form takes its product, vehicle or
 * claim values from the extras of the intent that opened its activity.
 */
public final class FormUtils {
    private FormUtils() {
    }

    /** The string extra under key of the fragment's activity intent, or null when it is absent. */
    public static String getArgument(Fragment fragment, String key) {
        return fragment.getActivity().getIntent().getStringExtra(key);
    }
}
