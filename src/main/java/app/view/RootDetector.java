/*
 * Looks for signs of root access in two ways: a named binary in any directory of a search path
 * list, and any package from a given list that the package manager knows. Each check scans its
 * whole input, logs every hit instead of stopping at the first, and returns whether anything was
 * found.
 */
package app.view;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.scottyab.rootbeer.RootPaths;
import com.scottyab.rootbeer.util.QLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Root access detection.
 *
 */
public final class RootDetector {
    public boolean dismissing;
    /** The Context whose package manager the package checks use. */
    public Object host;
    /** Whether the native probe logs its debug messages. */
    public boolean showLog;

    /**
     * The existence test uses new File(dir, binaryName), and the concatenated string is used only
     * for the log line.
     */
    public static boolean hasSuBinary(String binaryName) {
        String[] searchPaths = RootPaths.getSearchPaths();
        boolean found = false;
        for (String dir : searchPaths) {
            String fullPath = FieldUtils.concat(dir, binaryName);
            if (new File(dir, binaryName).exists()) {
                QLog.v(new StringBuilder().append(fullPath).append(" binary detected!"));
                found = true;
            }
        }
        return found;
    }

    public final boolean hasRootPackage(ArrayList packageNames) {
        // host must already be a Context, so an instance made with the no-argument constructor
        // needs host set before this call.
        PackageManager packageManager = ((Context) this.host).getPackageManager();
        boolean found = false;
        for (String packageName : (ArrayList<String>) packageNames) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the log line means the package is present.
                packageManager.getPackageInfo(packageName, 0);
                QLog.e(packageName + " ROOT management app detected!");
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return found;
    }

    public RootDetector(Object host, boolean dismissing) {
        initState(host, dismissing);
    }
    public RootDetector() {

    }


    private void initState(Object host, boolean dismissing) {
        this.host = host;
        this.dismissing = dismissing;
    }

}
