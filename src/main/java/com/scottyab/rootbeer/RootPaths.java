package com.scottyab.rootbeer;

/**
 * The lists behind rootbeer-lib's checks (its package-private {@code Const}), for SplashActivity's inlined copy of
 * {@link RootBeer#isRooted()} and {@code app.view.RootDetector}.
 */
public final class RootPaths {

    /** Root management apps. */
    public static final String[] ROOT_PACKAGES = Const.knownRootAppsPackages;
    /** Apps that need root or hide it. */
    public static final String[] EXTRA_ROOT_PACKAGES = Const.knownDangerousAppsPackages;
    /** System paths that must not be mounted read-write. */
    public static final String[] MOUNT_PATHS = Const.pathsThatShouldNotBeWritable;

    private RootPaths() {
    }

    /** Directories that the native probe appends "su" to. */
    public static String[] getPrefixes() {
        return Const.getPaths();
    }

    /** Directories searched for su and magisk binaries. */
    public static String[] getSearchPaths() {
        return Const.getPaths();
    }
}
