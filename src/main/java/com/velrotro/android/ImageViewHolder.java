/*
 * Holder pairing a row's image view with its title text view.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageViewHolder {
    public ImageView image;
    public TextView title;
}
