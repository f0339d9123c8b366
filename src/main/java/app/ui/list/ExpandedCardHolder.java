/*
 * Fields-only container for a card row's views: the card, a relative layout container, an image,
 * and five text views including badge and note.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ExpandedCardHolder {
    public TextView badge;
    public CardView card;
    public RelativeLayout container;
    public TextView detail;
    public ImageView image;
    public TextView note;
    public TextView subtitle;
    public TextView title;
}
