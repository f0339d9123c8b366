package com.velrotro.android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.Loans.MSMELoansActivity;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

// Page-change callbacks shared by several screens; caseIndex tells which screen target is.
public final class SharedTabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Selects the branch in onPageSelected and onPageScrollStateChanged, and so decides which
     * class target is cast to; a mismatched pair fails with ClassCastException on the first
     * callback.
     */
    public final int caseIndex;
    /**
     * Held strongly for the listener's whole life, so the screen it points at stays reachable as
     * long as the pager keeps this listener.
     */
    public final Object target;

    /**
     * No checks here: an unknown caseIndex falls to the default branch, which casts target to
     * SocialEventsActivity.
     */
    public SharedTabPageChangeListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        // Every branch casts target to its own screen class before use, so caseIndex and target
        // have to be chosen together.
        switch (caseIndex) {
            case 0: {
                BiasharaSmartTabbedActivity host = (BiasharaSmartTabbedActivity) this.target;
                // Reads the shared static cachedItems, so position must be below its size or get
                // throws IndexOutOfBoundsException.
                host.tabLayout.announceForAccessibility(((BiasharaTab) BiasharaSmartTabbedActivity.cachedItems.get(position)).name);
                return;
            }
            case 1: {
                DashboardActivity host = (DashboardActivity) this.target;
                host.tabLayout.announceForAccessibility(host.getTabTitle(position));
                // Assumes the first child of tabLayout holds at least three RelativeLayout tabs,
                // each with a text1 TextView; fewer tabs or another view type throws here.
                RelativeLayout tab1 = (RelativeLayout) ((ViewGroup) host.tabLayout.getChildAt(0)).getChildAt(0);
                RelativeLayout tab2 = (RelativeLayout) ((ViewGroup) host.tabLayout.getChildAt(0)).getChildAt(1);
                RelativeLayout tab3 = (RelativeLayout) ((ViewGroup) host.tabLayout.getChildAt(0)).getChildAt(2);
                TextView text1 = tab1.findViewById(android.R.id.text1);
                TextView text2 = tab2.findViewById(android.R.id.text1);
                TextView text3 = tab3.findViewById(android.R.id.text1);
                // All three tabs get the same typeface, so only background, text colour and tags
                // change with the selection below.
                text1.setTypeface(host.mediumFont);
                text2.setTypeface(host.mediumFont);
                text3.setTypeface(host.mediumFont);
                // Both tags are looked up in the second tab only, so their visibility is set there
                // whatever page is selected.
                LinearLayout newTag = (LinearLayout) tab2.findViewById(R.id.new_tag);
                LinearLayout offerTag = (LinearLayout) tab2.findViewById(R.id.offer_tag);
                // Exactly one tab gets white text and the matching highlighted background; the
                // others get black text.
                if (position == 0) {
                    tab1.setBackgroundResource(R.drawable.bg_tab1_2);
                    tab2.setBackgroundResource(R.drawable.bg_tab2);
                    tab3.setBackgroundResource(R.drawable.bg_tab3);
                    text1.setTextColor(ContextCompat.getColor(host, android.R.color.white));
                    text2.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    text3.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    newTag.setVisibility(View.GONE);
                    offerTag.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tab1.setBackgroundResource(R.drawable.bg_tab1);
                    tab2.setBackgroundResource(R.drawable.bg_tab2);
                    tab3.setBackgroundResource(R.drawable.bg_tab3_2);
                    text1.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    text2.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    text3.setTextColor(ContextCompat.getColor(host, android.R.color.white));
                    newTag.setVisibility(View.VISIBLE);
                    offerTag.setVisibility(View.GONE);
                } else {
                    tab1.setBackgroundResource(R.drawable.bg_tab1);
                    tab2.setBackgroundResource(R.drawable.bg_tab2_2);
                    tab3.setBackgroundResource(R.drawable.bg_tab3);
                    text1.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    text2.setTextColor(ContextCompat.getColor(host, android.R.color.white));
                    text3.setTextColor(ContextCompat.getColor(host, android.R.color.black));
                    newTag.setVisibility(View.GONE);
                    offerTag.setVisibility(View.GONE);
                }
                return;
            }
            case 2: {
                // Any failure here, such as an index outside events or a missing analytics object,
                // is swallowed, so a swipe never crashes the screen but may log nothing.
                try {
                    // Set before the analytics bundle is built, so the index is stored even when
                    // logging then fails.
                    FullEventActivity.currentIndex = position;
                    Bundle params = new Bundle();
                    params.putString("item_id", String.valueOf(FullEventActivity.events.get(position).id));
                    params.putString("item_name", FullEventActivity.events.get(position).text);
                    params.putString("item_category", FullEventActivity.events.get(position).type);
                    // Tells this view_item event apart from ones logged when an item is opened
                    // another way.
                    params.putString("item_opened_from", "Swipe");
                    ((FullEventActivity) this.target).analytics.logEvent("view_item", params);
                } catch (Exception ex) {
                    // ignore
                }
                return;
            }
            // This screen reacts only to scroll state changes, handled in
            // onPageScrollStateChanged.
            case 3:
                return;
            case 4: {
                QuotesActivity host = (QuotesActivity) this.target;
                host.highlightTab(position);
                return;
            }
            case 5: {
                KCBProductsActivity host = (KCBProductsActivity) this.target;
                // Only two labels: position 0 reads "Apply Now" and every other position reads
                // "Browse".
                String label = (position == 0) ? "Apply Now" : "Browse";
                host.tabLayout.announceForAccessibility(label);
                return;
            }
            case 6: {
                // Positions 2 and up get one background and 0 and 1 another; both arms of the
                // following if apply the same value to the same four views.
                int tabBackground = (position >= 2) ? R.drawable.bg_tab_two : R.drawable.ic_tabpagechangelistener2;
                if (position >= 2) {
                    LoadingActivity host = (LoadingActivity) this.target;
                    host.tabOne.setBackgroundResource(tabBackground);
                    host.tabTwo.setBackgroundResource(tabBackground);
                    host.tabThree.setBackgroundResource(tabBackground);
                    host.hiddenLabel.setBackgroundResource(tabBackground);
                } else {
                    LoadingActivity host = (LoadingActivity) this.target;
                    host.tabOne.setBackgroundResource(tabBackground);
                    host.tabTwo.setBackgroundResource(tabBackground);
                    host.tabThree.setBackgroundResource(tabBackground);
                    host.hiddenLabel.setBackgroundResource(tabBackground);
                }
                // Runs after the shared reset above, so these per-page settings override it.
                if (position == 0) {
                    {
                        LoadingActivity host = (LoadingActivity) this.target;
                        host.toolbar.setBackgroundResource(R.color.onboarding_brand);
                        host.learnMoreLabel.setTextColor(host.getResources().getColor(android.R.color.white));
                        host.applyToolbarStyle(1);
                        host.tabOne.setBackgroundResource(R.drawable.bg_tab_three);
                        host.tabTwo.setBackgroundResource(R.drawable.bg_tab_two);
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.GONE);
                        host.cardLayoutFive.setBackgroundResource(R.drawable.bg_card_layout_five_2);
                        host.labelOne.setTextColor(host.getResources().getColor(R.color.dropdown_label_text));
                        host.cardLayoutFive.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    {
                        LoadingActivity host = (LoadingActivity) this.target;
                        host.toolbar.setBackgroundResource(android.R.color.white);
                        host.learnMoreLabel.setTextColor(host.getResources().getColor(R.color.onboarding_brand));
                        host.applyToolbarStyle(0);
                        host.tabOne.setBackgroundResource(R.drawable.bg_tab_one);
                        host.tabTwo.setBackgroundResource(R.drawable.bg_tab_one);
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_two);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.GONE);
                        host.cardLayoutFive.setBackgroundResource(R.drawable.bg_card_layout_five);
                        host.labelOne.setTextColor(host.getResources().getColor(R.color.onboarding_brand));
                        host.cardLayoutFive.setVisibility(View.INVISIBLE);
                    }
                } else if (position == 2) {
                    {
                        LoadingActivity host = (LoadingActivity) this.target;
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.INVISIBLE);
                        host.cardLayoutThree.setVisibility(View.VISIBLE);
                    }
                } else {
                    {
                        LoadingActivity host = (LoadingActivity) this.target;
                        host.hiddenLabel.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
            // Mirrors case 6 step for step but casts target to LoadingActivity_Huawei; changes to
            // one branch need the same change in the other.
            case 7: {
                int tabBackground = (position >= 2) ? R.drawable.bg_tab_two : R.drawable.ic_tabpagechangelistener2;
                if (position >= 2) {
                    LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                    host.tabOne.setBackgroundResource(tabBackground);
                    host.tabTwo.setBackgroundResource(tabBackground);
                    host.tabThree.setBackgroundResource(tabBackground);
                    host.hiddenLabel.setBackgroundResource(tabBackground);
                } else {
                    LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                    host.tabOne.setBackgroundResource(tabBackground);
                    host.tabTwo.setBackgroundResource(tabBackground);
                    host.tabThree.setBackgroundResource(tabBackground);
                    host.hiddenLabel.setBackgroundResource(tabBackground);
                }
                if (position == 0) {
                    {
                        LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                        host.toolbar.setBackgroundResource(R.color.onboarding_brand);
                        host.learnMoreLabel.setTextColor(host.getResources().getColor(android.R.color.white));
                        host.applyToolbarStyle(1);
                        host.tabOne.setBackgroundResource(R.drawable.bg_tab_three);
                        host.tabTwo.setBackgroundResource(R.drawable.bg_tab_two);
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.GONE);
                        host.cardLayoutFive.setBackgroundResource(R.drawable.bg_card_layout_five_2);
                        host.labelOne.setTextColor(host.getResources().getColor(R.color.dropdown_label_text));
                        host.cardLayoutFive.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    {
                        LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                        host.toolbar.setBackgroundResource(android.R.color.white);
                        host.learnMoreLabel.setTextColor(host.getResources().getColor(R.color.onboarding_brand));
                        host.applyToolbarStyle(0);
                        host.tabOne.setBackgroundResource(R.drawable.bg_tab_one);
                        host.tabTwo.setBackgroundResource(R.drawable.bg_tab_one);
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_two);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.GONE);
                        host.cardLayoutFive.setBackgroundResource(R.drawable.bg_card_layout_five);
                        host.labelOne.setTextColor(host.getResources().getColor(R.color.onboarding_brand));
                        host.cardLayoutFive.setVisibility(View.INVISIBLE);
                    }
                } else if (position == 2) {
                    {
                        LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                        host.tabThree.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.INVISIBLE);
                        host.cardLayoutThree.setVisibility(View.VISIBLE);
                    }
                } else {
                    {
                        LoadingActivity_Huawei host = (LoadingActivity_Huawei) this.target;
                        host.hiddenLabel.setBackgroundResource(R.drawable.bg_tab_three);
                        host.labelOne.setVisibility(View.VISIBLE);
                        host.cardLayoutThree.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
            case 8: {
                MSMELoansActivity host = (MSMELoansActivity) this.target;
                host.selectTab(position);
                return;
            }
            case 9: {
                MortgageTabbedActivity host = (MortgageTabbedActivity) this.target;
                // Two labels only: position 0 is "Properties" and every other position is
                // "Trends".
                String title = position == 0 ? "Properties" : "Trends";
                View tabLayout = host.tabLayout;
                // The only branch that guards against a null tabLayout; the other announce
                // branches would throw on one.
                if (tabLayout != null) tabLayout.announceForAccessibility(title);
                return;
            }
            case 10: {
                // First all three dots are reset to a base image, which differs when page 1 is
                // shown; the current page's dot is then set below.
                if (position == 1) {
                    MvisaOnboardingActivity host = (MvisaOnboardingActivity) this.target;
                    host.dot1.setImageResource(R.drawable.ic_dot1_3);
                    host.dot2.setImageResource(R.drawable.ic_dot1_3);
                    host.dot3.setImageResource(R.drawable.ic_dot1_3);
                } else {
                    MvisaOnboardingActivity host = (MvisaOnboardingActivity) this.target;
                    host.dot1.setImageResource(R.drawable.ic_dot1_2);
                    host.dot2.setImageResource(R.drawable.ic_dot1_2);
                    host.dot3.setImageResource(R.drawable.ic_dot1_2);
                }
                if (position == 0) {
                    MvisaOnboardingActivity host = (MvisaOnboardingActivity) this.target;
                    host.dot1.setImageResource(R.drawable.ic_dot1);
                    host.primaryText.setVisibility(View.INVISIBLE);
                    host.buttonLayout.setVisibility(View.VISIBLE);
                    host.secondaryText.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    MvisaOnboardingActivity host = (MvisaOnboardingActivity) this.target;
                    host.dot2.setImageResource(R.drawable.ic_dot1);
                    host.primaryText.setVisibility(View.INVISIBLE);
                    host.buttonLayout.setVisibility(View.VISIBLE);
                    host.secondaryText.setVisibility(View.VISIBLE);
                } else {
                    MvisaOnboardingActivity host = (MvisaOnboardingActivity) this.target;
                    host.dot3.setImageResource(R.drawable.ic_dot1);
                    host.primaryText.setVisibility(View.VISIBLE);
                    host.buttonLayout.setVisibility(View.INVISIBLE);
                    host.secondaryText.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 11: {
                NewsActivity host = (NewsActivity) this.target;
                // position is used as an index into the static visibleCategories, which must hold
                // at least position + 1 entries.
                host.tabLayout.announceForAccessibility(((RecordItem) NewsActivity.visibleCategories.get(position)).label);
                Bundle params = new Bundle();
                params.putString("item_category", ((RecordItem) NewsActivity.visibleCategories.get(position)).label);
                host.analytics.logEvent("view_item_list", params);
                return;
            }
            case 12: {
                PayVoomaActivity host = (PayVoomaActivity) this.target;
                host.selectTab(position);
                return;
            }
            case 13: {
                PaymentsVoomaActivity host = (PaymentsVoomaActivity) this.target;
                host.selectTab(position);
                return;
            }
            case 14: {
                ProductsTabbedActivity host = (ProductsTabbedActivity) this.target;
                host.tabLayout.announceForAccessibility(((ProductCategory) host.categories.get(position)).label);
                return;
            }
            // Catches every caseIndex not listed above, so target must be a SocialEventsActivity
            // for all of them.
            default: {
                String label = position == 0 ? "Facebook" : "Twitter";
                ((SocialEventsActivity) this.target).tabStrip.announceForAccessibility(label);
                return;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only caseIndex 3 reacts to scroll state; all others ignore it.
        switch (caseIndex) {
            case 3: {
                // Pull-to-refresh is only allowed while the pager is idle
                OtherCountryHomeFragment host = (OtherCountryHomeFragment) this.target;
                // 0 is the idle scroll state, so refresh is turned off while the pager is dragged
                // or settling and turned back on once it stops.
                boolean enabled = (state == 0);
                if (host.refreshLayout != null) {
                    host.refreshLayout.setEnabled(enabled);
                }
                return;
            }
            default:
                return;
        }
    }

}
