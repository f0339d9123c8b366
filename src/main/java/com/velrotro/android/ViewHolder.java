package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field holder with no logic; both fields start null.
 */
public final class ViewHolder {

    public TextView labelText;
    public ImageView iconView;

}
