package app.nav;

import java.util.LinkedHashMap;

/**
 * NavDestination represents one node within an overall navigation graph.
 */
public abstract class NavDestination {

    /**
     * Zero marks a destination without an id.
     */
    public static final int NO_ID = 0;

    static {
        // The map is created and discarded; it holds no state.
        new LinkedHashMap<>();
    }
}
