/*
 * Derives an 11-character key from a package name and a signature string. It takes the SHA-256 of
 * "pkg sign" in UTF-8, keeps the first 9 bytes, Base64-encodes them and trims the result.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class AppKeyHasher extends ContextWrapper {

    public static String hashPackageKey(final String pkg, final String sign) {
        final String key = pkg +
                " " +
                sign;
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key.getBytes(StandardCharsets.UTF_8));
            byte[] sha = md.digest();
            // Nine bytes always encode to exactly 12 Base64 characters, so no padding arises and
            // substring(0, 11) has enough input.
            sha = Arrays.copyOfRange(sha, 0, 9);
            final String hashKey = Base64.encodeToString(sha, Base64.NO_WRAP + Base64.NO_PADDING)
                    .substring(0, 11);
            new StringBuilder("pkg: ").append(pkg).append(" -- hash: ").append(hashKey);
            return hashKey;
        } catch (final NoSuchAlgorithmException e) {
            // Callers get null if the platform has no SHA-256 provider.
            return null;
        }
    }

    public AppKeyHasher(final Context context) {
        super(context);
    }
}
