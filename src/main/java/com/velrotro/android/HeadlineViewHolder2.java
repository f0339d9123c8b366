/*
 * Plain holder for one row's title and subtitle text views and its radio button; it has no logic.
 */
package com.velrotro.android;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

public final class HeadlineViewHolder2 {
    public TextView titleText;
    public TextView subtitleText;
    
    public AppCompatRadioButton radioButton;
}
