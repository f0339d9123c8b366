/*
 * Reacts to page selection in the ViewPager of a BankingActivity. In mode 0 the activity's tabs
 * list and tabLayout must hold at least two entries, because positions 0 and 1 are read directly
 * whatever page is selected.
 */
package com.velrotro.android;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;


/**
 * Mode 0 restyles the first two tabs on each page change. Any other mode forwards the position to
 * selectTab.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final BankingActivity activity;

    public TabPageChangeListener(BankingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        BankingActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The selected tab's label is announced for accessibility before the tabs are
                // restyled.
                activity.tabLayout.announceForAccessibility(((TabEntry) activity.tabs.get(position)).label);
                // The tab views sit under the first child of tabLayout; the first two are cast to
                // RelativeLayout and searched for their text1 and imgIcon children.
                RelativeLayout tabOneView = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0);
                RelativeLayout tabTwoView = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1);
                TextView tabOneLabel = tabOneView.findViewById(android.R.id.text1);
                TextView tabTwoLabel = tabTwoView.findViewById(android.R.id.text1);
                tabOneLabel.setTypeface(activity.regularFont);
                tabTwoLabel.setTypeface(activity.regularFont);
                ImageView tabOneIcon = tabOneView.findViewById(R.id.imgIcon);
                ImageView tabTwoIcon = tabTwoView.findViewById(R.id.imgIcon);
                // Position 0 marks the first icon active, and position 2 marks neither. Any other
                // position, such as 1 or 3, marks the second icon active.
                switch (position) {
                    case 0:
                        tabOneIcon.setImageResource(((TabEntry) activity.tabs.get(0)).activeIcon);
                        tabTwoIcon.setImageResource(((TabEntry) activity.tabs.get(1)).icon);
                        break;
                    default:
                        if (position == 2) {
                            tabOneIcon.setImageResource(((TabEntry) activity.tabs.get(0)).icon);
                            tabTwoIcon.setImageResource(((TabEntry) activity.tabs.get(1)).icon);
                        } else {
                            tabOneIcon.setImageResource(((TabEntry) activity.tabs.get(0)).icon);
                            tabTwoIcon.setImageResource(((TabEntry) activity.tabs.get(1)).activeIcon);
                        }
                }
                return;
            default:
                activity.selectTab(position);
                return;
        }
    }
}
