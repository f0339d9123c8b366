package app.accounts;


import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.CheckableRowHolder;
import app.adapters.ImageRowHolder;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;

import com.velrotro.android.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import androidx.core.content.ContextCompat;

/**
 * Adapter for account pickers. Each item must be a HashMap<String, String> holding "accName",
 * "accNum" and "accType". A missing name or type throws NullPointerException while binding.
 * viewType 0 uses the account holder classes and any other value uses the shared row holders, and
 * each branch casts the recycled view's tag to its own holder type.
 */
public final class AccountListAdapter extends BaseAdapter {

    public final int viewType;

    // Objects passed in:
    public final Context context;
    /**
     * Held by reference, so later changes to this list show up on the next getCount or getView
     * call.
     */
    public final ArrayList items;
    public final MyApplication app;
    /**
     * Set to true in the constructor. When true, getView shows the number on its own line; when
     * false, the number is joined onto the name.
     */
    public final boolean fullLayout;
    /**
     * Color resource id that is resolved through ContextCompat.getColor each time a row is bound.
     */
    public final int textColor;

    /**
     * 1 selects one icon drawable; any other value selects the other.
     */
    public final int iconStyle;

    // Fonts:
    public final Typeface regularFont;
    public final Typeface semiBoldFont;
    //===========================================================================================

    // Constructor:
    public AccountListAdapter(FragmentActivity context, MyApplication app, ArrayList items, int iconStyle, int viewType) {

        this.viewType = viewType;

        new ArrayList<>();
        this.context = context;
        this.items = items;
        this.app = app;
        this.fullLayout = true;
        textColor = R.color.list_item_text;
        this.iconStyle = iconStyle;

        // Font
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.ttf");

        // Only these two typefaces are kept and applied to rows.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Black.ttf");

        if (items != null) {
            items.size();
        }
    }


