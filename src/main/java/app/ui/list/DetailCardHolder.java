/*
 * Fields-only container for a card, an image and three text views: title, subtitle and detail.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class DetailCardHolder {
    public CardView card;
    public TextView detail;
    public ImageView image;
    public TextView subtitle;
    public TextView title;
}
