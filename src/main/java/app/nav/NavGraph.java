package app.nav;

/**
 * NavGraph is a grouping construct for other NavDestinations - individual
 * nodes in a navigation graph can be a {@link NavDestination} or a nested
 * NavGraph.
 */
public abstract class NavGraph extends NavDestination
        implements Iterable {

    /**
     * Zero, used as the id to search for when resolving a graph's start.
     */
    public static final int START_ID = 0;

    /**
     * Find a destination by its id.
     *
     * @param resid resource Id of the node to search for.
     * @return The NavDestination with the matching resid, else null.
     */
    public abstract NavDestination findNode(int resid, boolean searchParents);
}
