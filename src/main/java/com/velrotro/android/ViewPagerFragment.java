/*
 * Fragment that inflates a layout holding a ViewPager and, once its activity exists, fills it with
 * a SharedTabPagerAdapter built from this fragment and its child fragment manager.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {
    public static ArrayList pendingItems = new ArrayList();
    public SharedTabPagerAdapter mAdapter;
    public ViewPager viewPager;

    public ViewPagerFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The child fragment manager ties the page fragments to this fragment. viewPager must
        // already be set by onCreateView, which runs first.
        SharedTabPagerAdapter adapter = new SharedTabPagerAdapter(this, this.getChildFragmentManager(), 15);
        this.mAdapter = adapter;
        this.viewPager.setAdapter(adapter);
        // Asks the pager to refresh straight after the adapter is attached.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = ((ViewGroup)inflater.inflate(R.layout.fragment_view_pager, container, false));
        this.viewPager = v.findViewById(R.id.fragment_view_pager);
        return v;
    }
}
