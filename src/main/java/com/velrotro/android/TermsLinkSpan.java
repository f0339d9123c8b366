/*
 * When tapped, the span first unchecks its checkbox and then sends an ACTION_VIEW intent for a
 * link chosen by index, started from host cast to the fragment or activity type that index
 * expects. If starting the activity throws, for example because no installed app handles the link,
 * a long toast is shown instead. Links for indexes 0, 3 and 5 and the default case are one URL,
 * and those for 1 and 2 are another.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

// ClickableSpan that unchecks its checkbox and opens a terms or policy link
public final class TermsLinkSpan extends ClickableSpan {
    /**
     * Checkbox to uncheck when the link is tapped
     */
    public final CheckBox checkBox;
    /**
     * Selects both the link and the host type: 0 PhoneEntryFragment, 1 HomeFragment, 2
     * OtherCountryHomeFragment, 3 AccountInfoFragment, 4 EnrollmentFragment, 5
     * MobileServicesFragment, 6 MvisaOnboardingActivity, and any other value PaymentFragment.
     */
    public final int index;
    /**
     * Held as Object and cast only in onClick, so a wrong type is not caught at construction.
     */
    public final Object host;

    public TermsLinkSpan(Object host, CheckBox checkBox, int index) {
        super();
        this.index = index;
        this.host = host;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The box is unchecked before the intent is built, so it is cleared even if the
                // link then fails to open.
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://ke.bank.example/media/uploads/2015/07/14/MK%20T&Cs.pdf"));
                    ((PhoneEntryFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    // Fragment hosts supply getActivity() as the toast context. A host of the
                    // wrong type also fails the cast in the try, and the same cast repeated here
                    // throws again, so that exception leaves onClick; host must therefore match
                    // index.
                    Toast.makeText(((PhoneEntryFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://group.bank.example/privacy-policy"));
                    ((HomeFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((HomeFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://group.bank.example/privacy-policy"));
                    ((OtherCountryHomeFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((OtherCountryHomeFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://ke.bank.example/media/uploads/2015/07/14/MK%20T&Cs.pdf"));
                    ((AccountInfoFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((AccountInfoFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://rewards.bank.example/ke/pdf/RewardsTermsandCondition.pdf"));
                    ((EnrollmentFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((EnrollmentFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://ke.bank.example/media/uploads/2015/07/14/MK%20T&Cs.pdf"));
                    ((MobileServicesFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((MobileServicesFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW", Uri.parse(""));
                    ((MvisaOnboardingActivity) host).startActivity(termsIntent);
                } catch (Exception e) {
                    // The activity host is itself a Context, so it is passed to the toast directly
                    // rather than through getActivity().
                    Toast.makeText(((MvisaOnboardingActivity) host), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            // Any index above 6 opens the same PDF through a PaymentFragment host.
            default:
                // Negative indexes also land here, so they too need a PaymentFragment host.
                checkBox.setChecked(false);
                try {
                    Intent termsIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://ke.bank.example/media/uploads/2015/07/14/MK%20T&Cs.pdf"));
                    ((PaymentFragment) host).startActivity(termsIntent);
                } catch (Exception e) {
                    Toast.makeText(((PaymentFragment) host).getActivity(), "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
