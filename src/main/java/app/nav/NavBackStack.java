/*
 * Abstract back stack contract: pop toward a destination, report the current destination, and
 * report whether it is empty.
 */
package app.nav;

/**
 * Back stack operations.
 */
public abstract class NavBackStack {

    public abstract boolean popBackStack(
            int destinationId, boolean inclusive, boolean saveState);

    public abstract NavDestination currentDestination();

    public abstract boolean isEmpty();
}
