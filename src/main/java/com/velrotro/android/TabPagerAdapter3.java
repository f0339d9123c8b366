package com.velrotro.android;

import android.os.Bundle;

/**
 * Adapter whose page count and pages depend on type: type 0 uses loanOffers and BillerFragment
 * pages, any other type uses cachedRates and OfferFragment pages.
 */
public final class TabPagerAdapter3 extends androidx.fragment.app.X_2 {
    public final int type;

    public TabPagerAdapter3(androidx.fragment.app.P_2 fragmentManager, int type) {
        super(fragmentManager);
        this.type = type;
    }

    @Override
    public final float f() {
        switch (type) {
            case 0:
                return HomeFragment2.fadeAlpha;
            default:
                return 1.0f;
        }
    }

    @Override
    public final int c() {
        switch (type) {
            case 0:
                return HomeFragment2.loanOffers.size();
            default:
                return HomeFragment2.cachedRates.size();
        }
    }

    @Override
    public final androidx.fragment.app.w_2 n(int i) {
        switch (type) {
            case 0:
                BillerFragment fragment = new BillerFragment();
                Bundle args = new Bundle();
                // Fragments receive only their index and read their data from the shared static
                // lists.
                args.putInt("BILLERPOSITION", i);
                fragment.i0(args);
                return fragment;
            default:
                OfferFragment offerFragment = new OfferFragment();
                Bundle offerArgs = new Bundle();
                offerArgs.putInt("OFFERPOSITION", i);
                offerFragment.i0(offerArgs);
                return offerFragment;
        }
    }
}
