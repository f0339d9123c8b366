/*
 * Plain holder for one image view and three text views, all public fields.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextsHolder
{

    public TextView amount;
    public TextView subtitle;
    public TextView title;
    public ImageView logo;
}
