/*
 * Turns a list of account maps, each read through its "accName", "accType" and "accNum" keys, into
 * rows for a spinner-style list: getView builds the collapsed row and getDropDownView builds each
 * row of the open list. Every method switches on mode, with 0 taking one branch and any other
 * value the other. Both row builders reuse a recycled row by reading the holder stored in its tag.
 * Drop-down rows tick the account whose number matches the "accNum" in
 * app.settings.accountDetails, so that map is read again each time a row is bound.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.AppUtils;


import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;

/**
 * Elements of items must be HashMap instances; each row builder casts without checking, so any
 * other element type throws ClassCastException when its row is bound.
 */
public final class AccountSpinnerAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Kept as passed, so getCount and the row builders read whatever the caller's list holds at
     * the time they run.
     */
    public final ArrayList items;
    /**
     * Only getView reads it: true puts name and number on two lines, false hides the subtitle and
     * joins the number to the title.
     */
    public final boolean showDetails;
    /**
     * Both fonts are loaded once in the constructor and shared by every row; titles normally get
     * regular and subtitles light, but the one-line collapsed row uses light for its title.
     */
    public final Typeface lightFont;
    public final Typeface regularFont;
    public final MyApplication app;
    /**
     * A color resource id, not a color value; getDropDownView resolves it through
     * ContextCompat.getColor on every bind, and getView does not apply it.
     */
    public final int textColor;
    /**
     * Only 0 and any other value are told apart.
     */
    public int mode;

    /**
     * Short form with no details and mode 0; note that textColor comes first here but fourth in
     * the full constructor.
     */
    public AccountSpinnerAdapter(int textColor, FragmentActivity activity, MyApplication app, ArrayList items) {
        this(activity, app, items, textColor, false, 0);
    }

    /**
     * Typeface.createFromAsset fails if "fonts/Roboto-Regular.ttf" or "fonts/Roboto-Light.ttf" is
     * not in the app's assets, so construction fails with it.
     */
    public AccountSpinnerAdapter(FragmentActivity context, MyApplication app, ArrayList items, int textColor, boolean showDetails, int mode) {
        super();
        this.mode=mode;
        new ArrayList();
        this.context = context;
        this.items = items;
        this.app = app;
        this.showDetails = showDetails;
        this.textColor = textColor;
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        if (this.items != null) {
            int size = this.items.size();
        }
    }

    /**
     * Both branches give the list size, so an empty list yields no rows.
     */
    public int getCount() {
        switch (mode){
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Returns the raw map; a position outside 0 to size minus one throws IndexOutOfBoundsException
     * from the list.
     */
    public Object getItem(int position) {
        switch (mode){
            case 0:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    /**
     * Ids are the positions themselves, so an id names a different account once the list order
     * changes.
     */
    public long getItemId(int position) {
        switch (mode){
            case 0:
                return (long)position;
            default:
                return (long)position;
        }
    }

    /**
     * Both branches inflate item_list_selectable2 and fill it the same way; they differ only in
     * holder class and the order fonts and colors are set.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode){
            case 0:
                AccountDropdownRowViewHolder holder;

                // The three views are looked up only when a row is first inflated; the holder goes
                // in the tag so recycled rows skip findViewById.
                if ( convertView == null ) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_selectable2, parent, false);

                    holder = new AccountDropdownRowViewHolder();
                    holder.titleView = (TextView)convertView.findViewById(R.id.title_text);
                    holder.subtitleView = (TextView)convertView.findViewById(R.id.desc_text);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    convertView.setTag(holder);
                } else {
                    holder = (AccountDropdownRowViewHolder)convertView.getTag();
                }

                // Colors and fonts are set on every bind because a recycled row keeps whatever it
                // was given before.
                holder.titleView.setTextColor(ContextCompat.getColor(this.context, textColor));
                holder.subtitleView.setTextColor(ContextCompat.getColor(this.context, textColor));
                HashMap account=(HashMap)this.items.get(position);
                holder.titleView.setTypeface(this.regularFont);
                holder.subtitleView.setTypeface(this.lightFont);
                    // Upper-cased, so "Savings" shows as "SAVINGS"; a map without "accName" throws
                    // NullPointerException at toUpperCase.
                    holder.titleView.setText(((String) account.get("accName")).toUpperCase());
                    // SIMBAPOINTS and CARDNUM numbers are shown as stored; all other account
                    // numbers go through AppUtils.maskAccountNumber before display.
                    if (!account.get("accType").equals("SIMBAPOINTS") && !account.get("accType").equals("CARDNUM")) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText(AppUtils.maskAccountNumber((String) account.get("accNum")));
                    } else {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText((CharSequence) account.get("accNum"));
                    }

                    // equals is called on the row's own "accNum", so a row missing that key throws
                    // NullPointerException; the explicit false branch clears a tick left on a
                    // recycled row.
                    if (account.get("accNum").equals(this.app.settings.accountDetails.get("accNum"))) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }

                // The box and row are made non-focusable and the box non-clickable, so the box
                // only shows the selection and taps go to the list row.
                holder.checkBox.setFocusable(false);
                holder.checkBox.setClickable(false);
                convertView.setFocusable(false);
                return convertView;
            default:
                LoyaltyAccountDropDownViewHolder loyaltyHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_selectable2, parent, false);

                    loyaltyHolder = new LoyaltyAccountDropDownViewHolder();
                    loyaltyHolder.primaryText = (TextView)convertView.findViewById(R.id.title_text);
                    loyaltyHolder.secondaryText = (TextView)convertView.findViewById(R.id.desc_text);
                    loyaltyHolder.selectBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    convertView.setTag(loyaltyHolder);
                } else {
                    loyaltyHolder = (LoyaltyAccountDropDownViewHolder)convertView.getTag();
                }

                // Same binding as mode 0, with the holder's fields under other names.
                HashMap entry = (HashMap)this.items.get(position);
                loyaltyHolder.primaryText.setTypeface(this.regularFont);
                loyaltyHolder.secondaryText.setTypeface(this.lightFont);
                loyaltyHolder.primaryText.setTextColor(ContextCompat.getColor(this.context, textColor));
                loyaltyHolder.secondaryText.setTextColor(ContextCompat.getColor(this.context, textColor));
                loyaltyHolder.primaryText.setText(((String) entry.get("accName")).toUpperCase());
                if (!entry.get("accType").equals("SIMBAPOINTS") && !entry.get("accType").equals("CARDNUM")) {
                    loyaltyHolder.secondaryText.setVisibility(View.VISIBLE);
                    loyaltyHolder.secondaryText.setText(AppUtils.maskAccountNumber((String) entry.get("accNum")));
                } else {
                    loyaltyHolder.secondaryText.setVisibility(View.VISIBLE);
                    loyaltyHolder.secondaryText.setText((CharSequence) entry.get("accNum"));
                }

                if (entry.get("accNum").equals(this.app.settings.accountDetails.get("accNum"))) {
                    loyaltyHolder.selectBox.setChecked(true);
                } else {
                    loyaltyHolder.selectBox.setChecked(false);
                }

                loyaltyHolder.selectBox.setFocusable(false);
                loyaltyHolder.selectBox.setClickable(false);
                convertView.setFocusable(false);
                return convertView;
        }
    }

    /**
     * Builds the collapsed row shown in the spinner: mode 0 inflates account_listitem and keeps
     * names as given, any other mode inflates item_account_list3 and upper-cases names.
     */
    public View getView(int pos, View convertView, ViewGroup parent) {
        switch (mode){
            case 0:
            TextViewPair holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(this.context);
                convertView = layoutInflater.inflate(R.layout.account_listitem, parent, false);
                holder = new TextViewPair();
                holder.titleView = (TextView)convertView.findViewById(R.id.acct_name);
                holder.subtitleView = (TextView)convertView.findViewById(R.id.acct_number);
                convertView.setTag(holder);
            } else {
                holder = (TextViewPair)convertView.getTag();
            }

            HashMap account = (HashMap)this.items.get(pos);
            // With details, name and number sit on two lines, the number masked except for
            // "SIMBAPOINTS" and "CARDNUM" accounts.
            if (this.showDetails) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.titleView.setTypeface(this.regularFont);
                holder.subtitleView.setTypeface(this.lightFont);
                if (!account.get("accType").equals("SIMBAPOINTS") && !account.get("accType").equals("CARDNUM")) {
                    holder.titleView.setText((CharSequence) account.get("accName"));
                    holder.subtitleView.setText(AppUtils.maskAccountNumber((String) account.get("accNum")));
                } else {
                    holder.titleView.setText((CharSequence) account.get("accName"));
                    holder.subtitleView.setText((CharSequence) account.get("accNum"));
                }
            } else {
                // Without details the subtitle is hidden; the title becomes the name, a space and
                // the masked number, or the name alone for "SIMBAPOINTS" and "CARDNUM" accounts.
                holder.subtitleView.setVisibility(View.GONE);
                holder.titleView.setTypeface(this.lightFont);
                if (!account.get("accType").equals("SIMBAPOINTS") && !account.get("accType").equals("CARDNUM")) {
                    holder.titleView.setText(((String) account.get("accName")) + " " + AppUtils.maskAccountNumber((String) account.get("accNum")));
                } else {
                    holder.titleView.setText((CharSequence) account.get("accName"));
                }
            }
            return convertView;
            default:
                AccountRowHolder rowHolder;
                if (convertView == null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(this.context);
                    convertView = layoutInflater.inflate(R.layout.item_account_list3, parent, false);
                    rowHolder = new AccountRowHolder();
                    rowHolder.titleView = (TextView)convertView.findViewById(R.id.acct_name);
                    rowHolder.subtitleView = (TextView)convertView.findViewById(R.id.acct_number);
                    convertView.setTag(rowHolder);
                } else {
                    rowHolder = (AccountRowHolder)convertView.getTag();
                }

                // Same choices as mode 0, but every name is upper-cased before display.
                HashMap row = (HashMap)this.items.get(pos);
                if (this.showDetails) {
                    rowHolder.subtitleView.setVisibility(View.VISIBLE);

                    rowHolder.titleView.setTypeface(this.regularFont);
                    rowHolder.subtitleView.setTypeface(this.lightFont);

                    if (!row.get("accType").equals("SIMBAPOINTS") && !row.get("accType").equals("CARDNUM")) {
                        rowHolder.titleView.setText(((String) row.get("accName")).toUpperCase());
                        rowHolder.subtitleView.setText(AppUtils.maskAccountNumber((String) row.get("accNum")));
                    } else {
                        rowHolder.titleView.setText(((String) row.get("accName")).toUpperCase());
                        rowHolder.subtitleView.setText((CharSequence) row.get("accNum"));
                    }
                } else {
                    rowHolder.subtitleView.setVisibility(View.GONE);
                    rowHolder.titleView.setTypeface(this.lightFont);
                    if (!row.get("accType").equals("SIMBAPOINTS") && !row.get("accType").equals("CARDNUM")) {
                        // For example, name "Savings" gives "SAVINGS " followed by whatever
                        // AppUtils.maskAccountNumber returns for the number.
                        rowHolder.titleView.setText(((String) row.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber((String) row.get("accNum")));
                    } else {
                        rowHolder.titleView.setText(((String) row.get("accName")).toUpperCase());
                    }
                }
                return convertView;


            }
        }
}
