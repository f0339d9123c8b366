package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * actionId 0 hides the banner and asks for the passcode through request 522, 1 only hides the
 * banner, and any other value hides it and calls the helper with the activity.
 */
public final class PhoneEntryBannerClickListener implements View.OnClickListener {
    public final int actionId;
    public final PhoneEntryFragment fragment;
    public final DialogHelper holder;

    public PhoneEntryBannerClickListener(PhoneEntryFragment fragment, DialogHelper holder, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int id = this.actionId;
        PhoneEntryFragment fragment = this.fragment;
        DialogHelper helper = this.holder;

        switch (id) {
            case 0:
                helper.banner.setVisibility(View.GONE);

                // This value is read into a local that is never used afterwards.
                String text = PhoneEntryFragment.lastPhoneA;

                // The result comes back to the fragment's result handler with code 522.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case 1:
                helper.banner.setVisibility(View.GONE);
                break;
            default:
                helper.banner.setVisibility(View.GONE);
                AppUtils.openUpdatePage(fragment.getActivity());
                break;
        }
    }
}
