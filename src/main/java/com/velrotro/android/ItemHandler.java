/*
 * Feeds a ListView with one of two row kinds, fixed by the constructor that runs: statement
 * entries with a type icon, title, subtitle and amount, or text filter options with a check box.
 * Statement rows come from RecentEntry objects that setItems merges into the shared list, and
 * filter rows are Strings. Choosing a filter option goes through handleItem. It writes the chosen
 * period into static fields of DashboardActivity, AccountListFragment or StatementFragment, then
 * finishes the hosting activity, leaving the choice in static state for other screens to read.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class ItemHandler extends BaseAdapter {
    /**
     * Used to inflate rows, and handleItem casts it to Activity and finishes it, so filter lists
     * need an Activity here.
     */
    public final Context context;
    public final int itemLayoutRes;
    /**
     * Held by reference, and setItems appends to this same list, so the caller's list changes too.
     * Elements must be RecentEntry for viewType 0 and String for viewType 1, or getView throws
     * ClassCastException.
     */
    public final ArrayList items;
    public final Typeface lightTypeface;
    public final Typeface regularTypeface;
    // 0: statement rows, 1: filter options with a check box
    public final int viewType;

    /**
     * Overload resolution picks this constructor only when the argument's static type is
     * FragmentActivity. An activity held in a Context variable picks the other constructor and
     * gives filter rows instead.
     */
    public ItemHandler(FragmentActivity fragmentActivity, ArrayList items) {
        this.viewType = 0;
        new ArrayList();
        this.context = fragmentActivity;
        this.items = items;
        this.itemLayoutRes = R.layout.item_card_row;
        this.regularTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(fragmentActivity, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(fragmentActivity.getAssets(), "fonts/Roboto-Light.ttf");
        if (items != null) {
            items.size();
        }
    }

    /**
     * Maps the tapped position to a period according to StatementFilterActivity.periodType. For
     * example, periodType 1 with position 2 stores threeMonthsLabel with 3L, while position 0, or
     * any position other than 1 and 2, falls to the thisMonthLabel case. A periodType other than 1
     * or 2 changes nothing but still finishes the activity. The final cast needs context to be an
     * Activity; otherwise it throws only after the statics are written.
     */
    public static void handleItem(ItemHandler itemHandler, int position) {
        itemHandler.getClass();
        int periodType = StatementFilterActivity.periodType;
        if (periodType == 1) {
            if (position == 2) {
                DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.threeMonthsLabel, 3L, position);
            } else if (position == 1) {
                DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.lastMonthLabel, 2L, position);
            } else {
                DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.thisMonthLabel, 1L, position);
            }
            // Set together with dateRange, so anything reading the flag finds the new range
            // already stored.
            AccountListFragment.needsRefresh = true;
        } else if (periodType == 2) {
            if (position == 2) {
                StatementFragment.statementPeriod = 5;
            } else if (position == 1) {
                StatementFragment.statementPeriod = 2;
            } else {
                StatementFragment.statementPeriod = 1;
            }
            // Under periodType 2 the mapped period and the raw position are both kept, e.g.
            // position 2 gives statementPeriod 5 and selectedIndex 2.
            StatementFragment.refreshPending = true;
            StatementFragment.selectedIndex = position;
        }
        ((Activity) itemHandler.context).finish();
    }

    /**
     * Merges rather than replaces: each entry not already present by equals is appended in order,
     * existing rows stay, and repeats within list are added once. A null list skips the merge but
     * still notifies the view. Each contains check scans the whole list, so the cost grows with
     * both sizes.
     */
    public final void setItems(List list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RecentEntry statementItem = (RecentEntry) list.get(i);
                if (!this.items.contains(statementItem)) {
                    this.items.add(statementItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both row kinds count the same backing list.
     */
    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    /**
     * Ids equal positions, so a row's id changes if the list is reordered or shortened.
     */
    @Override
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        IconTextsHolder viewHolder;
        RecentEntry statementItem;
        // Case 0 breaks out to the shared text binding after the switch; only the default branch
        // returns by itself.
        switch (this.viewType) {
            case 0:
                // A recycled row already carries its holder as a tag, so the four findViewById
                // lookups run only when a new row is inflated.
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(this.itemLayoutRes, viewGroup, false);
                    IconTextsHolder newHolder = new IconTextsHolder();
                    newHolder.logo = (ImageView) view.findViewById(R.id.item_logo);
                    newHolder.title = (TextView) view.findViewById(R.id.day_label);
                    newHolder.subtitle = (TextView) view.findViewById(R.id.dialog_title_text);
                    newHolder.amount = (TextView) view.findViewById(R.id.item_amount);
                    view.setTag(newHolder);
                    itemView = view;
                    viewHolder = newHolder;
                } else {
                    itemView = view;
                    viewHolder = (IconTextsHolder) view.getTag();
                }
                // Typefaces are reapplied on every bind, recycled rows included.
                viewHolder.title.setTypeface(this.lightTypeface);
                viewHolder.amount.setTypeface(this.lightTypeface);
                viewHolder.subtitle.setTypeface(this.regularTypeface);
                statementItem = (RecentEntry) this.items.get(position);
                statementItem.subtitle.substring(0, 1);
                int type = statementItem.type;
                // Types 1 to 5 each get their own dot image, and 6 and 7 share the logo. Any other
                // type, including 0 or a negative one, gets the remaining dot image.
                if (type == 1) {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images_3);
                    break;
                } else if (type == 2) {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images_5);
                    break;
                } else if (type == 3) {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images_4);
                    break;
                } else if (type == 4) {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images);
                    break;
                } else if (type == 5) {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images_6);
                    break;
                } else if (type == 6) {
                    viewHolder.logo.setImageResource(R.drawable.ic_logo);
                    break;
                } else if (type == 7) {
                    viewHolder.logo.setImageResource(R.drawable.ic_logo);
                    break;
                } else {
                    viewHolder.logo.setImageResource(R.drawable.ic_pin_dot_images_2);
                    break;
                }
            default:
                CheckBoxViewHolder checkBoxHolder;
                View rowView = view;
                if (rowView == null) {
                    rowView = LayoutInflater.from(this.context).inflate(R.layout.item_card_row_compact, viewGroup, false);
                    checkBoxHolder = new CheckBoxViewHolder();
                    checkBoxHolder.title = (TextView) rowView.findViewById(R.id.dialog_title_text);
                    checkBoxHolder.checkBox = (CheckBox) rowView.findViewById(R.id.dropdown_account_check_box);
                    rowView.setTag(checkBoxHolder);
                } else {
                    checkBoxHolder = (CheckBoxViewHolder) rowView.getTag();
                }
                checkBoxHolder.title.setTypeface(this.lightTypeface);
                String label = (String) this.items.get(position);
                checkBoxHolder.title.setText(label.toUpperCase());
                // Only the row whose position equals StatementFilterActivity.selectedIndex is
                // checked; with no match, none is.
                checkBoxHolder.checkBox.setChecked(position == StatementFilterActivity.selectedIndex);
                // New listeners are set on every bind, so a recycled row never keeps the position
                // of the row it last showed. The row and the box get different mode codes.
                rowView.setOnClickListener(new ItemClickListener(this, position, 0));
                checkBoxHolder.checkBox.setOnClickListener(new ItemClickListener(this, position, 1));
                return rowView;
        }
        // Reached only from the statement branch, where viewHolder and statementItem were set.
        viewHolder.title.setText(com.google.android.gms.internal.measurement.AppUtils.formatRelativeTime(statementItem.title));
        TextView subtitleView = viewHolder.subtitle;
        StringBuilder subtitleText = new StringBuilder("");
        String subtitle = statementItem.subtitle;
        com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(subtitleText, subtitle, subtitleView);
        TextView amountView = viewHolder.amount;
        StringBuilder amountText = new StringBuilder("");
        String amount = statementItem.amount;
        com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(amountText, amount, amountView);
        return itemView;
    }

    public ItemHandler(Context context, ArrayList items) {
        this.viewType = 1;
        new ArrayList();
        this.context = context;
        this.items = items;
        this.itemLayoutRes = R.layout.item_card_row_alt;
        Resources resources = context.getResources();
        resources.getInteger(R.integer.payment_details_dialog_flag);
        resources.getInteger(R.integer.payment_details_dialog_flag);
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        if (items != null) {
            items.size();
        }
    }
}
