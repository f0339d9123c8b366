package holder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of a Western Union history row (MultiTypeAdapter's default type). */
public final class PaymentHolder {
    public CardView cardView;
    public View iconView;
    public TextView titleView;
    public TextView initialsView;
    public TextView subtitleView;
    public TextView amountView;
    public TextView mtcnView;
    public View rowLayout;
}
