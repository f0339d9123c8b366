package app.task;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velrotro.android.TermsActivity;

/**
 * The "terms of service" / "Terms and Conditions" link inside a screen's text: opens TermsActivity,
 * which loads the bank's terms. kind is the terms the link names: 1 the app's terms on the
 * activation screen (PhoneEntryFragment), 2 the terms of the transfer form (FundTransferScreen).
 */
public final class TermsSpan extends ClickableSpan {
    public final int kind;
    public final Fragment host;

    public TermsSpan(int kind, Fragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        TermsActivity.termsType = kind;
        host.startActivity(new Intent(host.getActivity(), TermsActivity.class));
    }
}
