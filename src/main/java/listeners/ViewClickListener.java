package listeners;

import android.view.View;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;

/**
 * A tab of the insurance quotes screen: a tap shows its page (0 saved quotes, 1 policies, 2
 * claims) and highlights the tab.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final QuotesActivity activity;
    public final int page;

    public ViewClickListener(QuotesActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.activity.viewPager.setCurrentItem(this.page);
        this.activity.highlightTab(this.page);
    }
}
