/*
 * Plain holder for one image view and two text views.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder
{

    public ImageView icon;
    public TextView subtitle;
    public TextView title;
}
