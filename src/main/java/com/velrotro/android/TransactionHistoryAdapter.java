/*
 * Turns a list of DealItem records into transaction history rows, reusing each row's views through
 * a TransactionRowHolder kept in the view tag. getView picks one of three bindings by item.kind:
 * kinds -1 and -2 show a date, amount and detail, each parsing its date with a different pattern.
 * Every other kind is a full transaction whose title, image and icon depend on its service code
 * and customer id. lookupMap supplies image URLs for BPS rows, and appState.settings supplies the
 * user's account number and profile image path. The three typefaces are created once in the
 * constructor and applied again to every row.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;

/**
 * Adapter for the transaction history rows.
 */
public final class TransactionHistoryAdapter extends BaseAdapter {

    /**
     * Application context.
     */
    public final Context context;

    /** Items. */
    public ArrayList items = new ArrayList();

    /** Look up map. */
    public HashMap lookupMap = new HashMap();

    /**
     * Application global state.
     */
    public final MyApplication appState;


    /**
     * Regular.
     */
    public final Typeface regularTypeface;

    /** Light type face. */
    public final Typeface lightTypeface;

    /**
     * Medium.
     */
    public final Typeface mediumTypeface;

    /**
     * Amount format.
     */
    public final DecimalFormat amountFormat;

    /**
     * Create TransactionHistoryAdapter instance.
     *
     * @param context application context
     * @param appState application global state
     * @param items items
     * @param lookupMap look up map
     * @param amountFormat amount format
     */
    public TransactionHistoryAdapter(FragmentActivity context,
                                     MyApplication appState, ArrayList items,
                                     HashMap lookupMap, DecimalFormat amountFormat) {

        new Stack<>();
        this.context = context;
        this.items = items;
        this.lookupMap = lookupMap;
        this.appState = appState;

        // The typefaces are built here once so that getView, which runs for every visible row, can
        // reuse them instead of reading the font assets again.
        this.mediumTypeface = FieldUtils.loadFont(
                context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag,
                "fonts/Roboto-Medium.ttf");

        this.regularTypeface = Typeface.createFromAsset(
                context.getAssets(), "fonts/Roboto-Regular.ttf");

        this.lightTypeface = Typeface.createFromAsset(
                context.getAssets(), "fonts/Roboto-Light.ttf");

        if (items != null) {
            items.size();
        }

        this.amountFormat = amountFormat;
    }

    /**
     * getCount.
     *
     * @return number of items
     */
    @Override
    public int getCount() {
        // items must be non-null by the time the list asks for rows, since getCount, getItem and
        // getView index into it directly.
        return this.items.size();
    }

