/*
 * Turns a list of TransferRecord objects into list rows. getCount and getItem read the records
 * list directly. getView inflates item_transfer_record only when no recycled row is given, keeps
 * the row's child views in a Holder stored as the view's tag, and then binds the record. The row
 * shows either a loaded image or a single-letter badge. Badge backgrounds come from nextIconRes,
 * which pops from iconStack and refills it whenever it runs empty. The background a row gets
 * therefore depends on how many badge rows have been bound so far, not on the row's position.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Stack;
import androidx.fragment.app.FragmentActivity;

/**
 * List adapter for transfer records. Every mode goes through the same inflate-and-bind path and
 * keeps its row views in a Holder.
 */
public final class EventAdapter extends BaseAdapter {

    public final int mode;

    public final Context context;

    /**
     * The constructor replaces this with the caller's list without copying it, so the adapter
     * reads the same list object; the list must not be null because getCount calls size() on it
     * directly.
     */
    public ArrayList<TransferRecord> records = new ArrayList<>();
    public final int itemLayout;
    public final Typeface regularTypeface;
    public final Typeface lightTypeface;
    /**
     * Shared by every row; it only refills when empty, so one refill serves seven badge binds.
     */
    public final Stack<Integer> iconStack;

    /**
     * The empty list built here is immediately replaced by the records argument; both typefaces
     * are loaded once here so getView only applies them.
     */
    public EventAdapter(int mode, FragmentActivity context, ArrayList<TransferRecord> records) {
        this.mode = mode;
        iconStack = new Stack<>();
        this.records = new ArrayList<>();

        this.context = context;
        this.records = records;
        this.itemLayout = R.layout.item_transfer_record;

        this.regularTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        new DecelerateInterpolator();
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int index) {
        return this.records.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are plain positions, so they shift when the list changes; hasStableIds keeps the
        // BaseAdapter default of false.
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (mode) {
            case 0: {
                Holder holder;

                // A null view means there is no row to recycle: inflate with attachToRoot false so
                // the list adds the row itself, look up the five children once, and keep them in
                // the tag; the cast on getTag relies on every row coming from this path.
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(itemLayout, parent, false);
                    holder = new Holder();
                    holder.iconView = (ImageView) view.findViewById(R.id.avatar_view);
                    holder.subtitleView = (TextView) view.findViewById(R.id.dialog_title_text);
                    holder.amountView = (TextView) view.findViewById(R.id.dialog_message_text);
                    holder.titleView = (TextView) view.findViewById(R.id.item_portfolio_list_title_view);
                    holder.statusView = (TextView) view.findViewById(R.id.status_view);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                // Typefaces and visibilities are set again on every bind because a recycled row
                // keeps whatever the previous record left on it.
                holder.subtitleView.setTypeface(regularTypeface);
                holder.amountView.setTypeface(lightTypeface);

                TransferRecord record = this.records.get(position);
                String title = record.title;

                // Only the first row can get the fixed calculator drawable and a visible status
                // label, and only when its subtitle equals "KCB1"; the same subtitle at any other
                // position falls through to the note check, and subtitle must be non-null.
                if (record.subtitle.equals("KCB1") && position == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.work_calculators);
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    String imageName = record.note;

                    // The note holds the image source; an empty string or the literal text "null"
                    // counts as no image, so the lettered badge is shown instead.
                    if (imageName.equals("") || imageName.equals("null")) {
                        holder.iconView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);

                        // Each badge bind pops a fresh drawable, so the same record can get a
                        // different background when it scrolls back into view.
                        holder.titleView.setBackgroundResource(nextIconRes());

                        holder.statusView.setVisibility(View.GONE);
                    } else {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.titleView.setVisibility(View.GONE);

                        // Glide loads the note asynchronously into the recycled ImageView.
                        Glide.with(context)
                                .load(imageName)
                                .into(holder.iconView);

                        holder.statusView.setVisibility(View.GONE);
                    }
                }

                // The letter is set even when the badge is hidden; a null or empty title leaves
                // the previous row's letter in place.
                setInitialLetter(holder.titleView, title);
                holder.subtitleView.setText(title);

                return view;
            }
            // Binds exactly as case 0 does; a change to one branch must be made in the other to
            // keep the modes alike.
            default: {
                Holder holder;

                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(itemLayout, parent, false);
                    holder = new Holder();
                    holder.iconView = (ImageView) view.findViewById(R.id.avatar_view);
                    holder.subtitleView = (TextView) view.findViewById(R.id.dialog_title_text);
                    holder.amountView = (TextView) view.findViewById(R.id.dialog_message_text);
                    holder.titleView = (TextView) view.findViewById(R.id.item_portfolio_list_title_view);
                    holder.statusView = (TextView) view.findViewById(R.id.status_view);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                holder.subtitleView.setTypeface(regularTypeface);
                holder.amountView.setTypeface(lightTypeface);

                TransferRecord record = this.records.get(position);
                String title = record.title;

                if (record.subtitle.equals("KCB1") && position == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.work_calculators);
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    String imageName = record.note;

                    if (imageName.equals("") || imageName.equals("null")) {
                        holder.iconView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);

                        holder.titleView.setBackgroundResource(nextIconRes());

                        holder.statusView.setVisibility(View.GONE);
                    } else {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.titleView.setVisibility(View.GONE);

                        Glide.with(context)
                                .load(imageName)
                                .into(holder.iconView);

                        holder.statusView.setVisibility(View.GONE);
                    }
                }

                setInitialLetter(holder.titleView, title);
                holder.subtitleView.setText(title);

                return view;
            }
        }
    }

    /**
     * Drawables are pushed in one order and popped in reverse: ic_icon_stack_3 comes out first,
     * then _6, _5, _4, _7, _2 and ic_icon_stack, after which the next call refills the stack.
     */
    public final int nextIconRes() {
        Integer iconRes = 0;

        if (iconStack.isEmpty()) {
            iconStack.add(R.drawable.ic_icon_stack);
            iconStack.add(R.drawable.ic_icon_stack_2);
            iconStack.add(R.drawable.ic_icon_stack_7);
            iconStack.add(R.drawable.ic_icon_stack_4);
            iconStack.add(R.drawable.ic_icon_stack_5);
            iconStack.add(R.drawable.ic_icon_stack_6);
            iconStack.add(R.drawable.ic_icon_stack_3);
        }

        iconRes = iconStack.pop();
        return iconRes;
    }

    /**
     * Takes the first character and upper-cases it with the default locale, so "savings" becomes
     * "S"; a null or empty title returns without touching the view.
     */
    public final void setInitialLetter(TextView titleView, String title) {
        if (title == null || title.equals("")) {
            return;
        }

        title = title.substring(0, 1);
        title = title.toUpperCase();
        titleView.setText(title);
    }
}
