/*
 * Builds list rows for three insurance item kinds, chosen by viewType: 0 shows ClaimItem claims, 1
 * shows ProductTypeItem names, and any other value shows BalanceItem label and amount pairs.
 * getView dispatches to one bind method per kind. Each bind method inflates a new row without
 * reusing convertView and fills a fresh holder. Claim and product-type rows also get a
 * PositionClickListener carrying the position, a per-kind code and this adapter. The list's
 * element class must match the viewType, or the casts in the bind methods throw
 * ClassCastException.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.AppUtils;
import app.view.PositionClickListener;
import com.velrotro.android.R;

import app.insurance.ui.InsuranceDetailsFragment;
import insurance.model.BalanceItem;
import insurance.model.ClaimItem;
import insurance.model.ProductTypeItem;

import java.util.ArrayList;

public final class InsuranceListAdapter extends BaseAdapter {
    public final int viewType;
    public final Context context;
    public final ArrayList items;

    /**
     * The two-argument form fixes viewType at 2, so this adapter always shows balance rows.
     */
    public InsuranceListAdapter(FragmentActivity context, ArrayList items) {
        this.viewType = 2;
        new ArrayList<>();
        this.context = context;
        this.items = items;
    }

    /**
     * All three branches store the same fields, so viewType only affects which bind method getView
     * calls later.
     */
    public InsuranceListAdapter(FragmentActivity context, ArrayList items, int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case 1:
                this.context = context;
                this.items = items;
                return;
            case 2:
                this.context = context;
                this.items = items;
                return;
            default:
                this.context = context;
                this.items = items;
                return;
        }
    }

    @Override
    public int getCount() {
        // Every branch returns the list size, so an empty list gives no rows.
        switch (viewType) {
            case 1:
                return items.size();
            case 2:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (viewType) {
            case 1:
                return items.get(position);
            case 2:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (viewType) {
            case 1:
                return position;
            case 2:
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Case 0 maps to claims and case 1 to product types; 2 and any other value fall through to
        // balances.
        switch (viewType) {
            case 0:
                return bindClaimRow(position, parent);
            case 1:
                return bindProductTypeRow(position, parent);
            default:
                return bindBalanceRow(position, parent);
        }
    }

    private View bindProductTypeRow(int position, ViewGroup parent) {
        View rowView;
        SingleTextHolder holder;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rowView = inflater.inflate(R.layout.desston_row, null);
        holder = new SingleTextHolder();

        holder.nameView = (TextView) rowView.findViewById(R.id.text_one);

        rowView.setTag(holder);

        String productName = ((ProductTypeItem) items.get(position)).productType;

        holder.nameView.setText(productName);

        // Product-type rows register click code 9, while claim rows use 7.
        rowView.setOnClickListener(new PositionClickListener(position, 9, this));

        return rowView;
    }

    private View bindClaimRow(int position, ViewGroup parent) {
        View rowView;
        ProductRowHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rowView = inflater.inflate(R.layout.item_insurance_list, null);
        holder = new ProductRowHolder();

        holder.titleView = (TextView) rowView.findViewById(R.id.item_insurance_list_title_view);
        holder.dateView = (TextView) rowView.findViewById(R.id.product_label);
        holder.iconView = (ImageView) rowView.findViewById(R.id.item_insurance_list_icon_view);

        rowView.setTag(holder);

        // the row icon follows a shared screen-wide setting
        int iconType = InsuranceDetailsFragment.insuranceType;
        // Only values 1 and 2 set an icon; any other value keeps whatever drawable the freshly
        // inflated layout declares.
        if (iconType == 1) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_policylistadapter_3));
        } else if (iconType == 2) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_insurancelistadapter));
        }

        rowView.setOnClickListener(new PositionClickListener(position, 7, this));

        // The date goes through AppUtils.formatInsuranceDate before display, so the raw submissionDate is never shown
        // directly.
        holder.dateView.setText("Submission Date: " + AppUtils.formatInsuranceDate(((ClaimItem) items.get(position)).submissionDate));
        holder.titleView.setText(((ClaimItem) items.get(position)).title);

        return rowView;
    }

    private View bindBalanceRow(int position, ViewGroup parent) {
        View rowView;
        TwoFieldHolder holder;
        String balance = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rowView = inflater.inflate(R.layout.fastfacts_row, null);
        holder = new TwoFieldHolder();

        holder.titleView = (TextView) rowView.findViewById(R.id.item_multi_type_list_title_view);
        holder.valueView = (TextView) rowView.findViewById(R.id.value);

        rowView.setTag(holder);

        balance = ((BalanceItem) items.get(position)).amount;

        // A null, empty or literal "null" amount in any letter case becomes "0". For example, an
        // amount of "NULL" is shown as "KSH " plus AppUtils.formatAmount("0").
        if (balance == null || balance.isEmpty() || balance.equalsIgnoreCase("null")) {
            balance = "0";
        }

        holder.titleView.setText(((BalanceItem) items.get(position)).label);

        holder.valueView.setText("KSH " + AppUtils.formatAmount(balance));

        return rowView;
    }
}
