package listeners;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velrotro.android.AccountListFragment;

/**
 * Layout listener of the spending dashboard; kind 5 waits for AccountListFragment's chart area to
 * be laid out, then sizes the pie chart to a square as wide as that area and stops listening.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        if (kind == 5) {
            AccountListFragment fragment = (AccountListFragment) target;
            int width = fragment.chartLayout.getWidth();
            // The first pass may report no width yet; the listener then stays for the next one.
            if (width > 0) {
                fragment.chartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = fragment.pieChart.getLayoutParams();
                params.height = width;
                fragment.pieChart.setLayoutParams(params);
            }
        }
    }
}