    /**
     * getItem.
     *
     * @param position position
     * @return item at the position
     */
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * getItemId.
     *
     * @param position position
     * @return the position
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record, if items is
        // reordered.
        return position;
    }

    /**
     * Get view.
     *
     * @param position position
     * @param convertView convert view
     * @param parent parent
     * @return result
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransactionRowHolder holder;
        View rowView;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and cached in the holder. A recycled row reads its holder back
        // from the tag. Because a recycled row can still carry the visibility and backgrounds set
        // for another kind, each branch below sets them again.
        if (convertView == null) {
            rowView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_transaction_history, parent, false);

            holder = new TransactionRowHolder();
            holder.image = (BezelImageView) rowView.findViewById(
                    R.id.image);
            holder.iconText = (TextView) rowView.findViewById(
                    R.id.iconText);
            holder.dateText = (TextView) rowView.findViewById(
                    R.id.date);
            holder.titleText = (TextView) rowView.findViewById(
                    R.id.title);
            holder.detailText = (TextView) rowView.findViewById(
                    R.id.detail);
            holder.amountText = (TextView) rowView.findViewById(
                    R.id.amount);
            holder.monthText = (TextView) rowView.findViewById(
                    R.id.month);
            holder.statusText = (TextView) rowView.findViewById(
                    R.id.statusText);
            holder.statusLayout = (RelativeLayout) rowView.findViewById(
                    R.id.statusLayout);
            rowView.setTag(holder);
        } else {
            holder = (TransactionRowHolder) convertView.getTag();
            rowView = convertView;
        }

        // dateText receives two typefaces; the later call on the next lines leaves it with the
        // regular face.
        holder.titleText.setTypeface(this.lightTypeface);
        holder.dateText.setTypeface(this.lightTypeface);
        holder.detailText.setTypeface(this.lightTypeface);
        holder.dateText.setTypeface(this.regularTypeface);
        holder.amountText.setTypeface(this.mediumTypeface);
        holder.iconText.setTypeface(this.regularTypeface);

        // DealItem fields are read under other names here: email holds the detail text, phone the
        // raw date string and rating the signed amount.
        DealItem item = (DealItem) this.items.get(position);
        int type = item.kind;
        NumberFormat formatter = this.amountFormat;
        String description = item.email;
        String dateRaw = item.phone;
        double amountValue = item.rating;

        // Kind -1 rows carry dates written as "MMM dd, yyyy" and have no title.
        if (type == -1) {
            ArrayList dateLines = new ArrayList();
            DateFormat dateFormatter = FieldUtils.dateFormat(
                    "MMM dd, yyyy");

            // If parsing fails, the raw string becomes the day line and the month line is empty.
            // Either way dateLines ends with two entries, so the get(0) and get(1) calls below
            // always find them.
            try {
                Date parsedDate = dateFormatter.parse(dateRaw);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);
                // The ordinal suffix is wrapped in single quotes so that
                // android.text.format.DateFormat prints it as literal text and does not read its
                // letters as pattern symbols. For day 5 the pattern is "d" followed by the quoted
                // suffix returned for 5.
                CharSequence day = android.text.format.DateFormat.format(
                        "d'" + AppUtils.dayOrdinalSuffix(
                                cal.get(Calendar.DAY_OF_MONTH)) + "'", parsedDate.getTime());
                CharSequence month = android.text.format.DateFormat.format(
                        "MMMM", parsedDate.getTime());
                dateLines.add(day.toString());
                dateLines.add(month.toString());
            } catch (ParseException e) {
                e.toString();
                dateLines.add(dateRaw);
                dateLines.add("");
            }

            holder.dateText.setText(((String) dateLines.get(0)).toUpperCase());
            holder.monthText.setText(((String) dateLines.get(1)).toUpperCase());
            holder.detailText.setText(description);
            holder.amountText.setText(formatter.format(amountValue));

            // A negative amount such as -250.0 gets the bg_icon_text_2 background. Zero and
            // positive amounts get bg_icon_text.
            if (amountValue < 0.0d) {
                holder.iconText.setBackgroundResource(R.drawable.bg_icon_text_2);
            } else {
                holder.iconText.setBackgroundResource(R.drawable.bg_icon_text);
            }

            // Kind -1 hides the title and image and shows the icon text with the month line.
            holder.titleText.setVisibility(View.GONE);
            holder.monthText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
            return rowView;
        }

        // Kind -2 parses dates with a 'T' between date and time. Unlike kind -1, it shows a title
        // taken from item.url in upper case.
        if (type == -2) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
            holder.monthText.setVisibility(View.VISIBLE);
            ArrayList dateLines = new ArrayList();
            DateFormat dateFormatter = FieldUtils.dateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");

            try {
                Date parsedDate = dateFormatter.parse(dateRaw);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);
                CharSequence day = android.text.format.DateFormat.format(
                        "d'" + AppUtils.dayOrdinalSuffix(
                                cal.get(Calendar.DAY_OF_MONTH)) + "'", parsedDate.getTime());
                CharSequence month = android.text.format.DateFormat.format(
                        "MMMM", parsedDate.getTime());
                dateLines.add(day.toString());
                dateLines.add(month.toString());
            } catch (ParseException e) {
                e.toString();
                dateLines.add(dateRaw);
                dateLines.add("");
            }

            holder.detailText.setText(description);
            holder.amountText.setText(formatter.format(amountValue));
            holder.titleText.setText(item.url.toUpperCase());

            holder.dateText.setText(((String) dateLines.get(0)).toUpperCase());
            holder.monthText.setText(((String) dateLines.get(1)).toUpperCase());

            if (amountValue < 0.0d) {
                holder.iconText.setBackgroundResource(R.drawable.bg_icon_text_2);
            } else {
                holder.iconText.setBackgroundResource(R.drawable.bg_icon_text);
            }

            holder.monthText.setVisibility(View.VISIBLE);
            return rowView;
        }

        // Any other kind is a full transaction row.
        holder.titleText.setVisibility(View.VISIBLE);
        holder.monthText.setVisibility(View.VISIBLE);

        // selectedCategory is static state owned by TransactionsChartFragment. When it is null, a
        // recycled row keeps whatever status backgrounds it had before.
        if (TransactionsChartFragment.selectedCategory != null) {
            holder.statusLayout.setBackgroundResource(
                    TransactionsChartFragment.selectedCategory.iconRes);
            holder.statusText.setBackgroundResource(
                    TransactionsChartFragment.selectedCategory.colorRes);
        }

        String serviceCode = item.title;
        String reference = item.address;

        String displayTitle = AppUtils.formatDateTime(
                serviceCode, reference);
        String customerId = item.code;

        String label = "";

        // && binds tighter than ||, so every ATS row is labelled SELF, while an MPS row is
        // labelled SELF only when its customer id equals the user's account number. For example,
        // ATS with customer id "X" gives SELF, and MPS with "X" gives "X" unless "X" is the
        // account number.
        if (serviceCode.equals("ATS")
                || serviceCode.equals("MPS")
                && customerId.equals(this.appState.settings.accountNumber)) {
            label = "SELF";
        } else {
            label = customerId;
        }

        // The label is appended after a spaced dash, and the whole title is upper-cased when it is
        // set below.
        displayTitle = FieldUtils.concat(displayTitle,
                "  -  ", label);

        ArrayList dateLines = new ArrayList();
        // Full transaction rows use the space-separated "yyyy-MM-dd HH:mm:ss" pattern, with the
        // same two-line fallback on a parse failure.
        DateFormat dateFormatter = FieldUtils.dateFormat(
                "yyyy-MM-dd HH:mm:ss");

        try {
            Date parsedDate = dateFormatter.parse(dateRaw);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            CharSequence day = android.text.format.DateFormat.format(
                    "d'" + AppUtils.dayOrdinalSuffix(
                            cal.get(Calendar.DAY_OF_MONTH)) + "'", parsedDate.getTime());
            CharSequence month = android.text.format.DateFormat.format(
                    "MMMM", parsedDate.getTime());
            dateLines.add(day.toString());
            dateLines.add(month.toString());
        } catch (ParseException e) {
            e.toString();
            dateLines.add(dateRaw);
            dateLines.add("");
        }

        holder.titleText.setText(displayTitle.toUpperCase());

        holder.dateText.setText(((String) dateLines.get(0)).toUpperCase());
        holder.monthText.setText(((String) dateLines.get(1)).toUpperCase());

        holder.detailText.setText(description);
        holder.amountText.setText(formatter.format(amountValue));

        // The image branches are tested in order. BPS wins first, then any row whose customer id
        // is the user's own account, then the listed service codes. An own-account MPS row
        // therefore shows the profile photo, not the icon.
        if (serviceCode.equals("BPS")) {

            // The merchant key is the text before the first '*', trimmed. A reference of "ABC *
            // 123" gives the key "ABC", which is looked up in lookupMap.
            String merchantKey = reference.split("\\*")[0].trim();
            String imageUrl = (String) this.lookupMap.get(merchantKey);
            // The looked-up URL is stored on the item itself, and Glide then loads it from
            // item.notes.
            item.notes = imageUrl;



            // A missing or empty URL falls back to the icon text, so a BPS row with no lookup
            // entry still shows an icon.
            if (imageUrl != null && !imageUrl.equals("")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.iconText.setVisibility(View.GONE);
                Glide.with(context).load(item.notes).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.iconText.setVisibility(View.VISIBLE);
            }

        } else if (customerId.equals(this.appState.settings.accountNumber)) {

            // Rows for the user's own account show the saved profile image, decoded at 200 by 200,
            // when a path is set. Otherwise they show the icon text.
            if (!this.appState.settings.imagePath.equals("")) {
                holder.image.setImageBitmap(AppUtils.decodeScaledImage(
                        200, 200, this.appState.settings.imagePath));
                holder.image.setVisibility(View.VISIBLE);
                holder.iconText.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.iconText.setVisibility(View.VISIBLE);
            }

        } else if (serviceCode.equals("MPS")
                || serviceCode.equals("ATO")
                || serviceCode.equals("IFTMSISDN")) {
            holder.image.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
        } else if (serviceCode.equals("LKARO")) {

            String[] parts = reference.split("\\*");

            if (parts.length > 1) {
                String customerIdLabel = parts[1];
            }

            // LKARO rows always show the icon text, whatever the reference holds.
            holder.image.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

}
