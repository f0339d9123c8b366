/*
 * Supplies a fixed number of pages to a view pager, building each page fragment on demand and
 * telling it which page it is.
 */
package com.velrotro.android;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter that creates one DestinationImageFragment per page,
 * passing the page position as the "pos" argument.
 */
public final class DestinationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Set once at construction; the pager treats positions 0 to pageCount - 1 as valid.
     */
    public final int pageCount;

    public DestinationPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);

        this.pageCount = pageCount;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }


    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position, so each call builds a new instance.
        Fragment destinationImageFragment = new DestinationDetailsActivity.DestinationImageFragment();

        Bundle args = new Bundle();
        args.putInt("pos", position);

        destinationImageFragment.setArguments(args);
        return destinationImageFragment;

    }

}
