/*
 * A list adapter that shows each KeyValueField in the caller's list as two text lines: its value
 * in Roboto regular above and its rawText in Roboto light below. Rows reuse views through a
 * DialogTextViews holder kept as each view's tag. The constructor always sets showSecondLine to
 * true, so getView always shows the second line.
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

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.internal.clearcut.FieldUtils;

public final class TwoLineAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Stored as given, so the count and rows follow later changes to the caller's list.
     */
    public final ArrayList items;
    public final boolean showSecondLine;
    public final int layoutId;
    public final Typeface regularFont, lightFont;

    public TwoLineAdapter(
            FragmentActivity activity,
            ArrayList items) {
        new ArrayList();
        this.context = activity;
        this.items = items;
        this.showSecondLine = true;
        this.layoutId = R.layout.item_two_line;
        int flagId = R.integer.payment_details_dialog_flag;
        this.regularFont =
                FieldUtils.loadFont(activity, flagId, flagId, "fonts/Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        if (items != null) items.size();
    }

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
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DialogTextViews viewHolder;
        // Inflates the two-line layout without attaching it, finds both text views once and keeps
        // them in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(this.layoutId, parent, false);
            viewHolder = new DialogTextViews();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title_view);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.item_message_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DialogTextViews) convertView.getTag();
        }
        viewHolder.titleView.setTypeface(this.regularFont);
        viewHolder.messageView.setTypeface(this.lightFont);
        // Every item must be a KeyValueField or this cast throws; both lines are rebound on each
        // call, so recycled rows never show old data.
        KeyValueField keyValueField = (KeyValueField) this.items.get(position);
        viewHolder.titleView.setText(keyValueField.value);
        if (this.showSecondLine) {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            TextView textView = viewHolder.messageView;
            // The raw text is appended to an empty builder and set on the second line by FieldUtils.appendAndShow.
            FieldUtils.appendAndShow(new StringBuilder(""), keyValueField.rawText, textView);
        } else {
            viewHolder.messageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
