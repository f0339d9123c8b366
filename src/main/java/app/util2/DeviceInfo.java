package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The screens' shared device and wording helpers: the app installation id sent with requests,
 * phone numbers normalised to a country code, and the dialog labels in the user's language.
 */
public final class DeviceInfo {
    public static SharedPreferences.Editor prefsEditor;
    public static String installationId = null;

    /**
     * Every label helper follows one rule: country code "FR" takes the string resource, and
     * anything else gets fixed English text. Here phone code "254" selects a longer English label.
     * settings.language must not be null, since equals is called on it.
     */
    public static String balanceLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return context.getResources().getString(R.string.balance);
        if (myApplication.settings.reference.equals("254"))
            return "AVAILABLE BALANCE";
        return "BALANCE";
    }

    public static String activateNowLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return context.getResources().getString(R.string.activate_now);
        return "ACTIVATE NOW";
    }

    public static String cancelLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return context.getResources().getString(R.string.cancel);
        return "CANCEL";
    }

    /**
     * The connection message is the default, and it is replaced by the processing message whenever
     * AppUtils.isNetworkAvailable(activity) is true. Both messages have an "FR" resource variant.
     */
    public static String errorMessage(FragmentActivity activity, MyApplication myApplication) {
        String err = myApplication.settings.language.equals("FR") ? activity.getResources().getString(R.string.err) : "An error occurred. Kindly check your internet connection";
        if (AppUtils.isNetworkAvailable(activity)) {
            err = myApplication.settings.language.equals("FR") ? activity.getResources().getString(R.string.err2) : "Sorry, we experienced an error while processing your request";
        }

        return err;
    }

    public static String failedLabel(FragmentActivity activity, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return activity.getResources().getString(R.string.failed);
        return "Failed";
    }

    public static String sorryLabel(FragmentActivity activity, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return activity.getResources().getString(R.string.sorry);
        return "Sorry";
    }

    public static String loadingLabel(FragmentActivity activity, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return activity.getResources().getString(R.string.loading);
        return "Loading...";
    }

    /**
     * The result is null when the key is absent. A null key throws
     * from isEmpty before preferences are opened.
     */
    public static String readPreference(Context context, String key) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (key.isEmpty()) {
            throw new IllegalArgumentException("key is empty");
        }
        return context.getSharedPreferences("jkasdkjdjfok", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String successLabel(FragmentActivity activity, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return activity.getResources().getString(R.string.success);
        return "Success";
    }

    public static String applyNowLabel(FragmentActivity activity, MyApplication myApplication) {
        if (myApplication.settings.language.equals("FR"))
            return activity.getResources().getString(R.string.apply_now);
        return "Apply Now";
    }

    /**
     * Creates the INSTALLATION file holding a random UUID on first use, then caches its text for
     * the rest of the process. The file survives restarts, so the id stays the same until app data
     * is removed. On any I/O error the cache stays null, and the next call tries again.
     */
    public static synchronized String installationId(Context context) {
        if (installationId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    FileOutputStream os = new FileOutputStream(file);
                    // Written and later read back with the default charset; a UUID string is plain
                    // ASCII, so the text round-trips.
                    os.write(UUID.randomUUID().toString().getBytes());
                    os.close();
                }
                installationId = readFileText(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * Reads the whole file at once. The file must be under 2 GiB, since its length is cast to int.
     */
    public static String readFileText(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    /**
     * Whitespace is removed before the prefix checks, so " 254 712" matches the code as "254712".
     * A number already starting with the code is kept as is. A leading "+" is only stripped:
     * "+254712" becomes "254712".
     */
    public static String normalizePhoneNumber(String phoneNumber, String countryCode) {
        final String number = phoneNumber.trim().replaceAll("\\s", "");
        return number.startsWith(countryCode) ? number : number.startsWith("+") ? number.substring(1) : number.startsWith("0") ? FieldUtils.builderOf(countryCode).append(number.substring(1)).toString() : FieldUtils.concat(countryCode, number);
    }
}
