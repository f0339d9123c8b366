/*
 * Fields-only container for a card, an image, and title, subtitle and detail text views.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ImageCardHolder {
    public CardView card;
    public TextView detail;
    public ImageView image;
    public TextView subtitle;
    public TextView title;
}
