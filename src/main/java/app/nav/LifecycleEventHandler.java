/*
 * Routes lifecycle events to one of three kinds of target, chosen by the integer kind, so a single
 * observer class serves several owners. Kind 0 expects a NavBackStack target and calls a method on
 * the event. Kind 1 expects a dialog host and acts on create events and on stop events for a
 * dialog that is not showing. Any other kind keeps a StateRegistry's started flag in step with
 * start and stop events.
 */
package app.nav;

import androidx.lifecycle.l_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;

import com.velrotro.android.ParcelPreconditions;

import dialog.DialogHost;

import registry.StateRegistry;

public final class LifecycleEventHandler implements p_2 {

    /**
     * Selects the branch in c: 0 for a back stack, 1 for a dialog host, anything else for a state
     * registry; it must match target's runtime type or the cast throws ClassCastException.
     */
    public final int kind;

    /**
     * Object the event is applied to, cast according to kind.
     */
    public final Object target;

    public LifecycleEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch casts target and null-checks it before looking at the event.
     */
    @Override
    public final void c(r_2 source, l_2 event) {
        switch (kind) {
            case 0: {
                final NavBackStack this_ = (NavBackStack) target;
                ParcelPreconditions.checkNotNullParameter(this_, "this$0");
                event.a();
                return;
            }
            case 1: {
                final com.sun.jna.m_2 this_ = (DialogHost) target;
                ParcelPreconditions.checkNotNullParameter(this_, "this$0");
                if (event == l_2.ON_CREATE) {
                    androidx.fragment.app.p_2 dialogFragment = (androidx.fragment.app.p_2) source;
                    this_.k().getClass();
                    throw null;
                }
                if (event == l_2.ON_STOP
                        && !((androidx.fragment.app.p_2) source).o0().isShowing()) {
                    this_.k().getClass();
                    throw null;
                }
                return;
            }
            // Any kind other than 0 or 1 lands here; only start and stop change the flag, and
            // other events leave it unchanged.
            default: {
                final StateRegistry this_ = (StateRegistry) target;
                ParcelPreconditions.checkNotNullParameter(this_, "this$0");
                if (event
                        == l_2.ON_START) {
                    this_.started = true;
                } else {
                    if (event
                            == l_2.ON_STOP) {
                        this_.started = false;
                    }
                }
            }
        }
    }
}
