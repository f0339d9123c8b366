/*
 * Binds a list or spinner to one of two data sets, chosen by which constructor runs. Mode 0 shows
 * ServiceResult references as upper-case spinner rows, and mode 1 shows ResolveInfo entries as
 * icon-and-label rows that carry a click listener. The mode field steers getCount, getItem,
 * getView and getDropDownView. The two Object fields change meaning with it: they hold typefaces
 * in mode 0, and an EventFeedAdapter and a HistoryEntry in mode 1. Each inflated row keeps a
 * holder in its tag, so a recycled row skips the findViewById lookups.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with two modes: mode 0 shows service results in a spinner,
 * mode 1 lists resolved activities with their icon and label.
 */
public final class MultiModeListAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Holds ServiceResult objects in an ArrayList in mode 0 and ResolveInfo entries in mode 1.
     * Every read casts the list or its elements to the type its mode expects, so a list of the
     * wrong kind fails at bind time.
     */
    public final List items;

    public final int mode;

    /**
     * Mode 0 keeps the light typeface here for closed spinner rows; mode 1 keeps the HistoryEntry
     * passed to its constructor.
     */
    public final Object spinnerTypeface;
    /**
     * Mode 0 keeps the regular typeface here for drop-down rows; mode 1 keeps the EventFeedAdapter
     * whose bodyTypeface styles each label.
     */
    public final Object spinnerTypeface2;

    /**
     * Selects mode 0 and loads both fonts from the app assets once here, so row binds only reuse
     * them.
     */
    public MultiModeListAdapter(FragmentActivity context, ArrayList<ServiceResult> items) {

        this.mode = 0;
        new ArrayList();

        this.context = context;
        this.items = items;

        this.spinnerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.spinnerTypeface2 = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        if (items != null) ((ArrayList) this.items).size();


    }

    /**
     * Selects mode 1. The adapter and request are stored in the Object fields, so code that reads
     * them back needs the matching cast.
     */
    public MultiModeListAdapter(EventFeedAdapter adapter, Context context, List items, HistoryEntry request) {
        super();

        this.mode = 1;
        this.spinnerTypeface2 = adapter;
        new ArrayList();

        this.context = context;
        this.items = items;

        context.getResources().getInteger(R.integer.item_padding);

        this.spinnerTypeface = request;

    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Mode 1 takes the default path, where BaseAdapter returns getView, so its drop-down shows
        // the same icon-and-label rows.
        switch (mode) {

            case 0:
                SpinnerRowHolder rowHolder;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_spinner_1, parent, false);

                    rowHolder = new SpinnerRowHolder();
                    rowHolder.title = (TextView) convertView.findViewById(R.id.text_rowserial);
                    rowHolder.info = (TextView) convertView.findViewById(R.id.text_initial);

                    convertView.setTag(rowHolder);

                } else {

                    // In this branch a recycled row was inflated from item_spinner_1 and already
                    // carries its SpinnerRowHolder.
                    rowHolder = (SpinnerRowHolder) convertView.getTag();
                }

                ServiceResult serviceResult = ((ArrayList<ServiceResult>) items).get(position);

                rowHolder.title.setTypeface((Typeface) spinnerTypeface2);
                // toUpperCase uses the default locale, and the reference must be non-null.
                rowHolder.title.setText(serviceResult.reference.toUpperCase());

                convertView.setFocusable(false);

                // Only the first entry shows the extra text: position 0 gets VISIBLE and position
                // 3 gets GONE. Setting a state on every bind keeps a recycled row from keeping the
                // state of its previous position.
                rowHolder.info.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                return convertView;
        }
        return super.getDropDownView(position, convertView, parent);

    }


    @Override
    public final int getCount() {

        int size = 0;

        switch (mode) {

            case 0:
                size = ((ArrayList<ServiceResult>) items).size();
                break;

            default:
                size = items.size();
                break;
        }

        return size;
    }

    @Override
    public final Object getItem(int position) {

        Object obj;

        if (mode == 0) {

            obj = ((ArrayList<ServiceResult>) items).get(position);

        } else {


            obj = items.get(position);

        }

        return obj;
    }

    @Override
    public final long getItemId(int position) {


        // Positions double as IDs, so an item's ID changes whenever its place in the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        switch (mode) {

            case 0:
                SpinnerRowHolder spinnerRow;

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // The closed spinner uses item_spinner_2, not the drop-down layout, and its
                    // info view is looked up under text_info.
                    convertView = inflater.inflate(R.layout.item_spinner_2, parent, false);

                    spinnerRow = new SpinnerRowHolder();
                    spinnerRow.title = (TextView) convertView.findViewById(R.id.text_rowserial);
                    spinnerRow.info = (TextView) convertView.findViewById(R.id.text_info);

                    convertView.setTag(spinnerRow);

                } else {

                    spinnerRow = (SpinnerRowHolder) convertView.getTag();
                }

                ServiceResult serviceResult = ((ArrayList<ServiceResult>) items).get(position);


                // The info line is hidden on every bind, so the closed spinner shows only the
                // title.
                spinnerRow.info.setVisibility(View.GONE);

                spinnerRow.title.setTypeface((Typeface) spinnerTypeface);
                spinnerRow.title.setText(serviceResult.reference.toUpperCase());
                return convertView;

            default:

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                LabelIconHolder holder;

                if (convertView == null) {
                    // A recycled view must come from this same layout, because its tag is cast to
                    // LabelIconHolder.
                    convertView = layoutInflater.inflate(R.layout.item_multi_mode_list, parent, false);

                    holder = new LabelIconHolder();
                    holder.label = (TextView) convertView.findViewById(R.id.item_multi_mode_list_text_view);
                    holder.icon = (ImageView) convertView.findViewById(R.id.item_multi_mode_list_image_view);

                    convertView.setTag(holder);

                } else {

                    holder = (LabelIconHolder) convertView.getTag();
                }

                // Mode 1 elements must be ResolveInfo; any other type fails this cast.
                ResolveInfo info = (ResolveInfo) items.get(position);

                holder.label.setTypeface(((EventFeedAdapter) spinnerTypeface2).bodyTypeface);
                // The icon and label are loaded through PackageManager on every bind; nothing is
                // cached between binds.
                holder.icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
                holder.label.setText(info.loadLabel(context.getPackageManager()));

                // A new listener replaces any listener left on a recycled view, so a click always
                // refers to the ResolveInfo of this position.
                convertView.setOnClickListener(new ClickActionHandler(this, 12, info));
                return convertView;
        }
    }

}
