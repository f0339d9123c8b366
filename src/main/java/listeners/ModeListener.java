package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velrotro.android.ProductFilterFragment;

/**
 * Animation listener of the deals list's panels; kind 12 is the opening animation of a panel: once
 * it ends, or is cancelled by the next one, no animation is running any more.
 */
public final class ModeListener extends AnimatorListenerAdapter {
    public final int kind;
    public final ProductFilterFragment fragment;

    public ModeListener(int kind, ProductFilterFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.runningAnimator = null;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        fragment.runningAnimator = null;
    }
}
