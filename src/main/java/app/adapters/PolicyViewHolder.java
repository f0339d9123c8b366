package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one policy row. The row is a two-faced card: backView is the collapsed face and
 * frontView the expanded one; tapping a face flips to the other (ClickAnimationListener).
 */
public final class PolicyViewHolder {
    public TextView nameView;
    public TextView dueDateView;
    public TextView headerNameView;
    public TextView headerQuoteIdView;
    public TextView quoteIdView;
    public TextView agreedSinceView;
    public TextView policyNumberView;
    public TextView statusView;
    public View backView;
    public View frontView;
    public LinearLayout coveragesButton;
    public RelativeLayout claimButton;
    public RelativeLayout payButton;
    public RelativeLayout actionButton;
    public RelativeLayout iconBackground;
    public RelativeLayout expandedIconBackground;
    public ImageView iconView;
    public ImageView expandedIconView;
}
