package loans;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Loans.MSMELoanRequestActivity;

import app.adapters.MultiTypeListAdapter;

/**
 * A tap on a business-loan limit row (MultiTypeListAdapter, limits): kind 0 is the row's loan
 * section, kind 1 the whole row; either opens the loan request against that limit.
 */
public final class EligibleClickListener implements View.OnClickListener {
    public final MultiTypeListAdapter adapter;
    public final int kind;

    public EligibleClickListener(MultiTypeListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, MSMELoanRequestActivity.class));
    }
}
