/*
 * Carries no logic, only the view references for a recipient row, which callers assign and read
 * directly.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RecipientViewHolder {
    public TextView nameView;
    public TextView detailView;
    public TextView amountView;
    public TextView initialView;
    public ImageView icon;
    public LinearLayout rowLayout;
}
