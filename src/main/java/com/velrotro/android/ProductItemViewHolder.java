/*
 * Carries no logic, only view references for a product item, which callers assign and read
 * directly.
 */
package com.velrotro.android;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProductItemViewHolder {
    public ViewGroup subItemsContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView valueView;
}
