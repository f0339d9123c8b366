package loans;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Loans.MSMELoanRepaymentActivity;
import com.velrotro.android.OfferAndPendingLoanAdapter;

import app.adapters.MultiTypeListAdapter;
import model.LoanDetail;

/**
 * A tap on a business-loan row. Kind 0, an active loan (MultiTypeListAdapter): opens its
 * repayment with the loan's reference, name and maturity date. Kind 1, the upload button of a
 * pending application (OfferAndPendingLoanAdapter): the adapter's screen uploads its documents.
 */
public final class LoanClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final int kind;

    public LoanClickListener(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            MultiTypeListAdapter loanAdapter = (MultiTypeListAdapter) adapter;
            LoanDetail loan = (LoanDetail) loanAdapter.items.get(position);
            Intent intent = new Intent(loanAdapter.context, MSMELoanRepaymentActivity.class);
            intent.putExtra("loanreference", loan.loanReference);
            intent.putExtra("loanname", loan.categoryDescription);
            intent.putExtra("maturitydate", loan.maturityDate);
            loanAdapter.context.startActivity(intent);
        } else {
            // OfferAndPendingLoanAdapter keeps the screen's listener in its regularFont field.
            ((ItemListener) ((OfferAndPendingLoanAdapter) adapter).regularFont).onItemSelected(position);
        }
    }
}
