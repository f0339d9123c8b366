/*
 * Shows insured policies as rows that switch between a collapsed panel and an expanded panel, with
 * pay, claim, coverages and action buttons. Each getView call inflates a new row and fills a
 * PolicyViewHolder. It picks icons from the static InsuranceDetailsFragment.insurancePremium, and
 * the policy's hideActions flag and status decide which buttons appear. It then wires the
 * listeners: PolicyActionListener for claim, pay and coverages, and ClickAnimationListener for
 * switching panels. The context and policies fields are public and must be set before the list
 * asks for rows.
 */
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

import com.velrotro.android.R;
import java.util.ArrayList;

import insurance.model.PolicyItem;
import app.insurance.ui.InsuranceDetailsFragment;
import app.view.ClickListener;

public final class PolicyListAdapter extends BaseAdapter {
    /**
     * Static hand-off of a coverage list to the coverages screen. PolicyActionListener writes it,
     * and every instance shares it.
     */
    public static ArrayList selectedCoverages;
    public Context context;
    /**
     * Overwritten by each getView call with the flag of the row just built, so it holds only the
     * most recent row's value, not a setting for the whole list.
     */
    public boolean hideActions;
    /**
     * Raw list of PolicyItem. The listeners read from it by position when a button is tapped.
     */
    public ArrayList policies;

