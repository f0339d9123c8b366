package loans;

import android.view.View;

/**
 * Set on a whole business-loan row (OfferAndPendingLoanAdapter) so a tap on the row itself does nothing;
 * only the row's upload and review sections act.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
