/*
 * Text watcher for the three PIN fields of AppSettings. On each text change it sets the matching
 * error view's background to onboarding_brand: index 0 is the current PIN, 1 the new PIN, and any
 * other value the confirm PIN.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextColorResetWatcher implements TextWatcher {
    public final int index;
    public final AppSettings owner;
    
    public TextColorResetWatcher(AppSettings source, int index) {
        this.index = index;
        this.owner = source;
    }
    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (index) {
            case 0:
                owner.currentPinError.setBackgroundResource(R.color.onboarding_brand);
                break;
            case 1:
                owner.newPinError.setBackgroundResource(R.color.onboarding_brand);
                break;
            default:
                owner.confirmPinError.setBackgroundResource(R.color.onboarding_brand);
        }
    }
    
    /**
     * The other two callbacks do nothing.
     */
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    
    public final void afterTextChanged(Editable s) { }
}
