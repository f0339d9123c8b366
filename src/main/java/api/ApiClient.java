package api;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import com.google.android.gms.internal.measurement.Endpoints;
import com.velrotro.android.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import params.NameValuePair;

/**
 * Posts a request's form fields to the bank's servlet and returns the body of the answer: the Java form
 * of {@code postJsonRequest} and {@code postFormRequest} in {@code app/network/RequestSender.kt}, which
 * the request builders call as {@code ApiClient.post} and {@code ApiClient.sendUnsignedRequest}.
 * The addresses come from {@link Endpoints} (setting {@code bank.server}).
 */
public final class ApiClient {

    /** The MasterPass servlet, as the code names it. */
    static final String MASTERPASS_URL = "https://backend.example:8080/bank/ProcessRequestMasterPassServlet";

    /** The public key (SHA-256, base64) that the bank's certificate chain must hold. */
    private static final Set<String> PINS = Collections.singleton("ozlAT7mf8UpniBF170vUNRZe11a0V2g1BrgLFA/4R2M=");

    private ApiClient() {
    }

    /**
     * Posts {@code resp=json} and the fields, unencoded, to the request servlet and returns the body with
     * its line breaks removed. A network failure (no connection, pin mismatch, read error) reaches the
     * caller as the IOException the request builders and tasks catch; any other failure gives "".
     * The app and the service code named the request's performance metric (firebase-perf, not served here).
     */
    public static String post(List<?> fields, MyApplication app, String serviceCode) throws IOException {
        try {
            HttpURLConnection con = openPinnedConnection(Endpoints.serviceUrl());
            return exchange(con, fields);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return "";
        }
    }

    /**
     * Posts {@code resp=json} and the fields to the MasterPass servlet, without pinning. A network failure
     * reaches the caller as an IOException; any other failure gives "".
     */
    public static String sendUnsignedRequest(List<?> fields) throws IOException {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(Endpoints.url(MASTERPASS_URL)).openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("User-Agent", "MOBILE");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            con.setDoOutput(true);
            return exchange(con, fields);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String exchange(HttpURLConnection con, List<?> fields) throws IOException {
        String postData = "resp=json";
        for (Object line : fields) {
            postData = postData + "&" + ((NameValuePair) line).name + "=" + ((NameValuePair) line).value;
        }
        DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
        outputStream.writeBytes(postData);
        outputStream.flush();
        outputStream.close();

        con.getResponseCode();
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        StringBuilder response = new StringBuilder();
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();
        con.disconnect();
        return response.toString();
    }

    /**
     * A POST connection to the address. Over https it is accepted only when a public key of the chain the
     * device trusts matches the bank's pin; a plain http address (the server stand-in on this machine)
     * has no certificate to pin.
     */
    static HttpURLConnection openPinnedConnection(String url) throws IOException, NoSuchAlgorithmException, java.security.KeyStoreException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "MOBILE");
        connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        connection.setDoOutput(true);
        if (!(connection instanceof HttpsURLConnection)) {
            return connection;
        }
        HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager trustManager = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
                break;
            }
        }
        X509TrustManagerExtensions extensions = new X509TrustManagerExtensions(trustManager);
        httpsConnection.connect();
        String chainDescription = "";
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        java.security.cert.Certificate[] serverCertificates = httpsConnection.getServerCertificates();
        X509Certificate[] certificates = Arrays.copyOf(serverCertificates, serverCertificates.length, X509Certificate[].class);
        String host = httpsConnection.getURL().getHost();
        List<X509Certificate> trustedChain;
        try {
            trustedChain = extensions.checkServerTrusted(certificates, "RSA", host);
        } catch (CertificateException e) {
            throw new SSLException(e);
        }
        // Accept the connection once a public key of the verified chain matches a pin.
        for (X509Certificate certificate : trustedChain) {
            byte[] encoded = certificate.getPublicKey().getEncoded();
            digest.update(encoded, 0, encoded.length);
            String pin = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
            chainDescription = chainDescription + " sha256/" + pin + " : " + certificate.getSubjectDN().toString() + "\n";
            if (PINS.contains(pin)) {
                return httpsConnection;
            }
        }
        throw new SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n" + chainDescription);
    }
}
