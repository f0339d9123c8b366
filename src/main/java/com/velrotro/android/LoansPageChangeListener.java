package com.velrotro.android;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import androidx.viewpager.widget.ViewPager;

public final class LoansPageChangeListener implements ViewPager.OnPageChangeListener {

    public final int mode;
    public final LoansActivity activity;


    public LoansPageChangeListener(final LoansActivity activity, final int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        LoansActivity activity = this.activity;
        switch (mode) {
            case 0:
                ArrayList tabItems = activity.tabs;
                activity.slidingTabs.announceForAccessibility(((TabEntry) tabItems.get(position)).label);
                RelativeLayout relativeLayout1 = (RelativeLayout) ((ViewGroup) activity.slidingTabs.getChildAt(0)).getChildAt(0);
                RelativeLayout relativeLayout2 = (RelativeLayout)((ViewGroup)activity.slidingTabs.getChildAt(0)).getChildAt(1);
                RelativeLayout relativeLayout3 = (RelativeLayout)((ViewGroup)activity.slidingTabs.getChildAt(0)).getChildAt(2);
                TextView tabText1 = relativeLayout1.findViewById(android.R.id.text1);
                TextView tabText2 = relativeLayout2.findViewById(android.R.id.text1);
                TextView tabText3 = relativeLayout2.findViewById(android.R.id.text1);
                tabText1.setTypeface(activity.fontMontserrat);
                tabText2.setTypeface(activity.fontMontserrat);
                ImageView im1 = relativeLayout1.findViewById(R.id.imgTab);
                ImageView im2 = relativeLayout2.findViewById(R.id.imgTab);
                switch (position) {
                    case 0: {
                        im1.setImageResource(((TabEntry) tabItems.get(0)).activeIcon);
                        im2.setImageResource(((TabEntry) tabItems.get(1)).icon);
                        break;
                    }
                    case 2: {
                        im1.setImageResource(((TabEntry) tabItems.get(0)).icon);
                        im2.setImageResource(((TabEntry) tabItems.get(1)).icon);
                        break;
                    }
                    default: {
                        im1.setImageResource(((TabEntry) tabItems.get(0)).icon);
                        im2.setImageResource(((TabEntry) tabItems.get(1)).activeIcon);
                    }
                }
                return;
            default:
                activity.selectTab(position);
        }
    }
}
