/*
 * Shows accounts in a spinner, both as the closed row and as drop-down rows; each account is a
 * HashMap with accName, accNum and accType entries. The mode picks the layouts and holder classes:
 * 0 uses item_account_list4 and dropdown_item_account, any other value uses item_font_list and
 * dropdown_font_list_2, while the text, masking and check logic is the same for both. A drop-down
 * row is checked when its accNum matches the one in application.settings.accountDetails. The two
 * fonts are loaded once in the constructor and reused for every row.
 */
package com.velrotro.android;

import com.google.android.gms.internal.measurement.AppUtils;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransferAccountSpinnerAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as is, not copied, so later changes to it show after
     * notifyDataSetChanged. Each element must be a HashMap whose accName, accNum and accType
     * values are Strings.
     */
    public final ArrayList items;
    public final Context context;
    public final MyApplication application;
    /**
     * The constructor sets this to true in every mode, so getView shows the number on its own
     * subtitle line.
     */
    public final boolean expanded;
    public final Typeface lightTypeface;
    public final Typeface regularTypeface;
    /**
     * 1 gives each closed row a gray hexagon icon; any other value gives a green one.
     */
    public final int layoutStyle;
    /**
     * A colour resource id, resolved with ContextCompat.getColor on each drop-down row. getView
     * does not apply it, so closed rows keep the layout's colours.
     */
    public final int textColor;
    /**
     * 0 selects the first layout and holder set, any other value the second. It is fixed for the
     * adapter's life, which keeps recycled rows holding the holder type that getTag is cast to.
     */
    public final int mode;

    /**
     * Both switch branches assign the same values, so mode only changes behaviour in the view
     * methods. context must be non-null because both fonts are read from its assets here. accounts
     * must be non-null before the adapter is used, since getCount reads its size.
     */
    public TransferAccountSpinnerAdapter(FragmentActivity context, MyApplication app, ArrayList accounts, int color, int layoutStyle, int mode) {
        this.mode=mode;
        switch (mode){
            default:
                ArrayList mItems = new ArrayList();
                this.context = context;
                this.items = accounts;
                this.application = app;
                this.expanded = true;
                this.textColor = color;
                this.layoutStyle = layoutStyle;
                this.regularTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(((Context)context).getAssets(),"fonts/Roboto-Light.ttf");
                if(this.items != null) {
                    this.items.size();
                }
                break;
            case 1:
                ArrayList items = new ArrayList();
                this.context = context;
                this.items = accounts;
                this.application = app;
                this.expanded = true;
                this.textColor = color;
                this.layoutStyle = layoutStyle;
                this.regularTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(((Context)context).getAssets(),"fonts/Roboto-Light.ttf");
                if(this.items != null) {
                    this.items.size();
                }
                break;
        }
    }

    /**
     * The same in both modes: the size of the shared list.
     */
    @Override
    public int getCount() {
        int count = 0;
        switch (this.mode){
            case 0:
                count = this.items.size();
                break;
            default:
                count = this.items.size();
                break;
        }
        return count;
    }

    /**
     * Builds or reuses one drop-down row. A new row inflates the mode's layout and keeps a holder
     * in its tag; a recycled convertView is expected to carry a holder of the same type.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
         switch (mode){
             case 0:
                 TransferAccountDropdownViewHolder dropdownHolder = null;
                 if(rowView == null) {
                     rowView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_item_account, parent, false);
                     dropdownHolder = new TransferAccountDropdownViewHolder();
                     dropdownHolder.title = rowView.findViewById(R.id.accountTypeText);
                     dropdownHolder.subtitle = rowView.findViewById(R.id.accountNumberText);
                     dropdownHolder.checkBox = rowView.findViewById(R.id.accountSelected);
                     rowView.setTag(dropdownHolder);
                 } else {
                     dropdownHolder = (TransferAccountDropdownViewHolder)rowView.getTag();
                 }

                 // Reads the account at this position. A missing accName, accType or accNum entry
                 // throws NullPointerException below.
                 HashMap dataItem = (HashMap)this.items.get(position);
                 dropdownHolder.title.setTypeface(this.regularTypeface);
                 dropdownHolder.subtitle.setTypeface(this.lightTypeface);
                 // textColor is a resource id, so it is turned into a colour value here for each
                 // row.
                 dropdownHolder.title.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                 dropdownHolder.subtitle.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                 dropdownHolder.title.setText(((String)dataItem.get("accName")).toUpperCase());
                 // Ordinary accounts show their number through AppUtils.maskAccountNumber; when
                 // accType is either of the two excluded values, the raw accNum is shown. Both
                 // branches set the subtitle visible.
                 if(!((String)dataItem.get("accType")).equals("SIMBAPOINTS") && !((String)dataItem.get("accType")).equals("CARDNUM")) {
                     dropdownHolder.subtitle.setVisibility(View.VISIBLE);
                     dropdownHolder.subtitle.setText(AppUtils.maskAccountNumber((String)dataItem.get("accNum")));
                 } else {
                     dropdownHolder.subtitle.setVisibility(View.VISIBLE);
                     dropdownHolder.subtitle.setText((CharSequence)dataItem.get("accNum"));
                 }

                 // The row is checked when its accNum equals the selected account;
                 // settings.accountDetails must be set or this throws.
                 if(((String)dataItem.get("accNum")).equals(this.application.settings.accountDetails.get("accNum"))) {
                     dropdownHolder.checkBox.setChecked(true);
                 } else {
                     dropdownHolder.checkBox.setChecked(false);
                 }

                 // Neither the box nor the row takes focus and the box ignores clicks, so a tap
                 // selects the spinner item instead of toggling the box. The checked state comes
                 // only from the match above.
                 dropdownHolder.checkBox.setFocusable(false);
                 dropdownHolder.checkBox.setClickable(false);
                 rowView.setFocusable(false);
                 break;

             default:
                 // Any other mode repeats the steps above with dropdown_font_list_2 and the
                 // AccountDropdownItemHolder class, whose view ids differ.
                 app.ui.list.AccountDropdownItemHolder dropdownItemHolder = null;
                 if(rowView == null) {
                     rowView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_font_list_2, parent, false);
                     dropdownItemHolder = new app.ui.list.AccountDropdownItemHolder();
                     dropdownItemHolder.title = rowView.findViewById(R.id.dialog_title_text);
                     dropdownItemHolder.subtitle = rowView.findViewById(R.id.dialog_message_text);
                     dropdownItemHolder.checkBox = rowView.findViewById(R.id.dropdown_account_check_box);
                     rowView.setTag(dropdownItemHolder);
                 } else {
                     dropdownItemHolder = (app.ui.list.AccountDropdownItemHolder)rowView.getTag();
                 }

                 HashMap mDataItem = (HashMap)this.items.get(position);
                 dropdownItemHolder.title.setTypeface(this.regularTypeface);
                 dropdownItemHolder.subtitle.setTypeface(this.lightTypeface);
                 dropdownItemHolder.title.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                 dropdownItemHolder.subtitle.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                 dropdownItemHolder.title.setText(((String)mDataItem.get("accName")).toUpperCase());
                 if(!((String)mDataItem.get("accType")).equals("SIMBAPOINTS") && !((String)mDataItem.get("accType")).equals("CARDNUM")) {
                     dropdownItemHolder.subtitle.setVisibility(View.VISIBLE);
                     dropdownItemHolder.subtitle.setText(AppUtils.maskAccountNumber((String)mDataItem.get("accNum")));
                 } else {
                     dropdownItemHolder.subtitle.setVisibility(View.VISIBLE);
                     dropdownItemHolder.subtitle.setText((CharSequence)mDataItem.get("accNum"));
                 }

                 // Same selection test as mode 0: an exact, case-sensitive String.equals on
                 // accNum, which needs settings.accountDetails to be set.
                 if(((String)mDataItem.get("accNum")).equals(this.application.settings.accountDetails.get("accNum"))) {
                     dropdownItemHolder.checkBox.setChecked(true);
                 } else {
                     dropdownItemHolder.checkBox.setChecked(false);
                 }

                 dropdownItemHolder.checkBox.setFocusable(false);
                 dropdownItemHolder.checkBox.setClickable(false);
                 rowView.setFocusable(false);
                 break;
        }
        return rowView;
    }

    /**
     * Returns the account HashMap itself in either mode. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        Object object = null;
        switch (mode){
            case 0:
                object = this.items.get(position);
                break;
            default:
                object = this.items.get(position);
                break;

        }
        return object;
    }

    /**
     * The id is the position, so ids shift when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        long id = 0;
        switch (mode){
            case 0:
                id = position;
                break;
            default:
                id = position;
                break;

        }
        return id;
    }

    /**
     * Builds or reuses the closed spinner row in the same way as getDropDownView, with the mode
     * choosing item_account_list4 or item_font_list and the matching holder class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        switch (mode){
            case 0:
                TransferAccountRowViewHolder viewHolder = null;
                if(rowView == null) {
                    rowView = LayoutInflater.from(this.context).inflate(R.layout.item_account_list4, parent, false);
                    viewHolder = new TransferAccountRowViewHolder();
                    viewHolder.title = rowView.findViewById(R.id.item_account_name_view);
                    viewHolder.subtitle = rowView.findViewById(R.id.number_view);
                    viewHolder.icon = rowView.findViewById(R.id.item_account_icon_view);
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (TransferAccountRowViewHolder)rowView.getTag();
                }

                HashMap dataItem = (HashMap)this.items.get(position);
                if(this.layoutStyle == 1) {
                    viewHolder.icon.setImageResource(R.drawable.gray_hexagon_icon);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.green_hexagon_icon);
                }

                // Expanded rows show the upper-cased name, with the number on a second line in the
                // light font. Collapsed rows hide that line and put the masked number after the
                // name, all in the light font.
                if(this.expanded) {
                    viewHolder.subtitle.setVisibility(View.VISIBLE);
                    viewHolder.title.setTypeface(this.regularTypeface);
                    viewHolder.subtitle.setTypeface(this.lightTypeface);
                    if(!((String)dataItem.get("accType")).equals("SIMBAPOINTS") && !((String)dataItem.get("accType")).equals("CARDNUM")) {
                        viewHolder.title.setText(((String)dataItem.get("accName")).toUpperCase());
                        viewHolder.subtitle.setText(AppUtils.maskAccountNumber((String)dataItem.get("accNum")));
                    } else {
                        viewHolder.title.setText(((String)dataItem.get("accName")).toUpperCase());
                        viewHolder.subtitle.setText((CharSequence)dataItem.get("accNum"));
                    }
                } else {
                    viewHolder.subtitle.setVisibility(View.GONE);
                    viewHolder.title.setTypeface(this.lightTypeface);
                    if(!((String)dataItem.get("accType")).equals("SIMBAPOINTS") && !((String)dataItem.get("accType")).equals("CARDNUM")) {
                        // Example for an ordinary account: accName "savings" becomes "SAVINGS",
                        // then a space, then whatever maskAccountNumber returns for accNum. The
                        // two excluded accType values show the name alone.
                        viewHolder.title.setText(((String)dataItem.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber((String)dataItem.get("accNum")));
                    } else {
                        viewHolder.title.setText(((String)dataItem.get("accName")).toUpperCase());
                    }
                }

                break;
            default:
                // Any other mode repeats the steps above with item_font_list and the
                // AccountItemHolder class.
                app.ui.list.AccountItemHolder viewItemHolder = null;
                if(rowView == null) {
                    rowView = LayoutInflater.from(this.context).inflate(R.layout.item_font_list, parent, false);
                    viewItemHolder = new app.ui.list.AccountItemHolder();
                    viewItemHolder.title = rowView.findViewById(R.id.item_account_name_view);
                    viewItemHolder.subtitle = rowView.findViewById(R.id.number_view);
                    viewItemHolder.icon = rowView.findViewById(R.id.item_account_icon_view);
                    rowView.setTag(viewItemHolder);
                } else {
                    viewItemHolder = (app.ui.list.AccountItemHolder)rowView.getTag();
                }

                HashMap mDataItem = (HashMap)this.items.get(position);
                if(this.layoutStyle == 1) {
                    viewItemHolder.icon.setImageResource(R.drawable.gray_hexagon_icon);
                } else {
                    viewItemHolder.icon.setImageResource(R.drawable.green_hexagon_icon);
                }

                if(this.expanded) {
                    viewItemHolder.subtitle.setVisibility(View.VISIBLE);
                    viewItemHolder.title.setTypeface(this.regularTypeface);
                    viewItemHolder.subtitle.setTypeface(this.lightTypeface);
                    // Masking applies to every accType except the two excluded values, matching
                    // the drop-down rows.
                    if(!((String)mDataItem.get("accType")).equals("SIMBAPOINTS") && !((String)mDataItem.get("accType")).equals("CARDNUM")) {
                        viewItemHolder.title.setText(((String)mDataItem.get("accName")).toUpperCase());
                        viewItemHolder.subtitle.setText(AppUtils.maskAccountNumber((String)mDataItem.get("accNum")));
                    } else {
                        viewItemHolder.title.setText(((String)mDataItem.get("accName")).toUpperCase());
                        viewItemHolder.subtitle.setText((CharSequence)mDataItem.get("accNum"));
                    }
                } else {
                    viewItemHolder.subtitle.setVisibility(View.GONE);
                    viewItemHolder.title.setTypeface(this.lightTypeface);
                    if(!((String)mDataItem.get("accType")).equals("SIMBAPOINTS") && !((String)mDataItem.get("accType")).equals("CARDNUM")) {
                        viewItemHolder.title.setText(((String)mDataItem.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber((String)mDataItem.get("accNum")));
                    } else {
                        viewItemHolder.title.setText(((String)mDataItem.get("accName")).toUpperCase());
                    }
                }
                break;

        }
        return rowView;
    }

}
