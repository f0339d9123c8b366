/*
 * Expandable list adapter that builds a two-level menu from groups, a raw list whose elements are
 * read as ItemGroup, each of whose items are read as StringLongPair. Group and child rows are
 * recycled through view tags that hold their TextViews, so each row is inflated once and after
 * that only restyled and relabelled. Child rows show the pair's key and get a fresh
 * ItemClickListener2 on every bind, carrying the group position and the pair. context, the two
 * fonts and groups are public fields that must be set before the list asks for a view.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class MenuExpandableAdapter extends BaseExpandableListAdapter {

    public Context context;

    public Typeface groupFont;
    public Typeface childFont;
    /**
     * Raw list that is cast on every access; an element that is not an ItemGroup throws
     * ClassCastException when its row is bound or counted.
     */
    public ArrayList groups;

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return (StringLongPair) ((ItemGroup) this.groups.get(groupPosition)).items.get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // The id is just the child's position within its group, and getGroupId likewise returns
        // the group's position.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // A null convertView means no recycled row: inflate one and keep its holder in the tag;
        // otherwise reuse the holder already in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_child_item, parent, false);
            holder = new TitleHolder();
            holder.title = (TextView) convertView.findViewById(R.id.menu_title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // The font is set again on every bind because a recycled row may have been styled before.
        holder.title.setTypeface(this.childFont);

        StringLongPair child = (StringLongPair) ((ItemGroup) this.groups.get(groupPosition)).items.get(childPosition);
        holder.title.setText(child.key);
        // A new listener replaces the old one on each bind, so a recycled row never keeps the
        // handler of the child it showed before.
        convertView.setOnClickListener(new ItemClickListener2(this, groupPosition, child, 3));
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Counts the items of the group at that position; an out-of-range position throws from the
        // list.
        return ((ItemGroup) this.groups.get(groupPosition)).items.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return (ItemGroup) this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * Recycled group rows carry a MenuGroupTextViewPair tag. A row inflated from another layout would fail
     * the cast.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MenuGroupTextViewPair holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_group_item, parent, false);
            holder = new MenuGroupTextViewPair();
            holder.firstView = (TextView) convertView.findViewById(R.id.menu_title);
            holder.secondView = (TextView) convertView.findViewById(R.id.menu_title);
            TextView indicatorView = (TextView) convertView.findViewById(R.id.menu_indicator);
            convertView.setTag(holder);
        } else {
            holder = (MenuGroupTextViewPair) convertView.getTag();
        }
        holder.firstView.setTypeface(this.groupFont);
        holder.secondView.setTypeface(this.childFont);

        // Group text comes from the group's name; its code decides the second view's visibility.
        ItemGroup group = (ItemGroup) this.groups.get(groupPosition);
        holder.firstView.setText(group.name);
        // Code 3 sets secondView to GONE and any other code sets it to VISIBLE again, which
        // matters because a recycled row keeps whatever visibility it had last.
        switch (group.code) {
            case 3:
                holder.secondView.setVisibility(View.GONE);
                break;
            default:
                holder.secondView.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so taps reach the click listener set in getChildView.
        return true;
    }
}
