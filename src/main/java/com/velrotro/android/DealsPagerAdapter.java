package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A pager of deal cards on the deals screen (DealsFragment): type 0 pages the list of all deals
 * (BillerDetailFragment), type 1 the recent deals (RecentDealFragment). Each page gets its
 * deal's position in "BILLERPOSITION".
 */
public final class DealsPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList items;
    public final int type;

    public DealsPagerAdapter(FragmentActivity activity, ArrayList items, int type) {
        super(activity.getSupportFragmentManager());
        this.items = items;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment page = type == 0 ? new BillerDetailFragment() : new RecentDealFragment();
        Bundle args = new Bundle();
        args.putInt("BILLERPOSITION", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Pages are rebuilt whenever the deal lists are refreshed.
        return POSITION_NONE;
    }
}
