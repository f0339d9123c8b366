package com.velrotro.android;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one form row so they are looked up once per inflated view.
 */
public final class FormViewHolder {

    public EditText inputField;
    public RelativeLayout buttonLayout;
    public TextView labelText;
    public TextView valueText;
    public TextView hintText;
    public RelativeLayout rowLayout;
}
