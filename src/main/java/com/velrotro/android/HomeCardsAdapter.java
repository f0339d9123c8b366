/*
 * A list adapter that draws rows in one of three kinds, chosen by viewType. Mode 0 shows
 * currencies with a flag and a checkbox. Mode 1 shows stock items with a price and a checkbox. Any
 * other value, which the transaction constructor fixes at 2, shows transactions with a parsed date
 * and a formatted amount. The two constructors fill the shared fields differently: the transaction
 * one puts a DecimalFormat into settings and a medium Typeface into selectedCards, while the card
 * one puts card settings and the caller's selected list there. So getView casts these fields by
 * mode, and addCard, removeCard and saveCards suit only a card-mode adapter.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import androidx.fragment.app.FragmentActivity;

public final class HomeCardsAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Row data whose element type depends on the mode: Currency in mode 0, StockItem in mode 1 and
     * Transaction otherwise; getCount and getItem read it directly, so it must be non-null once
     * the list is shown.
     */
    public ArrayList items;
    /**
     * Layout used for card-mode rows; the transaction branch of getView inflates item_home_cards_3
     * itself and ignores this value.
     */
    public final int rowLayoutId;
    // CardSettings in the card modes, the DecimalFormat in the transaction mode
    public final Object settings;
    public final Typeface lightTypeface, regularTypeface;
    // Selected card list in the card modes, the medium typeface in the transaction mode
    public final Object selectedCards;
    /**
     * Picks the branch in getView: 0 and 1 are the card modes, and every other value, including
     * the 2 set by the transaction constructor, falls to the transaction branch.
     */
    public final int viewType;

    /**
     * Builds a transaction-mode adapter; the given number format formats every amount shown, and
     * the medium face later used for the day text is stored in selectedCards.
     */
    public HomeCardsAdapter(
            FragmentActivity context,
            ArrayList items,
            DecimalFormat numberFormat
    ) {

        new ArrayList();
        this.context = context;
        this.items = items;

        rowLayoutId = R.layout.item_card_row_alt;
        settings = numberFormat;
        this.viewType = 2;
        // Here the light face comes through FieldUtils.loadFont, while the regular and medium
        // faces are read straight from assets.
        lightTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");;
        selectedCards = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        if (this.items != null) {
            items.size();
        }
    }

    /**
     * Builds a card-mode adapter; selectedCards keeps a reference to the caller's list itself, so
     * addCard and removeCard change that same list and the caller sees the change.
     */
    public HomeCardsAdapter(
            FragmentActivity context,
            ArrayList items,
            ArrayList selectedCards,
            int viewType
    ) {

        this.items = new ArrayList();
        new ArrayList();
        this.context = context;
        this.items = items;
        this.selectedCards = selectedCards;

        // viewType 1 inflates item_home_cards_2 and any other value inflates item_home_cards; both
        // paths load the card settings through ServiceUtils.getHomeCards and, unlike the
        // transaction constructor, take the regular face from FieldUtils.loadFont and the light
        // face straight from assets.
        if (viewType == 1) {
            this.viewType = viewType;
            rowLayoutId = R.layout.item_home_cards_2;
            settings = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(context);
            regularTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");;
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");;
            if (this.items != null) {
                items.size();
            }
        } else {
            this.viewType = viewType;
            rowLayoutId = R.layout.item_home_cards;
            settings = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(context);
            regularTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");;
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");;
            if (this.items != null) {
                items.size();
            }
        }
    }

    /**
     * All branches return the size of items, so the count follows the list whatever the mode.
     */
    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                return items.get(position);
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    /**
     * Ids are the positions themselves, so they do not stay attached to an item when items
     * changes.
     */
    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return position;
            case 1:
                return position;
            default:
                return position;
        }
    }

    /**
     * Reuses convertView when one is given, reading its holder from the view tag; otherwise it
     * inflates a row and caches the subviews in a new holder. A recycled view's tag is cast
     * without a check, so it must come from this same mode.
     */
    @Override
    public final View getView(
            int position,
            View convertView,
            ViewGroup parent
    ) {
        switch (this.viewType) {
            case 0:
                View currencyRowView = convertView;
                CurrencyRowViewHolder holder;
                if (currencyRowView == null) {
                    currencyRowView = LayoutInflater.from(context).inflate(rowLayoutId, parent, false);
                    holder = new CurrencyRowViewHolder();
                    holder.flagImage = (ImageView) currencyRowView.findViewById(R.id.flagImage);
                    holder.codeText = (TextView) currencyRowView.findViewById(R.id.currencyCode);
                    holder.nameText = (TextView) currencyRowView.findViewById(R.id.currencyName);
                    holder.checkBox = (CheckBox) currencyRowView.findViewById(R.id.multiCheckBox);
                    currencyRowView.setTag(holder);
                } else {
                    holder = (CurrencyRowViewHolder) currencyRowView.getTag();
                }

                // Typefaces are set on every bind and not only on inflate, so a recycled row gets
                // them as well.
                holder.codeText.setTypeface(regularTypeface);
                holder.nameText.setTypeface(lightTypeface);

                Currency currencyItem = (Currency) items.get(position);
                holder.codeText.setText(currencyItem.code);
                holder.nameText.setText(currencyItem.name);
                holder.flagImage.setImageResource(currencyItem.getFlagResId());
                // The checkbox is set both ways on each bind because a recycled row may still show
                // the previous item's state.
                if (currencyItem.selected) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // A new listener is made on each bind so the checkbox acts on this row's item and
                // holder; the constant 11 is passed to DialogClickListener as given.
                holder.checkBox.setOnClickListener(new DialogClickListener(
                        this,
                        holder,
                        currencyItem,
                        11
                ));
                return currencyRowView;
            case 1:
                View accountView = convertView;
                AccountViewHolder accountHolder;
                if (accountView == null) {
                    accountView = LayoutInflater.from(context).inflate(rowLayoutId, parent, false);
                    accountHolder = new AccountViewHolder();
                    accountHolder.nameText = (TextView) accountView.findViewById(R.id.accountName);
                    accountHolder.balanceText = (TextView) accountView.findViewById(R.id.accountBalance);
                    accountHolder.checkBox = (CheckBox) accountView.findViewById(R.id.accountCheckBox);
                    accountView.setTag(accountHolder);
                } else {
                    accountHolder = (AccountViewHolder) accountView.getTag();
                }

                accountHolder.nameText.setTypeface(regularTypeface);
                accountHolder.balanceText.setTypeface(lightTypeface);

                StockItem accountItem = (StockItem) items.get(position);
                accountHolder.nameText.setText(accountItem.name);

                TextView balanceText = accountHolder.balanceText;
                StringBuilder balanceBuilder = new StringBuilder("");
                // The balance text is filled only through FieldUtils.appendAndShow, given an empty
                // builder, the price turned into a string by String.valueOf and the balance view.
                com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(balanceBuilder, String.valueOf(accountItem.price), balanceText);
                if (accountItem.selected) {
                    accountHolder.checkBox.setChecked(true);
                } else {
                    accountHolder.checkBox.setChecked(false);
                }
                // The checkbox and the whole row each get their own RowClickListener for the same
                // item, told apart by the last argument: 0 for the checkbox and 1 for the row.
                accountHolder.checkBox.setOnClickListener(new RowClickListener(
                        this,
                        accountHolder,
                        accountItem,
                        0
                ));
                accountView.setOnClickListener(new RowClickListener(
                        this,
                        accountHolder,
                        accountItem,
                        1
                ));
                return accountView;
            default:
                View transactionView = convertView;
                HomeCardTransactionViewHolder transactionHolder;
                if (transactionView == null) {
                    transactionView = LayoutInflater.from(context).inflate(R.layout.item_home_cards_3, parent, false);
                    transactionHolder = new HomeCardTransactionViewHolder();
                    transactionHolder.mainText = (TextView) transactionView.findViewById(R.id.mainValue);
                    transactionHolder.descriptionText = (TextView) transactionView.findViewById(R.id.extraValue);
                    transactionHolder.dayText = (TextView) transactionView.findViewById(R.id.day);
                    transactionHolder.monthText = (TextView) transactionView.findViewById(R.id.month);
                    transactionHolder.amountText = (TextView) transactionView.findViewById(R.id.amount);
                    transactionHolder.currencyText = (TextView) transactionView.findViewById(R.id.currency);
                    transactionHolder.directionImage = (ImageView) transactionView.findViewById(R.id.directionImage);
                    transactionView.setTag(transactionHolder);
                } else {
                    transactionHolder = (HomeCardTransactionViewHolder) transactionView.getTag();
                }

                transactionHolder.descriptionText.setTypeface(lightTypeface);
                // In this mode selectedCards holds the medium Typeface from the transaction
                // constructor, which is why it can be cast here.
                transactionHolder.dayText.setTypeface((Typeface) selectedCards);
                transactionHolder.monthText.setTypeface(lightTypeface);
                transactionHolder.amountText.setTypeface(regularTypeface);
                transactionHolder.currencyText.setTypeface(lightTypeface);
                transactionHolder.mainText.setTypeface(regularTypeface);

                Transaction transaction = (Transaction) items.get(position);
                String dateValue = transaction.date;
                ArrayList dateParts = new ArrayList();
                // A date string in yyyyMMdd form is split into the two-digit day and the locale's
                // short month name, which are kept in dateParts for the setText calls below.
                DateFormat dateFormat = com.google.android.gms.internal.clearcut.FieldUtils.dateFormat("yyyyMMdd");
                try {
                    Date parsedDate = dateFormat.parse(dateValue);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);
                    CharSequence day = android.text.format.DateFormat.format("dd", parsedDate.getTime());
                    String month = android.text.format.DateFormat.format("MMM", parsedDate.getTime()).toString();
                    dateParts.add(day.toString());
                    dateParts.add(month);
                } catch (ParseException parseException) {
                    dateParts.add(dateValue);
                    dateParts.add("");
                }

                // Only a sign equal to "+" picks the first icon; any other sign gets the second.
                int drawableRes = transaction.sign.equals("+")
                        ? R.drawable.ic_homecardsadapter
                        : R.drawable.ic_homecardsadapter_2;
                transactionHolder.directionImage.setImageResource(drawableRes);

                String currency = transaction.currency;
                // The main text is the currency, a space and the formatted amount; with a format
                // that prints 1500 as 1,500.00, currency "usd" gives "usd 1,500.00", upper-cased
                // when it is shown.
                String formattedAmount = ((DecimalFormat) settings).format(transaction.amount);
                StringBuilder amountBuilder = new StringBuilder();
                amountBuilder.append(currency);
                amountBuilder.append(" ");
                amountBuilder.append(formattedAmount);

                String amountText = amountBuilder.toString();
                // An extraAmount of -1.0 means there is no extra value; any other value is
                // formatted and closed with ")" after FieldUtils.builderOf seeds a builder from
                // the text so far and " (".
                if (transaction.extraAmount != -1.0) {
                    StringBuilder extraBuilder = com.google.android.gms.internal.clearcut.FieldUtils.builderOf(amountText, " (");
                    extraBuilder.append(((DecimalFormat) settings).format(transaction.extraAmount));
                    extraBuilder.append(")");
                    amountText = extraBuilder.toString();
                }

                // Main and description texts are upper-cased only for display, leaving the
                // Transaction fields as they were.
                transactionHolder.mainText.setText(amountText.toUpperCase());
                transactionHolder.descriptionText.setText(transaction.description.toUpperCase());
                transactionHolder.dayText.setText((CharSequence) dateParts.get(0));
                transactionHolder.monthText.setText(((String) dateParts.get(1)).toUpperCase());
                // The separate amount and currency views are still filled but then hidden, so on
                // screen only the combined main text carries the amount.
                transactionHolder.amountText.setText(((DecimalFormat) settings).format(transaction.amount));
                transactionHolder.currencyText.setText(currency);
                transactionHolder.amountText.setVisibility(View.GONE);
                transactionHolder.currencyText.setVisibility(View.GONE);
                return transactionView;
        }
    }

    /**
     * Adds a card once, without duplicates, then passes the whole list to AppUtils.saveSelectedStocks. Valid only on a
     * card-mode adapter.
     */
    public static void addCard(HomeCardsAdapter adapter, String card) {
        if (!((ArrayList) adapter.selectedCards).contains(card)) {
            ((ArrayList) adapter.selectedCards).add(card);
        }
        // The list handed over is the caller's own list, shared through the card constructor.
        com.google.android.gms.internal.measurement.AppUtils.saveSelectedStocks(adapter.context, (ArrayList) adapter.selectedCards, (CardSettings) adapter.settings);
    }

    /**
     * Removes a card if it is present; the list is passed to AppUtils.saveSelectedStocks even when nothing changed.
     */
    public static void removeCard(HomeCardsAdapter adapter, String card) {
        // ArrayList.remove(Object) drops only the first equal entry; since addCard never adds a
        // duplicate, one removal clears the card.
        if (((ArrayList) adapter.selectedCards).contains(card)) {
            ((ArrayList) adapter.selectedCards).remove(card);
        }
        com.google.android.gms.internal.measurement.AppUtils.saveSelectedStocks(adapter.context, (ArrayList) adapter.selectedCards, (CardSettings) adapter.settings);
    }

    /**
     * Joins the selected cards into one comma-separated string, for example A, B and C give
     * "A,B,C" and an empty list gives an empty string. It then stores that string in the card
     * settings' myForex field and in shared preferences under PS_HOME_CARDS_MYFOREX.
     */
    public final void saveCards() {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        String sb = "";
        for (String card : (ArrayList<String>) selectedCards) {
             // The first card is added without a separator and each later one after a comma, so
             // the string never starts with a comma.
             if(sb.equals("")) {
                 sb = com.google.android.gms.internal.clearcut.FieldUtils.concat(sb, card);
             } else{
                 sb = com.google.android.gms.internal.clearcut.FieldUtils.concat(sb, ",", card);
             }
        }
        // A static flag on PersonalizeActivity, set so that it refreshes when it next resumes.
        PersonalizeActivity.refreshOnResume = true;
        ((CardSettings) this.settings).myForex = sb;
        prefsEditor.putString("PS_HOME_CARDS_MYFOREX", sb);
        // commit writes the preferences synchronously on the calling thread, unlike apply.
        prefsEditor.commit();
    }
}
