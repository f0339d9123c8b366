/*
 * Starts the screen that follows a tap on one of a policy row's buttons. It uses the PolicyItem at
 * the stored position in the adapter's policies list. PolicyListAdapter creates one instance per
 * button with the row's position, so that index must still be valid when the tap arrives. Most
 * data travels as intent extras. The coverage list and the payment display mode are passed through
 * static fields instead.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.BuyPolicyActivity;
import com.velrotro.android.Insuarance.Activities.MakeClaimActivity;
import com.velrotro.android.Insuarance.Activities.PolicyCoveragesActivity;

import java.util.ArrayList;

import insurance.model.PolicyItem;
import app.insurance.ui.QuotePaymentFragment;

public final class PolicyActionListener implements View.OnClickListener {
    public final int kind;
    public final PolicyListAdapter adapter;
    /**
     * Captured when the row is built. If the list shrinks before the tap, get throws
     * IndexOutOfBoundsException.
     */
    public final int position;

    public PolicyActionListener(PolicyListAdapter policyListAdapter, int position, int kind) {
        this.kind = kind;
        this.adapter = policyListAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind 0 opens a claim, 1 buys the policy, anything else shows its coverages
        switch (this.kind) {
            case 0:
                int i = this.position;
                PolicyListAdapter policyListAdapter = this.adapter;
                Intent intent = new Intent(policyListAdapter.context, MakeClaimActivity.class);
                // The agreement id is the only item field that the claim screen receives.
                intent.putExtra("agreementId", ((PolicyItem) policyListAdapter.policies.get(i)).agreementId);
                policyListAdapter.context.startActivity(intent);
                return;
            case 1:
                int i2 = this.position;
                PolicyListAdapter policyListAdapter2 = this.adapter;
                Intent buyPolicyIntent = new Intent(policyListAdapter2.context, BuyPolicyActivity.class);
                ArrayList arrayList2 = policyListAdapter2.policies;
                // The quote id, amount, name and both dates are copied out of the same item.
                buyPolicyIntent.putExtra("quoteID", ((PolicyItem) arrayList2.get(i2)).quoteId);
                buyPolicyIntent.putExtra("amount", ((PolicyItem) arrayList2.get(i2)).amount);
                buyPolicyIntent.putExtra("policyName", ((PolicyItem) arrayList2.get(i2)).name);
                buyPolicyIntent.putExtra("endDate", ((PolicyItem) arrayList2.get(i2)).endDate);
                buyPolicyIntent.putExtra("startDate", ((PolicyItem) arrayList2.get(i2)).startDate);
                policyListAdapter2.context.startActivity(buyPolicyIntent);
                // Set right after startActivity. The launched screen's code only runs after this
                // handler returns on the UI thread, so the value is already in place by then.
                QuotePaymentFragment.displayMode = 2;
                return;
            default:
                int i3 = this.position;
                PolicyListAdapter policyListAdapter3 = this.adapter;
                Intent policyCoveragesIntent = new Intent(policyListAdapter3.context, PolicyCoveragesActivity.class);
                ArrayList arrayList3 = policyListAdapter3.policies;
                policyCoveragesIntent.putExtra("productName", ((PolicyItem) arrayList3.get(i3)).name);
                policyCoveragesIntent.putExtra("productDescription", ((PolicyItem) arrayList3.get(i3)).description);
                // Coverages go through the static PolicyListAdapter.selectedCoverages rather than
                // the intent. The field is set before the screen starts and is overwritten on
                // every coverages tap.
                PolicyListAdapter.selectedCoverages = ((PolicyItem) arrayList3.get(i3)).coverages;
                policyListAdapter3.context.startActivity(policyCoveragesIntent);
                return;
        }
    }
}
