/*
 * Shows an offers pager behind a loading state. onCreateView inflates the layout and keeps the
 * ViewPager in a field, onActivityCreated starts a DataLoadTask with this fragment, and the static
 * setContentVisible switches between the progress bar and the pager with its content holder.
 * setContentVisible reads the pager field and the fragment's view, so it has no visible effect
 * before onCreateView has run.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PagerFragment extends Fragment {
    public static final ArrayList pendingItems = new ArrayList<>();
    public ViewPager pager;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View fragmentLayout = (ViewGroup) inflater.inflate(R.layout.fragment_pager, container, false);
        this.pager = (ViewPager) fragmentLayout.findViewById(R.id.offers_pager);
        TextView pageTitleView = (TextView) fragmentLayout.findViewById(R.id.page_title);
        TextView loanPeriodHeaderView = (TextView) fragmentLayout.findViewById(R.id.loan_period_header);
        TextView loanOfferLine1View = (TextView) fragmentLayout.findViewById(R.id.loan_offer_line1);
        TextView loanPeriodTextView = (TextView) fragmentLayout.findViewById(R.id.loan_period_text);
        TextView headerTextView = (TextView) fragmentLayout.findViewById(R.id.loan_offer_header);

        return fragmentLayout;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts once the host activity exists, with this fragment handed to the task.
        DataLoadTask task = new DataLoadTask(PagerFragment.this);
        task.execute();
    }

    public static void setContentVisible(PagerFragment host, boolean showContent) {
        // Any exception, for example from getView returning null once the view is gone, is caught
        // and ignored.
        try {
            ProgressBar loadProgress = (ProgressBar) host.getView().findViewById(R.id.load_progress);
            LinearLayout contentHolder = (LinearLayout) host.getView().findViewById(R.id.content_holder);
            // True shows the pager and content holder and hides the progress bar; false does the
            // opposite, so only one of the two states is visible.
            if (showContent) {
                host.pager.setVisibility(View.VISIBLE);
                loadProgress.setVisibility(View.GONE);
                contentHolder.setVisibility(View.VISIBLE);
            } else {
                host.pager.setVisibility(View.GONE);
                loadProgress.setVisibility(View.VISIBLE);
                contentHolder.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }
}
