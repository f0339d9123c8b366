package app.adapters;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one saved-quote row. The row is a two-faced card: backView is the collapsed face and
 * frontView the expanded one; tapping a face flips to the other (QuoteAnimationListener).
 */
public final class QuoteViewHolder {
    public View frontView;
    public View backView;
    public TextView nameView;
    public TextView priceView;
    public TextView titleView;
    public TextView providerView;
    public TextView quoteIdView;
    public TextView expiryView;
    public View menuButton;
}
