package app.core;

import com.velrotro.android.security.Secrets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own cipher for the fields it sends before a customer's keys exist (activation, app keys,
 * device fingerprints) and for what the server sends back under it ("appk", "ref"). Same scheme as
 * {@link app.cipher.RequestContext}: AES/CBC without padding over the text padded with spaces to whole
 * blocks, carried as hex. Its key and IV are shared with the bank's server through the settings
 * {@code bank.app_cipher_key} and {@code bank.app_cipher_iv} (see {@link Secrets}).
 */
public final class TypedWrapper {

    private final SecretKeySpec keySpec;
    private final IvParameterSpec iv;

    /** Every caller builds it as {@code new TypedWrapper(17, 0)}. */
    public TypedWrapper(int type, int flags) {
        keySpec = new SecretKeySpec(Secrets.value("app_cipher_key").getBytes(), "AES");
        iv = new IvParameterSpec(Secrets.value("app_cipher_iv").getBytes());
    }

    /** The text padded with spaces to whole blocks, encrypted. */
    public byte[] encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            StringBuilder padded = new StringBuilder(text);
            int padLength = 16 - text.getBytes().length % 16;
            for (int i = 0; i < padLength; i++) {
                padded.append(' ');
            }
            return cipher.doFinal(padded.toString().getBytes());
        } catch (Exception e) {
            throw new IllegalStateException("[encrypt] " + e.getMessage(), e);
        }
    }

    /** The bytes of a hex text as {@link #toHex} writes it, decrypted (the padding spaces stay). */
    public byte[] decryptHex(String hex) throws Exception {
        if (hex == null || hex.length() == 0) {
            throw new Exception("Empty string");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        return cipher.doFinal(bytes);
    }

    /** The bytes as lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            if ((b & 0xFF) < 16) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
