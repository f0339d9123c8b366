package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for tariff entries. Each row shows a name and a value, in one of two layouts chosen
 * by TariffDetailsActivity.tariffCategory.
 */
public final class TariffAdapter extends BaseAdapter {
	public final Context context;
	public final ArrayList<TransferDetails> items;


	public final Typeface lightTypeface;
	public final Typeface regularTypeface;
	public final Typeface mediumTypeface;


	public TariffAdapter(Context context,
			ArrayList<TransferDetails> items) {

		new ArrayList<>();
		this.context = context;
		this.items = items;
		context.getResources();
		// Fonts are loaded once per adapter, not once per row.
		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Light.ttf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Medium.ttf");

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		TransactionViewHolder holder = null;

		// Rows are recycled. A new view stores its holder as the tag, and a reused view returns
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.transfer_details_item, parent, false);
			holder = new TransactionViewHolder();

			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rootLayout);
			holder.detailsLayout = (LinearLayout) convertView
					.findViewById(R.id.detailsLayout);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text_view);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_text_view);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.amount_text_view);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status_text_view);

			convertView.setTag(holder);
		} else {
			holder = (TransactionViewHolder) convertView.getTag();
		}

		// Fonts and spacing are set on every bind, so a recycled row needs no state from its
		// previous use.
		holder.titleText.setTypeface(regularTypeface);
		holder.dateText.setTypeface(mediumTypeface);
		holder.amountText.setTypeface(regularTypeface);
		holder.statusText.setTypeface(lightTypeface);
		holder.statusText.setLineSpacing(0, 1.5F);

		TransferDetails details = items.get(position);
        // The value is trimmed first, so " 0 " also shows as FREE. Any other value is passed
        // through as HTML.
        String displayValue = details.value.trim();
        int selectedIndex = TariffActivity.selectedIndex;
        if (displayValue.equals("0"))
            displayValue = "FREE";

        holder.titleText.setText(details.name);

		holder.dateText.setText(details.name);

        holder.amountText.setText(Html.fromHtml(displayValue));
        holder.statusText.setText(Html.fromHtml(displayValue));

        // Categories 1, 2 and 5 use rootLayout, and every other category uses detailsLayout. Both
        // visibilities are set each time because a recycled row may carry the other layout's
        // state.
        if (TariffDetailsActivity.tariffCategory == 1 || TariffDetailsActivity.tariffCategory == 5 || TariffDetailsActivity.tariffCategory == 2){
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.detailsLayout.setVisibility(View.GONE);}
        else{
            holder.rootLayout.setVisibility(View.GONE);
            holder.detailsLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
	}



}
