/*
 * Supplies view-pager pages in two modes chosen by pageType. A pageType of 0
 * (View.TEXT_ALIGNMENT_INHERIT) gives BillerFragment pages, counted from HomeFragment.promoList
 * and sized by HomeFragment.scaleFactor. Any other value gives full-width OfferFragment pages
 * counted from HomeFragment.cachedList4. Each page gets its position in its arguments.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    public final int pageType;

    public TabPagerAdapter(FragmentManager fragmentManager, int pageType) {
        super(fragmentManager);
        this.pageType = pageType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment pageFragment;
        Bundle args;
        switch (this.pageType) {
            case View.TEXT_ALIGNMENT_INHERIT:
                pageFragment = new BillerFragment();
                args = new Bundle();
                args.putInt("BILLERPOSITION", position);
                pageFragment.setArguments(args);
                return pageFragment;
            default:
                pageFragment = new OfferFragment();
                args = new Bundle();
                args.putInt("OFFERPOSITION", position);
                pageFragment.setArguments(args);
                return pageFragment;
        }
    }

    @Override
    public int getCount() {
        switch (this.pageType) {
            case View.TEXT_ALIGNMENT_INHERIT:
                return HomeFragment.promoList.size();
            default:
                return HomeFragment.cachedList4.size();
        }
    }

    @Override
    public float getPageWidth(int position) {
        switch (this.pageType) {
            case View.TEXT_ALIGNMENT_INHERIT:
                return HomeFragment.scaleFactor;
            default:
                return 1.0f;
        }
    }
}
