/*
 * Packs many one-argument navigation callbacks into one class, where the kind fixed at
 * construction picks the case invoke runs. Kinds 0 and 1 unwrap a context, 2 and 3 configure
 * animation and pop-up builders, 4 to 7 defer to findDestination, 8 steps to a parent view, 9
 * reads a back stack from a view tag, and any other kind takes a nav options builder and only
 * null-checks it. Shared instances exist for kinds 2, 3, 6 and 7. The builder cases return the
 * unit value.
 */
package app.nav;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import com.velrotro.android.ParcelPreconditions;

import core.UnitValue;

import functions.SingleArgFunction;

import lambda.BaseLambda;

import java.lang.ref.WeakReference;

/** Single-argument navigation helpers; {@link #kind} selects the behaviour. */
public final class NavActionFunction extends BaseLambda implements SingleArgFunction {

    /**
     * Shared instance that sets both fields of the AnimBuilder it receives to 0; NavActionRunner
     * invokes it on a builder whose fields it has just set to -1.
     */
    public static final NavActionFunction clearAnimations = new NavActionFunction(2);

    /**
     * Shared instance that marks the PopUpToBuilder it receives as inclusive.
     */
    public static final NavActionFunction popUpToInclusive = new NavActionFunction(3);

    /**
     * Shared instance whose findDestination always returns null after the null check.
     */
    public static final NavActionFunction destinationAction = new NavActionFunction(6);

    /**
     * Shared instance that returns a graph's start node, searching parents, or null for a
     * destination that is not a graph.
     */
    public static final NavActionFunction destinationsAction = new NavActionFunction(7);

    public final int kind;

    public NavActionFunction(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * The argument's runtime type must match kind, for example an AnimBuilder for kind 2, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            case 0, 1: {
                return unwrapContext((Context) obj);
            }
            case 2: {
                final AnimBuilder animBuilder = (AnimBuilder) obj;
                ParcelPreconditions.checkNotNullParameter(animBuilder, "$this$anim");
                animBuilder.enterAnim = 0;
                animBuilder.exitAnim = 0;
                return unit;
            }
            case 3: {
                final PopUpToBuilder popUpToBuilder = (PopUpToBuilder) obj;
                ParcelPreconditions.checkNotNullParameter(popUpToBuilder, "$this$popUpTo");
                popUpToBuilder.inclusive = true;
                return unit;
            }
            case 4, 5, 6, 7: {
                NavDestination navDestination = (NavDestination) obj;
                return this.findDestination(navDestination);
            }
            case 8: {
                View view = (View) obj;
                ParcelPreconditions.checkNotNullParameter(view, "it");
                // Null when the view has no parent or its parent is not itself a View, so repeated
                // calls climb the hierarchy only up to that point.
                ViewParent parentOrNull = view.getParent();
                return parentOrNull instanceof View ? (View) parentOrNull : null;
            }
            case 9: {
                View view = (View) obj;
                ParcelPreconditions.checkNotNullParameter(view, "it");
                // The tag may hold either a weak reference or the back stack itself; both forms
                // are accepted.
                Object tag = view.getTag(2131363832);
                WeakReference<NavBackStack> weakReference = tag
                        instanceof WeakReference
                        ? (WeakReference<NavBackStack>) tag
                        : null;
                // A cleared weak reference yields null with no fallback to the direct check,
                // because the tag was a reference and not a back stack.
                return weakReference != null
                        ? (NavBackStack) weakReference.get()
                        : tag instanceof NavBackStack ? (NavBackStack) tag : null;
            }
            // Every kind not listed, negatives included, only null-checks the builder and returns
            // unit.
            default: {
                NavOptionsBuilder navOptionsBuilder = (NavOptionsBuilder) obj;
                ParcelPreconditions.checkNotNullParameter(navOptionsBuilder, "$this$navOptions");
                return unit;
            }
        }
    }

    /** Returns the base context of a {@link ContextWrapper}, else null. */
    public final Context unwrapContext(Context context) {
        ParcelPreconditions.checkNotNullParameter(context, "it");
        // Unwraps one layer per call; a context that is not a wrapper yields null, not the context
        // itself.
        if (context instanceof ContextWrapper) {
            Context baseContext =
                    ((ContextWrapper) context).getBaseContext();
            return baseContext;
        }
        return null;
    }

    /**
     * Kinds 4, 5 and 6 only null-check the destination and return null; kind 7 and any kind
     * outside 4 to 6 take the default branch.
     */
    public final NavDestination findDestination(NavDestination navDestination) {
        switch (kind) {
            case 4: {
                ParcelPreconditions.checkNotNullParameter(navDestination, "destination");
                return null;
            }
            case 5: {
                ParcelPreconditions.checkNotNullParameter(navDestination, "destination");
                return null;
            }
            case 6: {
                ParcelPreconditions.checkNotNullParameter(navDestination, "it");
                return null;
            }
            default: {
                ParcelPreconditions.checkNotNullParameter(navDestination, "it");
                // Looks up NavGraph.START_ID with searchParents true, so the search may go beyond
                // this graph.
                return navDestination instanceof NavGraph
                        ? ((NavGraph) navDestination).findNode(
                                NavGraph.START_ID,
                                /* searchParents= */ true)
                        : null;
            }
        }
    }
}
