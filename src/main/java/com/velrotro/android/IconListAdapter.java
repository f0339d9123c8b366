/*
 * Binds a list of MenuItemModel objects to rows, each showing an icon and a title, and highlights
 * the row whose code equals selectedId. There is no constructor, so the caller must set
 * layoutResId, items, context and typeface before the list asks for any views.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class IconListAdapter extends BaseAdapter {
    public int layoutResId;
    public ArrayList items;
    public Context context;
    public int selectedId;
    public Typeface typeface;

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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row reuses the ViewHolder stored in its tag, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.cat_title);
            holder.icon = convertView.findViewById(R.id.cat_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setTypeface(typeface);

        MenuItemModel model = (MenuItemModel) items.get(position);

        // categoryId is used directly as a drawable resource id.
        holder.icon.setImageResource(model.categoryId);
        holder.title.setText(model.label);

        if (selectedId == model.code) {
            convertView.setBackgroundResource(R.color.field_highlight_background);
        } else {
            convertView.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }
}
