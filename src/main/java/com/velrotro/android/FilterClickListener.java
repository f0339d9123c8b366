/*
 * Handles the buttons of ProductFilterFragment, with the action code picking the response. Code 0
 * opens the sort panel and fills categoryList with four fixed sort options. Code 1 opens the
 * filter panel and rebuilds the fragment's items as two expandable groups. Codes 2 to 4 close a
 * panel, and any other code starts MoreDealsActivity.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class FilterClickListener implements View.OnClickListener {

    public final int action;
    public final ProductFilterFragment fragment;

    public FilterClickListener(ProductFilterFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ProductFilterFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                fragment.toggleFilterPanel(true);
                ArrayList sortOptions = new ArrayList();
                // Each label is paired with a code from 1 to 4. ViewModeAdapter receives this new
                // list, along with the fragment, on every click.
                sortOptions.add(new CodeMessagePair(1, "Near Me"));
                sortOptions.add(new CodeMessagePair(2, "New"));
                sortOptions.add(new CodeMessagePair(3, "Price Low To High"));
                sortOptions.add(new CodeMessagePair(4, "Price High To Low"));
                FragmentActivity context = fragment.getActivity();
                ViewModeAdapter adapter = new ViewModeAdapter(fragment, context, sortOptions);
                fragment.categoryList.setAdapter(adapter);
                return;
            }
            case 1: {
                fragment.showFilterPanel(true);
                ArrayList filterGroups = fragment.items;
                // fragment.items is cleared and refilled in place, so the adapter set below shares
                // the fragment's own list. Example: after this click it holds Categories then
                // Vendors, each starting with an "All" entry of value 0.
                filterGroups.clear();
                ItemGroup filterGroup = new ItemGroup("Vendors", 2);
                ItemGroup categoryGroup = new ItemGroup("Categories", 1);
                ArrayList filterOptions = new ArrayList();
                categoryGroup.items.add(new StringLongPair("All", 0L));
                filterGroup.items.add(new StringLongPair("All", 0L));
                StringLongPair priceMin = new StringLongPair("Price From", 1L);
                StringLongPair priceMax = new StringLongPair("Price To", 1L);

                filterOptions.add(priceMin);
                filterOptions.add(priceMax);
                filterGroups.add(categoryGroup);
                filterGroups.add(filterGroup);
                Context context = fragment.getActivity();
                // The adapter's fields are set directly after construction. context must be
                // non-null because the group and child fonts are read from its assets.
                MenuExpandableAdapter adapter = new MenuExpandableAdapter();
                new ArrayList();
                adapter.context = context;
                adapter.groups = filterGroups;
                adapter.groupFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                adapter.childFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");

                filterGroups.size();


                DecimalFormat format = new DecimalFormat("#,###");

                filterGroups.size();

                Objects.toString(filterGroups);

                fragment.expandableList.setAdapter(adapter);
                return;
            }
            // Code 2 closes the sort panel opened by code 0; codes 3 and 4 both close the filter
            // panel opened by code 1.
            case 2: {
                fragment.toggleFilterPanel(false);
                return;
            }
            case 3: {
                fragment.showFilterPanel(false);
                return;
            }
            case 4: {
                fragment.showFilterPanel(false);
                return;
            }
            // Any code outside 0 to 4 lands here, and the intent is started through the fragment,
            // so the fragment must be attached.
            default: {
                FragmentActivity context = fragment.getActivity();
                Intent intent = new Intent(context, MoreDealsActivity.class);
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