    @Override // android.widget.Adapter
    public final int getCount() {
        // policies must be non-null before the list is attached, or this throws
        // NullPointerException.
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
        // convertView is ignored. Each call builds a new row, a new holder and new listener
        // objects.
        View row = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.item_policy_list, (ViewGroup) null);
        PolicyViewHolder policyViewHolder = new PolicyViewHolder();
        policyViewHolder.nameView = (TextView) row.findViewById(R.id.item_product_list_title_view);
        policyViewHolder.dueDateView = (TextView) row.findViewById(R.id.due_date_view);
        policyViewHolder.headerNameView = (TextView) row.findViewById(R.id.header_name_view);
        policyViewHolder.headerQuoteIdView = (TextView) row.findViewById(R.id.header_quote_id_view);
        policyViewHolder.quoteIdView = (TextView) row.findViewById(R.id.quote_id_view);
        policyViewHolder.agreedSinceView = (TextView) row.findViewById(R.id.agreed_since_view);
        policyViewHolder.policyNumberView = (TextView) row.findViewById(R.id.policy_number_view);
        policyViewHolder.statusView = (TextView) row.findViewById(R.id.item_status_view);
        TextView textView = (TextView) row.findViewById(R.id.item_policy_list_text_view);
        policyViewHolder.backView = (RelativeLayout) row.findViewById(R.id.collapsed_layout);
        policyViewHolder.frontView = (LinearLayout) row.findViewById(R.id.expanded_layout);
        policyViewHolder.coveragesButton = (LinearLayout) row.findViewById(R.id.coverages_button);
        policyViewHolder.claimButton = (RelativeLayout) row.findViewById(R.id.claim_button);
        policyViewHolder.payButton = (RelativeLayout) row.findViewById(R.id.item_pay_button);
        policyViewHolder.actionButton = (RelativeLayout) row.findViewById(R.id.item_action_button);
        policyViewHolder.iconBackground = (RelativeLayout) row.findViewById(R.id.icon_background);
        policyViewHolder.expandedIconBackground = (RelativeLayout) row.findViewById(R.id.expanded_icon_background);
        policyViewHolder.iconView = (ImageView) row.findViewById(R.id.item_policy_list_icon_view);
        policyViewHolder.expandedIconView = (ImageView) row.findViewById(R.id.expanded_icon_view);
        // Rows start collapsed, with the expanded front panel hidden and the collapsed back panel
        // shown.
        policyViewHolder.frontView.setVisibility(View.GONE);
        policyViewHolder.backView.setVisibility(View.VISIBLE);
        int insurancePremium = InsuranceDetailsFragment.insurancePremium;
        // Only the values 113 and 70 replace the icons and their backgrounds. Any other value
        // keeps the drawables defined in the layout.
        if (insurancePremium == 113) {
            policyViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_policylistadapter_3));
            policyViewHolder.iconBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_policylistadapter_2));
            policyViewHolder.expandedIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_policylistadapter_3));
            policyViewHolder.expandedIconBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_policylistadapter_2));
        } else if (insurancePremium == 70) {
            policyViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_policylistadapter_4));
            policyViewHolder.iconBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_policylistadapter));
            policyViewHolder.expandedIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_policylistadapter_4));
            policyViewHolder.expandedIconBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_policylistadapter));
        }
        // A list holding exactly one policy shows its row already expanded. With two or more
        // policies, every row starts collapsed.
        if (this.policies.size() == 1) {
            policyViewHolder.backView.setVisibility(View.GONE);
            policyViewHolder.frontView.setVisibility(View.VISIBLE);
        }
        // This row's flag is stored on the adapter before it is read.
        this.hideActions = ((PolicyItem) this.policies.get(position)).hideActions;
        // hideActions takes priority, so pay and claim are both hidden whatever the status is.
        // Otherwise status must be non-null, and the comparison ignores case, so "UNPAID" also
        // shows the pay button.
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
        // Claim uses code 0, pay uses code 1 and coverages uses code 2, all bound to this position
        // and matching the switch in PolicyActionListener. The action button gets ClickListener
        // with code 26 and no position.
        policyViewHolder.claimButton.setOnClickListener(new PolicyActionListener(this, position, 0));
        policyViewHolder.actionButton.setOnClickListener(new ClickListener(26, this));
        policyViewHolder.payButton.setOnClickListener(new PolicyActionListener(this, position, 1));
        // Both panel listeners get this row's holder, so the animation only touches this row's
        // views.
        policyViewHolder.frontView.setOnClickListener(new ClickAnimationListener(this, policyViewHolder, 0));
        policyViewHolder.backView.setOnClickListener(new ClickAnimationListener(this, policyViewHolder, 1));
        policyViewHolder.coveragesButton.setOnClickListener(new PolicyActionListener(this, position, 2));
        row.setTag(policyViewHolder);
        String name = ((PolicyItem) this.policies.get(position)).name;
        boolean hideActions = ((PolicyItem) this.policies.get(position)).hideActions;
        ((PolicyItem) this.policies.get(position)).coverages.toString();
        policyViewHolder.nameView.setText(((PolicyItem) this.policies.get(position)).name);
        policyViewHolder.headerNameView.setText(((PolicyItem) this.policies.get(position)).name);
        // The two dates use different helpers. agreedDate goes through formatInsuranceDate, while
        // startDate goes through formatClaimDate and appears under the "Due date" label.
        policyViewHolder.agreedSinceView.setText("Agreed since: " + AppUtils.formatInsuranceDate(((PolicyItem) this.policies.get(position)).agreedDate));
        policyViewHolder.dueDateView.setText("Due date: " + AppUtils.formatClaimDate(((PolicyItem) this.policies.get(position)).startDate));
        // Status and policy number are written through FieldUtils.appendAndShow, which takes a
        // label builder, the value and the target view, instead of a direct setText.
        FieldUtils.appendAndShow(new StringBuilder("Policy Status: "), ((PolicyItem) this.policies.get(position)).status, policyViewHolder.statusView);
        FieldUtils.appendAndShow(new StringBuilder("Policy Number: "), ((PolicyItem) this.policies.get(position)).policyNumber, policyViewHolder.policyNumberView);
        // The quote id is shown twice, once in the panel body and once in the header.
        policyViewHolder.quoteIdView.setText(((PolicyItem) this.policies.get(position)).quoteId);
        policyViewHolder.headerQuoteIdView.setText(((PolicyItem) this.policies.get(position)).quoteId);
        return row;
    }
}
