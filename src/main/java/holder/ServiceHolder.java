package holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of a state row (MultiTypeAdapter type 3) in the Western Union pickers. */
public final class ServiceHolder {
    public CardView cardView;
    public View iconView;
    public TextView titleView;
    public TextView initialsView;
    public TextView subtitleView;
}