    // Overridden methods ================================
    @Override
    public int getCount() {
        // Both branches read items directly, so a null list throws here.
        switch (this.viewType) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    /**
     * Builds the expanded drop-down row and ticks the account whose number matches the one stored
     * in app.settings.accountDetails.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        switch (this.viewType){

            case 0:

                // Declare Variable for Object we create below:
                CheckedAccountHolder holder;

                // If this view is being created
                if (convertView == null) {

                    // Inflate the View:
                    convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_account_list, parent, false);

                    // Create Object to Hold each View of the Model:
                    holder = new CheckedAccountHolder();

                    // The ids must exist in the inflated layout, or the holder fields stay null
                    // and binding throws.
                    holder.nameView = convertView.findViewById(R.id.dialog_title_text);
                    holder.numberView = convertView.findViewById(R.id.dialog_message_text);

                    holder.checkBox = convertView.findViewById(R.id.dropdown_account_check_box);

                    // Remember this whole shit of Items and Views Structure you're holding in this convertView
                    convertView.setTag(holder);

                } else {

                    // Otherwise, this view may just be being recycled for a different item!
                    // So, Just use the existing view by getting the ViewHolder Object Instance back
                    holder = (CheckedAccountHolder) convertView.getTag();
                }

                // Get access to the Model Class Item with same index position:
                HashMap<String, String> item = (HashMap<String, String>)items.get(position);

                // Set Fonts:
                holder.nameView.setTypeface(regularFont);
                holder.numberView.setTypeface(regularFont);

                // Set Text Colors:
                holder.nameView.setTextColor(ContextCompat.getColor(context, textColor));
                holder.numberView.setTextColor(ContextCompat.getColor(context, textColor));

                // Update the convertView and pass the data to it
                holder.nameView.setText(Objects.requireNonNull(item.get("accName")).toUpperCase());

                // ========================== Format Account Number According to Type ==========================
                if (item.get("accType").equals("SIMBAPOINTS") || item.get("accType").equals("CARDNUM")) {
                    // Visibility is set on every bind because a recycled view may carry state from
                    // an earlier row.
                    holder.numberView.setVisibility(TextView.VISIBLE);
                    holder.numberView.setText((item.get("accNum")));
                } else {
                    holder.numberView.setVisibility(TextView.VISIBLE);
                    holder.numberView.setText(AppUtils.maskAccountNumber(item.get("accNum")));
                }
                // =============================================================================================

                if(item.get("accNum").equals(app.settings.accountDetails.get("accNum"))){
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // The check box takes no focus or clicks, so touches reach the row and the
                // selection is made by the list, not the box.
                holder.checkBox.setFocusable(false);
                holder.checkBox.setClickable(false);

                // Lets the row's click pass to the parent list.
                convertView.setFocusable(false);
                //==========================================================

                // Returning the view representing this list item with its data
                return convertView;

            // Same binding as case 0, but through CheckableRowHolder, so a recycled view must come
            // from this branch for the cast to succeed.
            default:

                // Declare Variable for Object we create below:
                CheckableRowHolder holder2;

                // If this view is being created
                if (convertView == null) {

                    // Inflate the View:
                    convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_account_list, parent, false);

                    // Create Object to Hold each View of the Model:
                    holder2 = new CheckableRowHolder();

                    holder2.titleView = convertView.findViewById(R.id.dialog_title_text);
                    holder2.subtitleView = convertView.findViewById(R.id.dialog_message_text);

                    holder2.checkBox = convertView.findViewById(R.id.dropdown_account_check_box);

                    // Remember this whole shit of Items and Views Structure you're holding in this convertView
                    convertView.setTag(holder2);

                } else {

                    // Otherwise, this view may just be being recycled for a different item!
                    // So, Just use the existing view by getting the ViewHolder Object Instance back
                    holder2 = (CheckableRowHolder) convertView.getTag();
                }

                // Get access to the Model Class Item with same index position:
                HashMap<String, String> item2 = (HashMap<String, String>)items.get(position);

                // Set Fonts:
                holder2.titleView.setTypeface(regularFont);
                holder2.subtitleView.setTypeface(regularFont);

                // Set Text Colors:
                holder2.titleView.setTextColor(ContextCompat.getColor(context, textColor));
                holder2.subtitleView.setTextColor(ContextCompat.getColor(context, textColor));

                // Update the convertView and pass the data to it
                holder2.titleView.setText(Objects.requireNonNull(item2.get("accName")).toUpperCase());

                // ========================== Format Account Number According to Type ==========================
                if (item2.get("accType").equals("SIMBAPOINTS") || item2.get("accType").equals("CARDNUM")) {
                    holder2.subtitleView.setVisibility(TextView.VISIBLE);
                    holder2.subtitleView.setText((item2.get("accNum")));
                } else {
                    holder2.subtitleView.setVisibility(TextView.VISIBLE);
                    holder2.subtitleView.setText(AppUtils.maskAccountNumber(item2.get("accNum")));
                }
                // =============================================================================================

                if(item2.get("accNum").equals(app.settings.accountDetails.get("accNum"))){
                    holder2.checkBox.setChecked(true);
                } else {
                    holder2.checkBox.setChecked(false);
                }
                holder2.checkBox.setFocusable(false);
                holder2.checkBox.setClickable(false);

                convertView.setFocusable(false);
                //==========================================================

                // Returning the view representing this list item with its data
                return convertView;
        }
    }

    /**
     * Builds the collapsed row with an icon, a name and an optional number line.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (this.viewType){

            case 0:

                // Declare Variable for Object we create below:
                AccountCardHolder holder;

                // If this view is being created
                if (convertView == null) {

                    // Inflate the View:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_account_list, parent, false);

                    // Create Object to Hold each View of the Model:
                    holder = new AccountCardHolder();

                    holder.nameView = convertView.findViewById(R.id.item_account_name_view);
                    holder.numberView = convertView.findViewById(R.id.number_view);
                    holder.iconView = convertView.findViewById(R.id.item_account_icon_view);

                    // The tag is what lets a recycled view be rebound without new lookups. The
                    // cast below depends on it being an AccountCardHolder.
                    convertView.setTag(holder);

                } else {

                    // Otherwise, this view may just be being recycled for a different item!
                    // So, Just use the existing view by getting the ViewHolder Object Instance back
                    holder = (AccountCardHolder) convertView.getTag();
                }

                // Get access to the Model Class Item with same index position:
                HashMap<String, String> item = (HashMap<String, String>) items.get(position);

                // The icon is set on every bind so recycled rows do not keep another style's
                // image.
                if (iconStyle == 1) {
                    holder.iconView.setImageResource(R.drawable.ic_icon_view);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_icon_view_2);
                }
                if (fullLayout) {
                    holder.numberView.setVisibility(TextView.VISIBLE);
                    holder.nameView.setTypeface(regularFont);

                    // Points and card numbers skip formatting, which matches the drop-down rows.
                    if (item.get("accType").equals("SIMBAPOINTS") || item.get("accType").equals("CARDNUM")) {
                        holder.nameView.setText(Objects.requireNonNull(item.get("accName")).toUpperCase());
                        holder.numberView.setText((item.get("accNum")));
                    } else {
                        holder.nameView.setText(Objects.requireNonNull(item.get("accName")).toUpperCase());
                        holder.numberView.setText(AppUtils.maskAccountNumber(item.get("accNum")));
                    }
                } else {
                    // GONE, rather than INVISIBLE, drops the number line's space so the name sits
                    // alone.
                    holder.numberView.setVisibility(TextView.GONE);
                    // The semi-bold name marks the compact form. It is reset on every bind because
                    // recycled views keep their typeface.
                    holder.nameView.setTypeface(semiBoldFont);

                    if (item.get("accType").equals("SIMBAPOINTS") || item.get("accType").equals("CARDNUM")) {
                        holder.nameView.setText(Objects.requireNonNull(item.get("accName")).toUpperCase());
                    } else {
                        // For formatted types, the compact form appends the number after a single
                        // space, giving "NAME " followed by the formatted number.
                        holder.nameView.setText(Objects.requireNonNull(item.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber(item.get("accNum")));
                    }
                }

                return convertView;

            // The generic branch uses a different layout and ImageRowHolder. Views recycled from
            // case 0 would fail the cast here.
            default:

                //  ==========================================================================================
                // Declare Variable for Object we create below:
                ImageRowHolder holder2;

                // If this view is being created
                if (convertView == null) {

                    // Inflate the View:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_account_list_2, parent, false);

                    // Create Object to Hold each View of the Model:
                    holder2 = new ImageRowHolder();

                    holder2.titleView = convertView.findViewById(R.id.item_account_name_view);
                    holder2.subtitleView = convertView.findViewById(R.id.number_view);
                    holder2.iconView = convertView.findViewById(R.id.item_account_icon_view);

                    convertView.setTag(holder2);

                } else {

                    // Otherwise, this view may just be being recycled for a different item!
                    // So, Just use the existing view by getting the ViewHolder Object Instance back
                    holder2 = (ImageRowHolder) convertView.getTag();
                }

                // Get access to the Model Class Item with same index position:
                HashMap<String, String> item2 = (HashMap<String, String>) items.get(position);

                if (iconStyle == 1) {
                    holder2.iconView.setImageResource(R.drawable.ic_icon_view);
                } else {
                    holder2.iconView.setImageResource(R.drawable.ic_icon_view_2);
                }
                if (fullLayout) {
                    holder2.subtitleView.setVisibility(TextView.VISIBLE);
                    holder2.titleView.setTypeface(regularFont);
                    // Unlike case 0, the number here is drawn semi-bold under a regular-weight
                    // title.
                    holder2.subtitleView.setTypeface(semiBoldFont);


                    if (item2.get("accType").equals("SIMBAPOINTS") || item2.get("accType").equals("CARDNUM")) {
                        holder2.titleView.setText(Objects.requireNonNull(item2.get("accName")).toUpperCase());
                        holder2.subtitleView.setText((item2.get("accNum")));
                    } else {
                        holder2.titleView.setText(Objects.requireNonNull(item2.get("accName")).toUpperCase());
                        holder2.subtitleView.setText(AppUtils.maskAccountNumber(item2.get("accNum")));
                    }
                } else {
                    holder2.subtitleView.setVisibility(TextView.GONE);
                    holder2.titleView.setTypeface(semiBoldFont);

                    if (item2.get("accType").equals("SIMBAPOINTS") || item2.get("accType").equals("CARDNUM")) {
                        holder2.titleView.setText(Objects.requireNonNull(item2.get("accName")).toUpperCase());
                    } else {
                        holder2.titleView.setText(Objects.requireNonNull(item2.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber(item2.get("accNum")));
                    }
                }
                //  ==========================================================================================
                return convertView;
        }
    }
}
