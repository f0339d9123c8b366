package holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of a country row in the Western Union pickers (MultiTypeAdapter type 1). */
public final class BeneficiaryHolder {
    public CardView cardView;
    public View iconView;
    public TextView titleView;
    public TextView initialsView;
}
