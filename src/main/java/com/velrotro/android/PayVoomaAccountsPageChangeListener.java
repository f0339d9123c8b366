package com.velrotro.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Page listener for the pay accounts tabs. With position 0 it only restyles tabs; with any other
 * value it also handles accessibility, the bottom bar and manual tab styling.
 */
public final class PayVoomaAccountsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PayVoomaAccountsActivity activity;
    public final int position;

    public PayVoomaAccountsPageChangeListener(PayVoomaAccountsActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // This switches on the field given at construction, not on the selected page argument.
        switch (this.position) {
            case 0:
                activity.updateTabStyles(position);
                break;
            default:
                activity.slidingTabs.announceForAccessibility(PayVoomaAccountsActivity.tabTitle(position));

                // Page 2 is never stored as selectedTab, so the last of pages 0 and 1 is
                // remembered, and the bottom bar is hidden on page 2.
                if (position != 2) {
                    activity.selectedTab = position;
                }
                if (position == 2) {
                    activity.bottomBar.setVisibility(View.GONE);
                } else {
                    activity.bottomBar.setVisibility(View.VISIBLE);
                }

                // Country code "254" uses a layout with extra views inside the second tab; other
                // countries have only two tab styles.
                if (activity.app.settings.reference.equals("254")) {
                    // This assumes the tab strip's first child holds at least two RelativeLayout
                    // tabs; any other layout throws a ClassCastException or NullPointerException
                    // here.
                    final RelativeLayout personalView = ((RelativeLayout) ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(0));
                    final RelativeLayout historyView = ((RelativeLayout) ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(1));
                    TextView personalPayText = personalView.findViewById(android.R.id.text1);
                    TextView payHistoryText = historyView.findViewById(android.R.id.text1);

                    // These views are looked up in the second tab and exist only in the "254"
                    // layout.
                    LinearLayout buyAirtimeText = historyView.findViewById(R.id.buyAirtimeTabText);
                    LinearLayout donateText = historyView.findViewById(R.id.donateTabText);
                    switch (position) {
                        case 0:
                            personalView.setBackgroundResource(R.drawable.tab_background_dark);
                            historyView.setBackgroundResource(R.drawable.tab_checked_background);

                            personalPayText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                            payHistoryText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            buyAirtimeText.setVisibility(View.GONE);
                            donateText.setVisibility(View.VISIBLE);
                            break;
                        // On page 2 both tab labels are white and the airtime view shows in place
                        // of the donate view.
                        case 2:
                            personalView.setBackgroundResource(R.drawable.round_background_dark);
                            historyView.setBackgroundResource(R.drawable.tab_checked_background);

                            personalPayText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            payHistoryText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            buyAirtimeText.setVisibility(View.VISIBLE);
                            donateText.setVisibility(View.GONE);
                            break;
                        default:
                            personalView.setBackgroundResource(R.drawable.round_background_dark);
                            historyView.setBackgroundResource(R.drawable.bg_history_view);

                            personalPayText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            payHistoryText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                            buyAirtimeText.setVisibility(View.GONE);
                            donateText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    final RelativeLayout personalView = ((RelativeLayout) ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(0));
                    final RelativeLayout historyView = ((RelativeLayout) ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(1));
                    TextView personalPayText = personalView.findViewById(android.R.id.text1);
                    TextView payHistoryText = historyView.findViewById(android.R.id.text1);

                    // Page 1 highlights the second tab; any other page, including 2, uses the page
                    // 0 look.
                    switch (position) {
                        case 1:
                            personalView.setBackgroundResource(R.drawable.round_background_dark);
                            historyView.setBackgroundResource(R.drawable.round_background_light);

                            personalPayText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            payHistoryText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                            break;
                        default:
                            personalView.setBackgroundResource(R.drawable.tab_background_dark);
                            historyView.setBackgroundResource(R.drawable.bg_background);

                            personalPayText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                            payHistoryText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            break;
                    }
                }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
