package panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrotro.android.ProductFilterFragment;

/**
 * Ends the closing animation of a deals-list panel: the panel, shrunk back onto the button it grew
 * from, is hidden and the button shown again (also when the closing is cancelled by another
 * animation), and no animation is running any more.
 */
public final class PanelCloseListener extends AnimatorListenerAdapter {
    public final ProductFilterFragment fragment;
    public final RelativeLayout anchor;
    public final ViewGroup panel;

    public PanelCloseListener(ProductFilterFragment fragment, RelativeLayout anchor, ViewGroup panel) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        close();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        close();
    }

    private void close() {
        anchor.setAlpha(1f);
        panel.setVisibility(View.GONE);
        fragment.runningAnimator = null;
    }
}
