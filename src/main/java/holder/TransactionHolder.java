package holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of a currency row (MultiTypeAdapter type 2) in the Western Union pickers. */
public final class TransactionHolder {
    public CardView cardView;
    public View iconView;
    public TextView titleView;
    public TextView initialsView;
    public TextView subtitleView;
}
