/*
 * Binds a list of AccountDetails items to row views for a SavedSchoolsFragment and reuses rows
 * through a view holder stored as each row's tag. A row shows either a remote image loaded with
 * Glide or a coloured initial badge, plus a name, a detail line and an optional formatted balance.
 * Its public fields must be filled before the list is shown, because getView reads fragment,
 * layoutResId, items, iconPool, both typefaces, app and amountFormat.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Stack;
import androidx.fragment.app.Fragment;

public final class AccountListAdapter extends BaseAdapter {
    public MyApplication app;
    public DecimalFormat amountFormat;

    public Typeface boldTypeface;
    public Typeface regularTypeface;

    /**
     * Holds the badge backgrounds, one popped for each row without an image; getView refills it
     * with seven drawables whenever it is empty, so it must be a non-null Stack before the first
     * row is bound.
     */
    public Stack iconPool;

    public int layoutResId;
    public SavedSchoolsFragment fragment;

    /**
     * getView casts every element to AccountDetails.
     */
    public ArrayList items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fragment host = this.fragment;
        RecipientViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and cached in a holder; a recycled row takes the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(host.getActivity()).inflate(layoutResId, parent, false);
            holder = new RecipientViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_profile);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount_input);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.txt_info);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.img_profile_layout);
            holder.initialView = (TextView) convertView.findViewById(R.id.txt_initial);
            convertView.setTag(holder);
        } else {
            holder = (RecipientViewHolder) convertView.getTag();
        }
        holder.nameView.setTypeface(regularTypeface);
        holder.detailView.setTypeface(boldTypeface);
        AccountDetails details = (AccountDetails) items.get(position);
        String path = details.expiry;
        // The expiry field is used as the image location; an empty string or the literal text
        // "null" switches the row to the initial badge.
        if (!path.equals("") && !path.equals("null")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.initialView.setVisibility(View.GONE);
            Glide.with(host.getActivity())
                    .load(path)
                    .into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.initialView.setVisibility(View.VISIBLE);
            // Refill the pool of placeholder backgrounds once it runs out
            if (iconPool.isEmpty()) {
                iconPool.add(R.drawable.ic_icon_stack);
                iconPool.add(R.drawable.ic_icon_stack_2);
                iconPool.add(R.drawable.ic_icon_stack_7);
                iconPool.add(R.drawable.ic_icon_stack_4);
                iconPool.add(R.drawable.ic_icon_stack_5);
                iconPool.add(R.drawable.ic_icon_stack_6);
                iconPool.add(R.drawable.ic_icon_stack_3);
            }
            // pop returns the drawable added last, so after a refill the first row without an
            // image gets ic_icon_stack_3, the next gets ic_icon_stack_6, and the eighth such row
            // triggers another refill.
            holder.initialView.setBackgroundResource((Integer) iconPool.pop());
        }
        String text = details.name;
        // The initial is set only for a non-empty name; otherwise the badge keeps whatever text it
        // had before.
        if (text != null && !text.equals("")) {
            holder.initialView.setText(text.substring(0, 1).toUpperCase());
        }
        holder.nameView.setText(text);
        path = details.description;
        // Example: description "Term 2" gives "Term 2" and the account name on two lines; an empty
        // description gives the branch and the account name joined by a space.
        if (!path.equals("") && !path.equals("null")) {
            String detailText = path + "\n" + details.accountName;
            holder.detailView.setText(detailText);
        } else {
            String detailText = details.branch + " " + details.accountName;
            holder.detailView.setText(detailText);
        }
        // A zero balance hides the amount view; any other value is prefixed with the currency text
        // and formatted with amountFormat.
        if (details.balance != 0) {
            holder.amountView.setVisibility(View.VISIBLE);
            TextView amountView = holder.amountView;
            StringBuilder amountBuilder = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(this.app, amountBuilder, " ");
            double balance = details.balance;
            com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(amountFormat, balance, amountBuilder, amountView);
        } else
            holder.amountView.setVisibility(View.GONE);
        holder.detailView.setLineSpacing(0.0F, 1.3F);
        // The whole row and the profile area get separate listeners, with actions 0 and 1, so a
        // tap on the profile area is handled apart from a tap elsewhere on the row.
        convertView.setOnClickListener(new FeeItemClickListener(this, details, 0));
        holder.rowLayout.setOnClickListener(new FeeItemClickListener(this, details, 1));
        return convertView;
    }
}
