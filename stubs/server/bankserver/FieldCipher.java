package bankserver;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the bank's request servlet (see {@link BankServer}): the field cipher the
 * app uses ({@code app.cipher.RequestContext}, {@code app.core.TypedWrapper}): AES/CBC without padding
 * over the text padded with spaces to whole 16-byte blocks, carried as lower-case hex. One instance is
 * one key and IV.
 */
final class FieldCipher {

    final String key;
    final String iv;

    FieldCipher(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    /** The app's own cipher ({@code TypedWrapper}): settings bank.app_cipher_key and bank.app_cipher_iv. */
    static FieldCipher app() {
        return new FieldCipher(BankServer.setting("app_cipher_key"), BankServer.setting("app_cipher_iv"));
    }

    /**
     * The device cipher ({@code new RequestContext(app)}): key and IV built from the templates
     * (settings bank.key_template, bank.iv_template) with characters of bank.key_chars set in, the way
     * RequestContext builds them from the app's configuration.
     */
    static FieldCipher device() {
        String chars = BankServer.setting("key_chars");
        StringBuilder key = new StringBuilder(BankServer.setting("key_template"));
        StringBuilder iv = new StringBuilder(BankServer.setting("iv_template"));
        key.setCharAt(3, chars.charAt(5));
        key.setCharAt(6, chars.charAt(6));
        key.setCharAt(7, '!');
        iv.setCharAt(4, chars.charAt(6));
        iv.setCharAt(5, chars.charAt(5));
        iv.setCharAt(6, '@');
        return new FieldCipher(key.toString(), iv.toString());
    }

    /** The text encrypted and hex-encoded, as the app's encrypt + toHex give it. */
    String encrypt(String text) {
        try {
            StringBuilder padded = new StringBuilder(text);
            int n = 16 - text.length() % 16;
            for (int i = 0; i < n; i++) {
                padded.append(' ');
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.ISO_8859_1)));
            return toHex(cipher.doFinal(padded.toString().getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of a hex field encrypted under this key, padding removed; null when the value is not a
     * whole number of hex blocks or does not decrypt to printable text under this key.
     */
    String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 32 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.ISO_8859_1)));
            byte[] plain = cipher.doFinal(bytes);
            if (plain[plain.length - 1] != ' ') {
                return null;
            }
            for (byte b : plain) {
                if (b < 0x20 || b > 0x7e) {
                    return null;
                }
            }
            return new String(plain, StandardCharsets.ISO_8859_1).replaceAll(" +$", "");
        } catch (Exception e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
