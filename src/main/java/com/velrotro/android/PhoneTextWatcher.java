/*
 * Reacts to text typed on a phone entry screen. Mode 0 looks up a country from the typed text and
 * updates the host fragment. Any other mode recolors the host's hint view on each change. The
 * matched country is kept in the static PhoneEntryFragment.selectedCountry, so it outlives this
 * watcher.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.gms.internal.measurement.AppUtils;

public final class PhoneTextWatcher implements TextWatcher {
    public final int mode;
    public final PhoneEntryFragment host;

    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        switch (this.mode) {
            case 0: {
                try {
                    this.host.getActivity();
                    // If findCountry throws, the stack trace is printed and selectedCountry keeps
                    // its earlier value, so the code below may act on the previous match.
                    PhoneEntryFragment.selectedCountry = AppUtils.findCountry(this.host.pendingList, charSequence.toString());
                }
                catch (Exception obj) {
                    obj.printStackTrace();
                }
                if (PhoneEntryFragment.selectedCountry != null) {
                    this.host.countryNameView.setText((CharSequence)PhoneEntryFragment.selectedCountry.value);
                    // On a match, the banner refresh runs after the name is shown.
                    // settings.reference then gets the match's trimmed value with outer spaces
                    // removed.
                    this.host.updateUnsupportedBanner();
                    this.host.app.settings.reference = PhoneEntryFragment.selectedCountry.trimmed.trim();
                }
                else {
                    // A null match leaves settings.reference as it was.
                    this.host.countryNameView.setText((CharSequence)"Wrong Country");
                }
                return;
            }
            default: {
                // Every text change in this mode sets the same terms_link color.
                this.host.hintText.setBackgroundResource(R.color.terms_link);
                return;
            }
        }
    }
    
    public PhoneTextWatcher(final PhoneEntryFragment host, final int mode) {
        this.mode = mode;
        this.host = host;
    }
}
