/*
 * Supplies the pages of an offers ViewPager, with one integer type set at construction choosing
 * the mode for every callback. Type 0 gives BillerFragment pages sized by
 * OtherCountryHomeFragment's static fadeAlpha and counted from its loanOffers list; any other type
 * gives full-width OfferFragment pages counted from its cachedRates list.
 */
package com.velrotro.android;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class HomeOffersPagerAdapter extends FragmentStatePagerAdapter {
    public final int type;

    public HomeOffersPagerAdapter(FragmentManager fragmentManager, int type) {
        super(fragmentManager);
        this.type = type;
    }

    @Override
    public final float getPageWidth(int position) {
        // The returned value is the page's fraction of the pager width, so type 0 pages take
        // whatever share fadeAlpha holds when the pager asks.
        switch (type) {
            case 0:
                return OtherCountryHomeFragment.fadeAlpha;
            default:
                return 1.0f;
        }
    }

    @Override
    public final int getCount() {
        switch (type) {
            case 0:
                return OtherCountryHomeFragment.loanOffers.size();
            default:
                return OtherCountryHomeFragment.cachedRates.size();
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (type) {
            case 0:
                // Each page is a fresh fragment that receives only its position, under
                // BILLERPOSITION for type 0 and OFFERPOSITION otherwise.
                BillerFragment fragment = new BillerFragment();
                Bundle args = new Bundle();
                args.putInt("BILLERPOSITION", position);
                fragment.setArguments(args);
                return fragment;
            default:
                OfferFragment offerFragment = new OfferFragment();
                Bundle offerArgs = new Bundle();
                offerArgs.putInt("OFFERPOSITION", position);
                offerFragment.setArguments(offerArgs);
                return offerFragment;
        }
    }
}
