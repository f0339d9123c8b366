package com.velrotro.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener for UserBillerAccountsActivity. position picks the mode, not a page: 0
 * hands the selected tab to onTabSelected, and any other value restyles the tab headers here.
 */
public final class BillerAccountsPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final int position;
    public final UserBillerAccountsActivity activity;

    public BillerAccountsPageChangeListener(final UserBillerAccountsActivity activity, final int position)
    {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int tabId)
    {
        switch (this.position) {
            case 0: {
                activity.onTabSelected(tabId);
                break;
            }
            default: {
                activity.tabLayout.announceForAccessibility(UserBillerAccountsActivity.getTabTitle(tabId));
                // Tab 2 is never stored as selectedTab, so selectedTab keeps the last other tab.
                // The action view is hidden only while tab 2 is selected.
                if (tabId != 2) activity.selectedTab = tabId;
                if (tabId == 2) activity.tabActionView.setVisibility(View.GONE);
                else activity.tabActionView.setVisibility(View.VISIBLE);
                // With reference "254" there are unread indicators and a separate style for tab 2.
                // Otherwise only tab 1 differs from the rest.
                if (activity.app.settings.reference.equals("254"))
                {
                    // Get TAB items
                    final RelativeLayout firstTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0);
                    final RelativeLayout secondTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1);
                    final TextView txtFirst = (TextView) firstTab.findViewById(android.R.id.text1);
                    final TextView txtSecond = (TextView) secondTab.findViewById(android.R.id.text1);
                    // Both indicators are looked up only in the second tab.
                    final LinearLayout unread_indicator_bills = (LinearLayout) secondTab.findViewById(R.id.left_divider);
                    final LinearLayout unread_indicator_bills_inquiries = (LinearLayout) secondTab.findViewById(R.id.right_divider);
                    // Case 0 gives the first tab colour R.color.onboarding_brand, case 2 leaves both titles
                    // white, and every other id gives the second tab that colour. Only these two
                    // tab views are ever restyled.
                    switch (tabId) {
                        case 0: {
                            firstTab.setBackgroundResource(R.drawable.bg_first_tab_4);
                            secondTab.setBackgroundResource(R.drawable.bg_second_tab_2);
                            txtFirst.setTextColor(ContextCompat.getColor(activity, R.color.onboarding_brand));
                            txtSecond.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            unread_indicator_bills.setVisibility(View.GONE);
                            unread_indicator_bills_inquiries.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            firstTab.setBackgroundResource(R.drawable.bg_first_tab_3);
                            secondTab.setBackgroundResource(R.drawable.bg_second_tab_2);
                            txtFirst.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            txtSecond.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            unread_indicator_bills.setVisibility(View.VISIBLE);
                            unread_indicator_bills_inquiries.setVisibility(View.GONE);
                            break;
                        }
                        default: {
                            firstTab.setBackgroundResource(R.drawable.bg_first_tab_3);
                            secondTab.setBackgroundResource(R.drawable.bg_history_view);
                            txtFirst.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            txtSecond.setTextColor(ContextCompat.getColor(activity, R.color.onboarding_brand));
                            unread_indicator_bills.setVisibility(View.GONE);
                            unread_indicator_bills_inquiries.setVisibility(View.GONE);
                            break;
                        }
                    }
                } else {
                    // Get TAB items
                    final RelativeLayout firstTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0);
                    final RelativeLayout secondTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1);
                    final TextView txtFirst = (TextView) firstTab.findViewById(android.R.id.text1);
                    final TextView txtSecond = (TextView) secondTab.findViewById(android.R.id.text1);
                    switch (tabId) {
                        case 1: {
                            firstTab.setBackgroundResource(R.drawable.bg_first_tab_3);
                            secondTab.setBackgroundResource(R.drawable.bg_second_tab_3);
                            txtFirst.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            txtSecond.setTextColor(ContextCompat.getColor(activity, R.color.onboarding_brand));
                            break;
                        }
                        // This covers tab 0, tab 2 and any other id except 1.
                        default:
                            firstTab.setBackgroundResource(R.drawable.bg_first_tab_4);
                            secondTab.setBackgroundResource(R.drawable.bg_background);
                            txtFirst.setTextColor(ContextCompat.getColor(activity, R.color.onboarding_brand));
                            txtSecond.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            break;
                    }
                }
            }
        }
    }
}
