/*
 * Reacts to page changes of a ViewPager in SavingsActivity; only onPageSelected does any work, and
 * the scroll callbacks are left empty. In mode 0 it announces the selected page's label and
 * reapplies montserratTypeface to the first two tab rows. It then swaps their icons so the row for
 * the selected page shows its active icon. Any other mode hands the position to selectTab.
 */
package com.velrotro.android;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;


/**
 * mode picks the behaviour and is not a page index: 0 restyles the tab strip, and any other
 * value delegates to selectTab.
 */
public final class SavingsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final SavingsActivity host;

    public SavingsPageChangeListener(SavingsActivity savingsActivity, int mode) {
        this.mode = mode;
        this.host = savingsActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int mode = this.mode;
        SavingsActivity savingsActivity = this.host;
        switch (mode) {
            case 0:
                // tabEntries2.get(position) needs an entry for every page index; page 2 needs a third entry. The
                // strip's first child must hold at least two rows, each with text1 and tab_img.
                savingsActivity.tabStrip.announceForAccessibility(savingsActivity.tabEntries.get(position).label);
                // Rows are taken by position inside the strip's first child, so the first row
                // pairs with tabEntries index 0 and the second with index 1.
                RelativeLayout savingsRow = (RelativeLayout) ((ViewGroup) savingsActivity.tabStrip.getChildAt(0)).getChildAt(0);
                RelativeLayout loanRow = (RelativeLayout) ((ViewGroup) savingsActivity.tabStrip.getChildAt(0)).getChildAt(1);
                TextView savingsRowTextView = savingsRow.findViewById(android.R.id.text1);
                TextView loanRowTextView = loanRow.findViewById(android.R.id.text1);
                // Both rows get the typeface on every selection, not only the newly selected one.
                savingsRowTextView.setTypeface(savingsActivity.montserratTypeface);
                loanRowTextView.setTypeface(savingsActivity.montserratTypeface);
                ImageView savingsIcon = savingsRow.findViewById(R.id.tab_img);
                ImageView loanIcon = loanRow.findViewById(R.id.tab_img);
                // Page 0 makes the first row active and the second plain; any page other than 0
                // and 2, such as 1, makes the second row active; page 2 leaves both rows plain.
                if (position == 0) {
                    savingsIcon.setImageResource(savingsActivity.tabEntries.get(0).activeIcon);
                    loanIcon.setImageResource(savingsActivity.tabEntries.get(1).icon);
                    return;
                } else if (position != 2) {
                    savingsIcon.setImageResource(savingsActivity.tabEntries.get(0).icon);
                    loanIcon.setImageResource(savingsActivity.tabEntries.get(1).activeIcon);
                    return;
                } else {
                    savingsIcon.setImageResource(savingsActivity.tabEntries.get(0).icon);
                    loanIcon.setImageResource(savingsActivity.tabEntries.get(1).icon);
                    return;
                }
            default:
                savingsActivity.selectTab(position);
                return;
        }
    }
}
