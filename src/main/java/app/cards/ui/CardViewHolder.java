/*
 * Holds the views of one card page so that CardAdapter can bind without repeated lookups. The
 * constructor only hands the view to RecyclerView.ViewHolder. CardAdapter.onCreateViewHolder
 * assigns every field, so each field is null until then.
 */
package app.cards.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the formatted expiry date during binding.
     */
    public TextView accountNumber;
    public ImageView balanceHideIcon;
    public LinearLayout balanceToggle;
    public ImageView balanceShowIcon;
    public TextView points;
    public TextView firstGroup;
    public TextView secondGroup;
    public TextView thirdGroup;
    public TextView fourthGroup;
    public RelativeLayout cardBackground;
    public ShapeableImageView cardImage;
    public ImageView cardIcon;
    public TextView typeLabel;
    public TextView balance;
    public ImageView pointsHideIcon;
    public ImageView pointsShowIcon;
    public LinearLayout pointsToggle;

    public CardViewHolder(View view) {
        super(view);
    }
}
