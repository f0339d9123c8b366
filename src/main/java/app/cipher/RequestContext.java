/*
 * Encrypts and decrypts strings with AES in CBC mode without padding, using a key and IV that are
 * either built by patching config templates at fixed positions or taken directly from the
 * application. Each constructor sets key and ivText and then calls initCipher, which derives
 * keySpec, iv and the shared cipher. encrypt and decrypt both re-initialise that one cipher on
 * every call. encrypt may first hex-encode the text through the TypedWrapper, then pads it with
 * spaces to whole 16-byte blocks. decrypt hex-decodes its input and returns the raw plaintext
 * bytes with any padding still attached.
 */
package app.cipher;

import app.core.TypedWrapper;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.MyApplication;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RequestContext {
    public final String key, ivText;
    public SecretKeySpec keySpec;
    public IvParameterSpec iv;
    public Cipher cipher;
    public boolean encodeFirst;
    public TypedWrapper encoder;

    /**
     * Builds lowercase hex with two characters per byte, so byte 0x0A becomes "0a" and 0xFF
     * becomes "ff". Null input returns null, and an empty array returns "".
     */
    public static String toHex(byte[] arr) {
        if (arr == null) {
            return null;
        }
        String result = "";
        for (byte c : arr) {
            if ((c & 0xFF) < 16) {
                // Values below 16 give Integer.toHexString only one digit, so the extra "0" keeps
                // every byte two characters wide.
                result = FieldUtils.builderOf(result, "0").append(Integer.toHexString(c & 0xFF)).toString();
            } else {
                result = FieldUtils.builderOf(result).append(Integer.toHexString(c & 0xFF)).toString();
            }
        }
        return result;
    }
    public RequestContext(MyApplication application) {
        encodeFirst = false;
        encoder = new TypedWrapper(17, 0);
        // encodeFirst ends up true here, so this constructor's encrypt always runs the text
        // through encoder before AES.
        encodeFirst = true;
        StringBuilder keyBuilder = new StringBuilder(application.config.keyTemplate);
        StringBuilder ivBuilder = new StringBuilder(application.config.ivTemplate);
        // The key template must be at least 8 characters, the IV template at least 7 and
        // charSource at least 7, or these setCharAt/charAt calls throw
        // StringIndexOutOfBoundsException.
        keyBuilder.setCharAt(3, application.config.charSource.charAt(5));
        keyBuilder.setCharAt(6, application.config.charSource.charAt(6));
        keyBuilder.setCharAt(7, '!');
        ivBuilder.setCharAt(4, application.config.charSource.charAt(6));
        ivBuilder.setCharAt(5, application.config.charSource.charAt(5));
        ivBuilder.setCharAt(6, '@');
        key = new String(keyBuilder);
        ivText = new String(ivBuilder);
        initCipher(); // Initialize the Cipher
    }
    /**
     * flag is never read. encodeFirst stays false and encoder stays null, so encrypt does no
     * pre-encoding for instances built here.
     */
    public RequestContext(MyApplication application, int flag) {
        encodeFirst = false;
        key = application.cipherKey;
        ivText = application.cipherIv;
        initCipher();
    }

    public final byte[] decrypt(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            // Re-initialising before each use resets the CBC chain to the fixed IV, so every call
            // starts from the same state.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // Decode hex pairs into bytes
            byte[] decodedValue = null;
            // Odd-length input drops its last character (length / 2). A one-character string
            // leaves decodedValue null, and doFinal then fails; that failure is rethrown with the
            // "[decrypt] " prefix.
            if(encrypted.length() >= 2) {
                decodedValue = new byte[encrypted.length() / 2];
                for (int i = 0; i < decodedValue.length; i++) {
                    decodedValue[i] = (byte) Integer.parseInt(encrypted.substring(i * 2, i * 2 + 2), 16);
                }
            }
            // With NoPadding, the decoded byte count must be a multiple of 16. The returned bytes
            // still end with the spaces that encrypt appended.
            return cipher.doFinal(decodedValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("[decrypt] " + ex.getMessage());
        }

    }
    /**
     * Checked exceptions, including the empty-input one, leave through sneakyThrow, so this method
     * needs no throws clause.
     */
    public final byte[] encrypt(String plainText) {
        try {
            // Check preconditions
            if (plainText == null || plainText.length() == 0) {
                throw new Exception("Empty string");
            }

            if (encodeFirst) {
                plainText = TypedWrapper.toHex(encoder.encrypt(plainText));
            }

            try {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
                // Pad with spaces up to the next multiple of the block size
                int padLength = 16 - plainText.getBytes().length % 16;
                for (int i = 0; i < padLength; i++) {
                    plainText = plainText + " ";
                }
                // Return the encrypted bytes
                byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
                return encryptedBytes;
            } catch (Exception ex) {
                throw new Exception("[encrypt] " + ex.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void initCipher() {
        // AES accepts only 16-, 24- or 32-byte keys and a 16-byte IV here. Other lengths are only
        // rejected later, when cipher.init runs inside encrypt or decrypt.
        iv = new IvParameterSpec(ivText.getBytes());
        keySpec = new SecretKeySpec(key.getBytes(), "AES");
        try {
            // If the lookup fails, the exception is only printed and cipher stays null. Later
            // encrypt or decrypt calls then fail and wrap that error.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

}
