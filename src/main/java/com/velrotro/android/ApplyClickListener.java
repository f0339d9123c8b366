package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.util2.DeviceInfo;

import java.util.ArrayList;

/**
 * Click handler for ApplyFragment. Mode 0 opens the contact-me form, mode 1 opens link 1, and any
 * other mode opens link 2.
 */
public final class ApplyClickListener implements View.OnClickListener
{

    public ApplyClickListener(ApplyFragment applyFragment, int i)
    {
        super();

        mode = i;
        owner = applyFragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                int DEFAULT_MODE = ApplyFragment.DEFAULT_MODE;
                // contactChoices is a shared static list. It is cleared first so repeated clicks
                // do not stack up copies of the five product entries.
                ArrayList<AccountItem> list = ContactMeFragment.contactChoices;
                list.clear();
                list.add(new AccountItem(1L, "ACCOUNT", "", "", "", ""));
                list.add(new AccountItem(1L, "CARD", "", "", "", ""));
                list.add(new AccountItem(1L, "LOAN", "", "", "", ""));
                list.add(new AccountItem(1L, "MOBILE BANKING", "", "", "", ""));
                list.add(new AccountItem(1L, "INTERNET BANKING", "", "", "", ""));

                try
                {
                    // The dialing code falls back to "254" when none is saved. Both branches set
                    // the same values, so every code reaches ProductContactMeActivity.
                    SharedPreferences preferences = owner.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
                    String countryDialingCode = preferences.getString("PS_USER_DIALING_CODE", "254");

                    if (countryDialingCode.equals("250") || countryDialingCode.equals("256") || countryDialingCode.equals("255") || countryDialingCode.equals("257"))
                    {
                        // These static fields are set before startActivity, so they hold the new
                        // values when the screen opens.
                        ContactMeFragment.showProductSpinner = true;
                        ContactMeFragment.selectedProduct = DeviceInfo.applyNowLabel(owner.getActivity(), owner.app);
                        ProductContactMeActivity.title = DeviceInfo.applyNowLabel(owner.getActivity(), owner.app);
                        owner.startActivity(new Intent(owner.getActivity(), ProductContactMeActivity.class));
                    }
                    else
                    {
                        ContactMeFragment.showProductSpinner = true;
                        ContactMeFragment.selectedProduct = DeviceInfo.applyNowLabel(owner.getActivity(), owner.app);
                        ProductContactMeActivity.title = DeviceInfo.applyNowLabel(owner.getActivity(), owner.app);
                        owner.startActivity(new Intent(owner.getActivity(), ProductContactMeActivity.class));
                    }
                    break;
                }
                catch (Exception e)
                {
                    break;
                }

            case 1:
                ApplyFragment.openLink(owner, 1);

                break;
            default:
                ApplyFragment.openLink(owner, 2);

                break;
        }
    }

    public final int mode;
    public final ApplyFragment owner;
}
