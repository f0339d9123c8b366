/*
 * Process-wide state shared by all delegates: a serial executor, locale values, a cached meta-data
 * flag, and a set of weak references to live delegates with its own lock. Subclasses supply the
 * content, menu, lifecycle, title and mode behaviour, and the static helpers read the flag and
 * prune the delegate set.
 */
package app.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import collection.IndexIterator;
import collection.SmallSet;
import collection.SmallSetIterator;
import locales.LocaleSet;

import java.lang.ref.WeakReference;

public abstract class AppDelegate {

    /**
     * Wraps a mode-0 threading executor, so each task gets its own thread but tasks still run in
     * submission order and never overlap.
     */
    public static final SerialExecutor mainExecutor = new SerialExecutor(new ThreadingExecutor(0));
    public static final int MODE_UNSET = -100;

    public static LocaleSet pendingLocales = null;
    public static LocaleSet storedLocales = null;
    public static Boolean autoStoreLocales = null;
    public static boolean localesChecked = false;

    /**
     * Entries are weak references, so a delegate reachable only from here can still be collected;
     * removeActiveDelegate touches the set only while holding activeDelegatesLock.
     */
    public static final SmallSet activeDelegates = new SmallSet(0);
    public static final Object activeDelegatesLock = new Object();
    public static final Object sharedLock = new Object();

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract void onPostResume();

    public abstract boolean onMenuItemSelected(int i);

    public abstract void onRestoreState(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void setContentView(View view);

    public abstract void setLocalMode(int mode);

    public abstract void setTitle(CharSequence title);

    /** Reads the "autoStoreLocales" meta-data of the service once and caches it. */
    public static boolean readAutoStoreLocales(Context context) {
        // Once a value is cached, later calls skip the PackageManager lookup entirely. A missing
        // service caches false.
        if (autoStoreLocales == null) {
            try {
                int defaultFlags = BaseService.defaultFlags;
                int flags = BufferSizes.defaultBufferSize() | 0x80;
                BaseBundle metaData = context.getPackageManager().getServiceInfo(new ComponentName(context, BaseService.class), flags).metaData;
                if (metaData != null) {
                    autoStoreLocales = metaData.getBoolean("autoStoreLocales");
                }
            } catch (PackageManager.NameNotFoundException e) {
                autoStoreLocales = Boolean.FALSE;
            }
        }
        return autoStoreLocales;
    }

    /** Removes the given delegate and any cleared references from the active set. */
    public static void removeActiveDelegate(AppDelegate delegate) {
        synchronized (activeDelegatesLock) {
            SmallSet collection = activeDelegates;
            collection.getClass();
            IndexIterator iterator = new SmallSetIterator(collection);
            // Removing through the iterator keeps the walk valid, so one pass drops both the given
            // delegate and every reference whose delegate was already collected.
            while (iterator.hasNext()) {
                AppDelegate ref = (AppDelegate) ((WeakReference) iterator.next()).get();
                if (ref == delegate || ref == null) {
                    iterator.remove();
                }
            }
        }
    }
}
