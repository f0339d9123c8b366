package network;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Stand-in for the network-monitoring hook (Firebase Performance Monitoring's URL-connection
 * instrumentation, which the registry does not serve) that the app calls on each connection it opens
 * and releases. It records nothing: the connection is used exactly as opened.
 */
public final class ConnectionConfigurer {

    private ConnectionConfigurer() {
    }

    /** Called with each connection the app opens, before it is used. */
    public static void configure(URLConnection connection) {
    }

    /** Called with each connection before the app disconnects it. */
    public static void release(HttpURLConnection connection) {
    }
}
