package com.velrotro.android;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.P_2;
import androidx.fragment.app.U_2;

/**
 * Pager adapter that creates one DestinationImageFragment per page,
 * passing the page position as the "pos" argument.
 */
public final class DestinationPagerAdapter extends U_2 {

    /**
     * Fixed at construction; the adapter never grows or shrinks.
     */
    public final int pageCount;

    public DestinationPagerAdapter(P_2 fm, int pageCount) {
        super(fm);

        this.pageCount = pageCount;
    }

    @Override
    public final int c() {
        return pageCount;
    }


    @Override
    public final Fragment n(int position) {
        // Each page gets a new fragment that learns its index only from the "pos" argument, so a
        // recreated fragment restores its page from that argument.
        Fragment destinationImageFragment = new DestinationDetailsActivity.DestinationImageFragment();

        Bundle args = new Bundle();
        args.putInt("pos", position);

        destinationImageFragment.i0(args);
        return destinationImageFragment;

    }

}
