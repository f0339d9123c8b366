/*
 * Maps a fixed action number to one of the loan-options screen's buttons: action 0 closes the
 * screen, and each other value opens a different loan activity on top of it.
 */
package loans.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;
import com.velrotro.android.Loans.KCBMpesaActivity;
import com.velrotro.android.Loans.LoanOptionsActivity;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.Loans.VoomaLoanActivity;

public final class LoanOptionsClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so one listener instance always performs the same action.
     */
    public final int action;
    public final LoanOptionsActivity activity;

    public LoanOptionsClickListener(LoanOptionsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns right after acting, so exactly one activity is started or the screen
        // is finished per click.
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                Intent vooma = new Intent(this.activity, VoomaLoanActivity.class);
                this.activity.startActivity(vooma);
                return;
            case 2:
                Intent kcb_mobile = new Intent(this.activity, KCBMpesaActivity.class);
                this.activity.startActivity(kcb_mobile);
                return;
            case 3:
                Intent msme = new Intent(this.activity, MSMELoansActivity.class);
                this.activity.startActivity(msme);
                return;

            // Any value other than 0 to 3, not only 4, opens LoanCategoriesActivity.
            default:
                Intent checkoff = new Intent(this.activity, LoanCategoriesActivity.class);
                this.activity.startActivity(checkoff);
                return;
        }
    }
}
