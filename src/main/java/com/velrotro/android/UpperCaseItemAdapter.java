/*
 * List adapter that shows each entry of items as a BranchLocation, with its name and address in
 * upper case, using the fonts and row layout held in its public fields. Every field must be set
 * before the adapter is attached, since getCount reads items directly.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class UpperCaseItemAdapter extends BaseAdapter {
	public ArrayList items;
	public Context context; 
	public Typeface titleFont;
	public Typeface subtitleFont;
	public int layoutId;

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeadlineViewHolder holder;
        // Each row is inflated once and then reused; the holder stored as the view's tag saves the
        // findViewById lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
            holder = new HeadlineViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.titleTextView);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitleTextView);
            convertView.setTag(holder);
        } else {
            holder = (HeadlineViewHolder)convertView.getTag();
        }
        holder.titleView.setTypeface(this.titleFont);
        holder.subtitleView.setTypeface(this.subtitleFont);
        
        // Every item must be a BranchLocation with a non-null name and address; toUpperCase uses
        // the device's default locale.
        BranchLocation branch = ((BranchLocation) this.items.get(position));
        holder.titleView.setText(branch.name.toUpperCase());
        holder.subtitleView.setText(branch.address.toUpperCase());
        return convertView;
	}
	
	
}
