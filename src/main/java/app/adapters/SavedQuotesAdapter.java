package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ItemClickListener2;
import com.velrotro.android.R;

import insurance.model.SavedQuoteItem;

import java.util.ArrayList;

/**
 * The customer's saved quotes (QuotesActivity.firstList, SavedQuoteItem rows). context and items are
 * set by QuotesFragment before the list is shown. Each row flips between a collapsed face (name and
 * price) and an expanded one (product type, provider, quote id, expiry); its COVERAGES button opens
 * a popup whose item shows the quote's coverages, handed over in selectedCoverages.
 */
public final class SavedQuotesAdapter extends BaseAdapter {
    public static ArrayList selectedCoverages;
    public Context context;
    public ArrayList items;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(this.context).inflate(R.layout.item_saved_quote, parent, false);
        QuoteViewHolder holder = new QuoteViewHolder();
        holder.backView = row.findViewById(R.id.saved_quote_collapsed);
        holder.frontView = row.findViewById(R.id.saved_quote_expanded);
        holder.nameView = row.findViewById(R.id.saved_quote_name);
        holder.priceView = row.findViewById(R.id.saved_quote_price);
        holder.titleView = row.findViewById(R.id.saved_quote_title);
        holder.providerView = row.findViewById(R.id.saved_quote_provider);
        holder.quoteIdView = row.findViewById(R.id.saved_quote_id);
        holder.expiryView = row.findViewById(R.id.saved_quote_expiry);
        holder.menuButton = row.findViewById(R.id.saved_quote_menu);
        row.setTag(holder);

        SavedQuoteItem quote = (SavedQuoteItem) this.items.get(position);
        holder.nameView.setText(quote.name);
        holder.priceView.setText("KES " + AppUtils.formatAmount(quote.price));
        holder.titleView.setText(quote.productType);
        holder.providerView.setText(quote.provider);
        holder.quoteIdView.setText("Quote ID: " + quote.quoteId);
        holder.expiryView.setText("Expires on: " + AppUtils.formatInsuranceDate(quote.expiryDate));

        holder.frontView.setOnClickListener(new QuoteAnimationListener(this, holder, 0));
        holder.backView.setOnClickListener(new QuoteAnimationListener(this, holder, 1));
        holder.menuButton.setOnClickListener(new ItemClickListener2(this, position, holder, 4));
        return row;
    }
}
