package com.google.android.gms.internal.measurement;

/**
 * The addresses of the bank's servers (the app's own helper under a library package name; the request
 * sender reads {@link #serviceUrl()} from here).
 *
 * <p>One setting points every address the code names at another server: the system property
 * {@value #SETTING}, a scheme, host and port such as {@code http://127.0.0.1:8089}. When it is set, the
 * scheme, host and port of each address are replaced by it and the path and query are kept
 * ({@code https://gateway.example:9448/api_v2/ProcessRequestServlet} becomes
 * {@code http://127.0.0.1:8089/api_v2/ProcessRequestServlet}); when it is not set, each address stays as
 * the code names it. Runs and tests set it to the bank server stand-in on this machine.
 */
public final class Endpoints {

    /** The name of the setting. */
    public static final String SETTING = "bank.server";

    /** The request servlet that the app posts its service codes to, as the app's upload screens name it. */
    static final String SERVICE_URL = "https://superapp.bank.example:9448/mobile_v2/ProcessRequestServlet";

    private Endpoints() {
    }

    /** The address of the bank's request servlet. */
    public static String serviceUrl() {
        return url(SERVICE_URL);
    }

    /** The address to use for an address the code names: on the server of the setting when it is set. */
    public static String url(String address) {
        String server = System.getProperty(SETTING);
        if (server == null || server.isEmpty()) {
            return address;
        }
        int scheme = address.indexOf("://");
        int path = scheme < 0 ? -1 : address.indexOf('/', scheme + 3);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return path < 0 ? server : server + address.substring(path);
    }
}
