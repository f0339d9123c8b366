/*
 * Groups references to three text views and three linear layouts in public mutable fields, which
 * stay null until assigned.
 */
package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChildViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public LinearLayout headerLayout;
    public LinearLayout bodyLayout;
    public LinearLayout footerLayout;
}
