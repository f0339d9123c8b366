/*
 * Shows statement or ledger records as list rows and narrows them with a text query. mode is fixed
 * at construction and picks the record type. With 0, rows are StatementItem drawn into
 * cell_account_statement; any other value gives LedgerEntry rows drawn into cell_transaction.
 * items is the caller's list and is what the list shows. allItems is a copy taken at construction,
 * and filter rebuilds items from it in place on every call.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ledger.LedgerEntry;
import app.models.StatementItem;
import app.view.ClickListener;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;


import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import com.velrotro.android.DialogHelper;
import com.velrotro.android.R;

public final class TransactionAdapter extends BaseAdapter {

    public final Context context;
    /**
     * A raw list whose rows are cast to StatementItem in mode 0 and to LedgerEntry otherwise. An
     * element of the other type fails the cast in getView and in filter.
     */
    public final ArrayList items;
    /**
     * A snapshot of items taken in the constructor. filter reads only this list, so records added
     * to items later are dropped by the next filter call.
     */
    public final ArrayList allItems;
    /**
     * Selects ripple_y, ripple_r or ripple_b as the initials background. Mode 0 advances it on
     * every getView call, so a row's badge depends on the order rows are bound, not on its
     * position. For example, three calls give ripple_y, ripple_r, ripple_b, and the fourth gives
     * ripple_y again.
     */
    public int colorIndex = 0;
    public final int mode;

    public TransactionAdapter(FragmentActivity context, ArrayList items, int mode) {
        this.mode = mode;
        if (mode != 1) {
            colorIndex = 0;
            this.context = context;
            this.items = items;

            // A separate list, so clearing items in filter still leaves the full set here.
            allItems = new ArrayList();
            allItems.addAll(this.items);
        } else {
            this.context = context;
            this.items = items;

            allItems = new ArrayList();
            allItems.addAll(this.items);
        }
    }

    /**
     * Counts the currently filtered rows, not allItems.
     */
    public final int getCount() {
        switch (mode){
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    public final Object getItem(int position) {
        switch (mode){
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    public final long getItemId(int position) {
        switch (mode){
            case 0:
                return position;
            default:
                return position;
        }
    }

    /**
     * Inflates a new row on every call, so the passed view is replaced rather than reused.
     */
    public final View getView(final int position, View view, final ViewGroup parent) {
        switch (mode){
            case 0:
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.cell_account_statement, null);

                RowHolder holder = new RowHolder();
                holder.title = view.findViewById(R.id.cell_account_statement_text_view);
                holder.subtitle = view.findViewById(R.id.subtitle);
                holder.amount = view.findViewById(R.id.value);
                holder.initials = view.findViewById(R.id.initials);
                holder.background = view.findViewById(R.id.initials_layout);

                view.setTag(holder);

                holder.title.setText(((StatementItem) items.get(position)).name.toUpperCase());
                // The amount text starts with the currency and a space. DialogHelper.setAmountText
                // receives the amount, this prefix and the amount view.
                StringBuilder builder = new StringBuilder()
                        .append(((StatementItem) items.get(position)).currency).append(" ");
                DialogHelper.setAmountText(
                        ((StatementItem) items.get(position)).amount, builder, holder.amount
                );
                // The raw date is parsed as yyyy-MM-dd'T'HH:mm:ss and shown again as MMM dd, yyyy.
                // If parsing fails, the unchanged raw string is shown.
                String date = ((StatementItem) items.get(position)).date;
                DateFormat format = FieldUtils.dateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    date = android.text.format.DateFormat.format("MMM dd, yyyy", format.parse(date).getTime())
                            .toString();
                } catch (ParseException e) {
                    e.toString();
                }
                holder.subtitle.setText(date);

                if (colorIndex == 0){
                    holder.background.setBackgroundResource(R.drawable.ripple_y);
                } else if  (colorIndex == 1){
                    holder.background.setBackgroundResource(R.drawable.ripple_r);
                } else if  (colorIndex == 2){
                    holder.background.setBackgroundResource(R.drawable.ripple_b);
                }
                // Advances the rotation for the next row bound in mode 0; from 2 it wraps to 0.
                colorIndex = (colorIndex + 1) % 3;

                // Initials are the first letters of the first two words, or the first two letters
                // of a single word. Leading and repeated spaces are ignored when splitting into
                // words.
                String name = ((StatementItem) items.get(position)).name.toUpperCase();
                // For example, "  ann   lee" gives "AL", "bob" gives "BO", and "x" sets nothing,
                // so the initials view keeps whatever text it already had.
                if (name.contains(" ")) {
                    String[] splits = name.trim().split(" +");
                    if (splits.length >= 2) {
                        String initials = String.valueOf(splits[0].charAt(0));
                        initials += String.valueOf(splits[1].charAt(0));
                        holder.initials.setText(initials);
                    }
                } else {
                    if (name.length() >= 2) {
                        String initials = name.substring(0, 2);
                        holder.initials.setText(initials);
                    }
                }

                return view;
            default:
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.cell_transaction, null);
                RelativeLayout background = view.findViewById(R.id.initials_layout);
                TextView tv_amount = view.findViewById(R.id.value);
                TextView tv_description = view.findViewById(R.id.cell_tv_description);
                TextView tv_date = view.findViewById(R.id.subtitle);
                TextView tv_initials = view.findViewById(R.id.initials);

                if (colorIndex == 0){
                    background.setBackgroundResource(R.drawable.ripple_y);
                } else if  (colorIndex == 1){
                    background.setBackgroundResource(R.drawable.ripple_r);
                } else if  (colorIndex == 2){
                    background.setBackgroundResource(R.drawable.ripple_b);
                }

                // Commas are removed before formatting, so "1,250.00" becomes "1250.00". An empty
                // amount is sent as "0", and the row reads "KES <amount> (<balance>)".
                String trimmedAmount = ((LedgerEntry) items.get(position)).amount.replace(",", "");
                String trimmedBalance = ((LedgerEntry) items.get(position)).balance.replace(",", "");
                tv_amount.setText("KES " + AppUtils.formatAmountCompact(trimmedAmount.equals("") ?
                        "0" : trimmedAmount) + " (" + AppUtils.formatAmountCompact(trimmedBalance) + ")");
                tv_date.setText(AppUtils.formatSlashedDate(((LedgerEntry) items.get(position)).date));
                tv_description.setText(((LedgerEntry) items.get(position)).description);

                String description = ((LedgerEntry) items.get(position)).description.toUpperCase();
                // Unlike mode 0, the text is split on single spaces without trimming. A leading or
                // doubled space therefore yields an empty word whose charAt(0) throws, and the
                // catch leaves the initials unset. "ATM WITHDRAWAL" gives "AW".
                try {
                    if (description.contains(" ")) {
                        String[] splits = description.split(" ");
                        if (splits.length >= 2) {
                            String initials = "" + splits[0].charAt(0);
                            initials += splits[1].charAt(0);
                            tv_initials.setText(initials);
                        }
                    } else {
                        if (description.length() >= 2) {
                            String initials = description.substring(0, 2);
                            tv_initials.setText(initials);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The row's ClickListener gets the code 24 and this adapter, but not the position.
                view.setOnClickListener(new ClickListener(
                        24,
                        this
                ));
                return view;
        }

    }

    /**
     * Clears items and refills it from allItems, then refreshes the list. A record matches when
     * the lower-cased query is a substring of the checked field, and an empty query restores every
     * record.
     */
    public final void filter(String text) {
        switch (mode){
            case 0:
                // The query is lower-cased, and so is the name (mode 0) or the description (the
                // other mode) it is looked for in.
                text = text.toLowerCase(Locale.getDefault());
                items.clear();
                if (text.length() == 0) {
                    items.addAll(allItems);
                } else {
                    for (StatementItem item : (ArrayList<StatementItem>) allItems) {
                        if (item.name.toLowerCase(Locale.getDefault()).contains(text)) {
                            items.add(item);
                        }
                        // The amount is checked as stored, so the query "250" matches the amount
                        // "1,250.00".
                        if (item.amount.contains(text)) {
                            items.add(item);
                        }
                    }
                }
                // Makes the list ask again for getCount and getView over the rebuilt items.
                notifyDataSetChanged();
                break;
            default:
                text = text.toLowerCase(Locale.getDefault());
                items.clear();
                if (text.length() == 0) {
                    items.addAll(allItems);
                } else {
                    for (LedgerEntry item : (ArrayList<LedgerEntry>) allItems) {
                        if (item.description.toLowerCase(Locale.getDefault()).contains(text)) {
                            items.add(item);
                        }
                        if (item.amount.toLowerCase(Locale.getDefault()).contains(text)) {
                            items.add(item);
                        }
                    }
                }
                notifyDataSetChanged();
                break;
        }

    }

}
