/*
 * Supplies a fixed number of article pages to a pager. Each position gets a new fragment that
 * carries its index under "pos", and each created page is also recorded in the static pager's
 * position map.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renlelix.views.JazzyViewPager;

public final class EventPagerAdapter extends FragmentStatePagerAdapter {
	
	
	public final int count;
	
	public EventPagerAdapter(FragmentManager fragmentManager, int count) {
		super(fragmentManager);
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		FullEventActivity.ArticleFragment articleFragment = new FullEventActivity.ArticleFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		articleFragment.setArguments(args);
		return articleFragment;
	}

	/**
	 * Makes the pager treat every page as stale after a data change and rebuild it.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		JazzyViewPager pager = FullEventActivity.viewPager;
		// The static pager may be null, and then the page is returned unrecorded.
		if (pager != null) {
			pager.pageObjects.put(position, page);
		}
		return page;
	}
	
	
	
}
