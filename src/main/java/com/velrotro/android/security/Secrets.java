package com.velrotro.android.security;

/**
 * The app's credentials towards the bank's servlet ({@code app_id} and {@code app_pass} of every request)
 * and the other values that the app and the bank's server share. The code keeps none of them: each is
 * read from a setting, the system property {@code bank.<name>}, that the bank's server reads too (the
 * stand-in in {@code stubs/server} sets them when it starts); an unset value is empty.
 */
public class Secrets {

    /** The app's id: setting {@code bank.secret_id}. */
    public String getSecretId() {
        return value("secret_id");
    }

    /** The app's password: setting {@code bank.secret_key}. */
    public String getSecretKey() {
        return value("secret_key");
    }

    /** The shared value of the given name: the system property {@code bank.<name>}, or "" when unset. */
    public static String value(String name) {
        return System.getProperty("bank." + name, "");
    }
}
