/*
 * Binds AccountItem rows, each with an icon loaded by Glide from the item's name, a title from its
 * code and a value from its label. Each row also gets one clickable view per entry in its
 * subItems. The class declares no constructor, so whoever creates it must set context, items and
 * both fonts before the list asks for views. Rows reuse a ProductItemViewHolder kept in the view's
 * tag.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

//list adapter for items with an icon and a row of clickable sub-items
public final class MenuItemAdapter extends BaseAdapter {

    public Context context;
    /**
     * Holds AccountItem objects; getView casts each entry, so any other type fails with
     * ClassCastException.
     */
    public ArrayList items;
    public Typeface primaryFont;
    public Typeface secondaryFont;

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
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }


    /**
     * Sub-items are rebuilt each time a row is bound, so a recycled row shows the sub-items of
     * its current item.
     */
    @Override
    public final View getView(int itemIndex, View itemView, ViewGroup parent) {

        Context context = this.context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        AccountItem accountItem = (AccountItem) this.items.get(itemIndex);
        ProductItemViewHolder itemViewHolder;
        Typeface primaryFont = this.primaryFont;


        // New rows look their views up once and keep them in the holder; recycled rows take the
        // holder from the tag.
        if (itemView == null) { //NULL
            itemView = layoutInflater.inflate(R.layout.list_item_2, parent, false);
            itemViewHolder = new ProductItemViewHolder();
            itemViewHolder.titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            itemViewHolder.subItemsContainer = (ViewGroup) itemView.findViewById(R.id.subItemContainer);
            itemViewHolder.valueView = (TextView) itemView.findViewById(R.id.messageTextView);
            itemViewHolder.iconView = (ImageView) itemView.findViewById(R.id.iconImageView);
            itemView.setTag(itemViewHolder);

        } else { //NOT NULL
            itemViewHolder = (ProductItemViewHolder) itemView.getTag();
        }

        itemViewHolder.subItemsContainer.removeAllViews();
        Iterator iterator = accountItem.subItems.iterator();

        while (iterator.hasNext()) {
            AccountItem subItem = (AccountItem) iterator.next();
            View subItemView = layoutInflater.inflate(R.layout.rolling_maly, itemViewHolder.subItemsContainer, false);
            TextView titleText = (TextView) subItemView.findViewById(R.id.rollingTextView);
            titleText.setTypeface(primaryFont);
            titleText.setText(subItem.code);
            // Each sub-item view gets a ClickActionHandler with code 9 and its own AccountItem, so
            // the handler knows which entry was tapped.
            subItemView.setOnClickListener(new ClickActionHandler(this, 9, subItem));
            itemViewHolder.subItemsContainer.addView(subItemView);
        }

        itemViewHolder.titleView.setTypeface(this.secondaryFont);
        itemViewHolder.valueView.setTypeface(primaryFont);
        itemViewHolder.titleView.setLineSpacing(0.0F, 1.5F);
        //load iconview with URL and "into" it
        String imageUrl = accountItem.name;
        // Only a non-null, non-empty name is handed to Glide.
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(context).load(accountItem.name).into(itemViewHolder.iconView);
        }
        itemViewHolder.titleView.setText(accountItem.code);
        itemViewHolder.valueView.setText(accountItem.label);

        return itemView;
    }
}
