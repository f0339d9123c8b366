package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;

import insurance.model.PolicyItem;
import app.insurance.ui.InsuranceDetailsFragment;
import app.view.ClickListener;

/**
 * List adapter for policies; context and policies must be set before the list is shown, since
 * getCount and getView use them without a null check.
 */
public final class PolicyListAdapter extends BaseAdapter {
    /**
     * Static hand-off of the tapped row's coverages to the coverages screen; it is overwritten on
     * every coverages tap.
     */
    public static ArrayList selectedCoverages;
    public Context context;
    public boolean hideActions;
    public ArrayList policies;

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.policies.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.policies.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context = this.context;
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131558955, (ViewGroup) null);
        PolicyViewHolder policyViewHolder = new PolicyViewHolder();
        policyViewHolder.nameView = (TextView) inflate.findViewById(2131365101);
        policyViewHolder.dueDateView = (TextView) inflate.findViewById(2131364961);
        policyViewHolder.headerNameView = (TextView) inflate.findViewById(2131365102);
        policyViewHolder.headerQuoteIdView = (TextView) inflate.findViewById(2131365125);
        policyViewHolder.quoteIdView = (TextView) inflate.findViewById(2131365126);
        policyViewHolder.agreedSinceView = (TextView) inflate.findViewById(2131364889);
        policyViewHolder.policyNumberView = (TextView) inflate.findViewById(2131365139);
        policyViewHolder.statusView = (TextView) inflate.findViewById(2131365171);
        TextView textView = (TextView) inflate.findViewById(2131365103);
        policyViewHolder.backView = (RelativeLayout) inflate.findViewById(2131362293);
        policyViewHolder.frontView = (LinearLayout) inflate.findViewById(2131363886);
        policyViewHolder.coveragesButton = (LinearLayout) inflate.findViewById(2131363214);
        policyViewHolder.claimButton = (RelativeLayout) inflate.findViewById(2131363085);
        policyViewHolder.payButton = (RelativeLayout) inflate.findViewById(2131363202);
        policyViewHolder.actionButton = (RelativeLayout) inflate.findViewById(2131363008);
        policyViewHolder.iconBackground = (RelativeLayout) inflate.findViewById(2131363120);
        policyViewHolder.expandedIconBackground = (RelativeLayout) inflate.findViewById(2131363121);
        policyViewHolder.iconView = (ImageView) inflate.findViewById(2131362809);
        policyViewHolder.expandedIconView = (ImageView) inflate.findViewById(2131362810);
        // Rows start collapsed; the single-policy check below may override this.
        policyViewHolder.frontView.setVisibility(View.GONE);
        policyViewHolder.backView.setVisibility(View.VISIBLE);
        // The icon set depends on a static value in InsuranceDetailsFragment; any value other than
        // the two checked leaves the layout's default icons.
        int insurancePremium = InsuranceDetailsFragment.insurancePremium;
        if (insurancePremium == 113) {
            policyViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(2131231464));
            policyViewHolder.iconBackground.setBackground(context.getResources().getDrawable(2131231078));
            policyViewHolder.expandedIconView.setImageDrawable(context.getResources().getDrawable(2131231464));
            policyViewHolder.expandedIconBackground.setBackground(context.getResources().getDrawable(2131231078));
        } else if (insurancePremium == 70) {
            policyViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(2131231467));
            policyViewHolder.iconBackground.setBackground(context.getResources().getDrawable(2131230895));
            policyViewHolder.expandedIconView.setImageDrawable(context.getResources().getDrawable(2131231467));
            policyViewHolder.expandedIconBackground.setBackground(context.getResources().getDrawable(2131230895));
        }
        // With exactly one policy the row is shown already expanded.
        if (this.policies.size() == 1) {
            policyViewHolder.backView.setVisibility(View.GONE);
            policyViewHolder.frontView.setVisibility(View.VISIBLE);
        }
        // This row's flag is stored on the adapter before it is read.
        this.hideActions = ((PolicyItem) this.policies.get(position)).hideActions;
        if (this.hideActions) {
            policyViewHolder.payButton.setVisibility(View.GONE);
            policyViewHolder.claimButton.setVisibility(View.GONE);
        } else if (((PolicyItem) this.policies.get(position)).status.equalsIgnoreCase("unpaid")) {
            // unpaid policies offer payment, the others offer a claim
            policyViewHolder.payButton.setVisibility(View.VISIBLE);
            policyViewHolder.claimButton.setVisibility(View.GONE);
        } else {
            policyViewHolder.payButton.setVisibility(View.GONE);
            policyViewHolder.claimButton.setVisibility(View.VISIBLE);
        }
        String agreementId = ((PolicyItem) this.policies.get(position)).agreementId;
        // Each listener captures this row's position, so claim, pay and coverages act on the item
        // shown here.
        policyViewHolder.claimButton.setOnClickListener(new PolicyActionListener(this, position, 0));
        policyViewHolder.actionButton.setOnClickListener(new ClickListener(26, this));
        policyViewHolder.payButton.setOnClickListener(new PolicyActionListener(this, position, 1));
        policyViewHolder.frontView.setOnClickListener(new ClickAnimationListener(this, policyViewHolder, 0));
        policyViewHolder.backView.setOnClickListener(new ClickAnimationListener(this, policyViewHolder, 1));
        policyViewHolder.coveragesButton.setOnClickListener(new PolicyActionListener(this, position, 2));
        inflate.setTag(policyViewHolder);
        String name = ((PolicyItem) this.policies.get(position)).name;
        boolean hideActions = ((PolicyItem) this.policies.get(position)).hideActions;
        ((PolicyItem) this.policies.get(position)).coverages.toString();
        policyViewHolder.nameView.setText(((PolicyItem) this.policies.get(position)).name);
        policyViewHolder.headerNameView.setText(((PolicyItem) this.policies.get(position)).name);
        policyViewHolder.agreedSinceView.setText("Agreed since: " + AppUtils.formatInsuranceDate(((PolicyItem) this.policies.get(position)).agreedDate));
        policyViewHolder.dueDateView.setText("Due date: " + AppUtils.formatClaimDate(((PolicyItem) this.policies.get(position)).startDate));
        FieldUtils.appendAndShow(new StringBuilder("Policy Status: "), ((PolicyItem) this.policies.get(position)).status, policyViewHolder.statusView);
        FieldUtils.appendAndShow(new StringBuilder("Policy Number: "), ((PolicyItem) this.policies.get(position)).policyNumber, policyViewHolder.policyNumberView);
        policyViewHolder.quoteIdView.setText(((PolicyItem) this.policies.get(position)).quoteId);
        policyViewHolder.headerQuoteIdView.setText(((PolicyItem) this.policies.get(position)).quoteId);
        return inflate;
    }
}
