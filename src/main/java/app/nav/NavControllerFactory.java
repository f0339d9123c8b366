/*
 * The constructor rejects a null context or navigator provider but stores neither, so instances
 * carry no state.
 */
package app.nav;

import android.content.Context;

import com.velrotro.android.ParcelPreconditions;

import util.FileUtils;

public final class NavControllerFactory {

    static {
        new ThreadLocal<>();
    }

    public NavControllerFactory(Context context, FileUtils navigatorProvider) {
        super();
        ParcelPreconditions.checkNotNullParameter(context, "context");
        ParcelPreconditions.checkNotNullParameter(navigatorProvider, "navigatorProvider");
    }
}
