package app.cipher;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

/**
 * The bank's RSA public key that QrScanFragment decrypts scanned payment codes with (type 16 of
 * library.version.MultiTypeHolder, which stays out of the build). The bundled key file holds the
 * RSA modulus followed by the exponent, as serialized BigIntegers.
 */
public final class AppPublicKey {
    public final Object value;

    public AppPublicKey() throws Exception {
        InputStream stream = getClass().getResourceAsStream("/assets/public_app_vooma_live.key");
        ObjectInputStream objectInput = new ObjectInputStream(new BufferedInputStream(stream));
        // Any read or key-building failure is rethrown as a RuntimeException. The stream is closed
        // in every case.
        try {
            BigInteger modulus = (BigInteger) objectInput.readObject();
            BigInteger exponent = (BigInteger) objectInput.readObject();
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
            this.value = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        } catch (Exception e) {
            throw new RuntimeException("Spurious serialisation error", e);
        } finally {
            objectInput.close();
        }
    }
}
