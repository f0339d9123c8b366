/*
 * Either collects arguments for an ApiCallTask or defers a sheet's slide offset to the next
 * animation frame. For a bottom or side sheet, postOffset stores the newest offset and posts the
 * task runnable only while posted is false. Repeated calls therefore only update the offset until
 * posted is cleared.
 */
package app.connection;

import android.view.View;

import app.common.Feature;
import app.util.Preconditions;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class DeferredSlideTask {
    /** 0 for {@link #build()}, 1 for a bottom sheet, 2 for a side sheet. */
    public int kind;
    /**
     * Holds the Feature array for build, or the sheet behavior for kinds 1 and 2.
     */
    public Object target;
    /**
     * Holds the execute listener for build, or the runnable posted on the sheet's view.
     */
    public Object task;
    public int offset;
    /**
     * For kind 0 this is a flag passed to ApiCallTask, true by default; for the sheets it marks a
     * runnable already posted.
     */
    public boolean posted;

    public DeferredSlideTask() {
        kind = 0;
        posted = true;
        offset = 0;
    }
    public DeferredSlideTask(SideSheetBehavior target) {
        kind = 2;
        this.target = target;
        task = new androidx.activity.d_2(18, this);
    }

    public final ApiCallTask build() {
        // build fails unless an execute listener has been set.
        Preconditions.checkArgument("execute parameter required", (ConfirmClickListener) task != null);
        return new ApiCallTask(this, (Feature[]) target, posted, offset);
    }

    /**
     * Any kind other than 1 takes the side-sheet path.
     */
    public final void postOffset(int offset) {
        switch (kind) {
            case 1:
                Reference reference = ((BottomSheetBehavior) target).l0;
                // With no view yet, or a view already cleared, the offset is not stored and
                // nothing is posted.
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.offset = offset;
                // Once posted is set, later calls only replace the stored offset.
                if (posted) {
                    return;
                }
                ((View) ((BottomSheetBehavior) target).l0.get()).postOnAnimation((Runnable) task);
                posted = true;
                return;
            default:
                Reference reference2 = ((SideSheetBehavior) target).E;
                if (reference2 == null || reference2.get() == null) {
                    return;
                }
                this.offset = offset;
                if (posted) {
                    return;
                }
                ((View) ((SideSheetBehavior) target).E.get()).postOnAnimation((Runnable) task);
                posted = true;
        }
    }

    /**
     * mode is not used, so the result matches the one-argument constructor.
     */
    public DeferredSlideTask(BottomSheetBehavior target, int mode) {
        this(target);
        kind = 1;
    }
    public DeferredSlideTask(BottomSheetBehavior target) {
        kind = 1;
        this.target = target;
        task = new androidx.activity.j_2(26, this);
    }
}
