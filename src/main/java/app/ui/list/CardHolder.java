/*
 * Fields-only container for a card view, its image, and title and subtitle text views.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardHolder {
    public CardView card;
    public ImageView image;
    public TextView subtitle;
    public TextView title;
}
