package app.telemetry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    /** The platform's verifier, taken before AppUtils.installHostnameVerifier installs this one as the default. */
    private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        // Every check goes to the platform default verifier, so its result decides.
        return PLATFORM.verify(hostname, session);
    }
}
