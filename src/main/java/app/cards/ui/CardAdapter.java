/*
 * Binds a list of card entries to slider pages that show the brand logo, the number in
 * four-character groups, the expiry, a type label with a matching background and icon, and the
 * balance and points. onCreateViewHolder inflates item_compact_card, fills a CardViewHolder and
 * records the parent's context, which onBindViewHolder then uses for drawables and colours. Each
 * bind attaches two CardClickListener objects, one to the balance toggle and one to the points
 * toggle. items and listener have no constructor, so the owner must set them before the slider
 * asks for a count.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.material.imageview.ShapeableImageView;

import com.github.islamkhsh.CardSliderAdapter;
import app.cardcontrol.CardDetailsFragment;
import app.cards.model.CardEntry;
import com.velrotro.android.R;
import util.BundleFactory;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public final class CardAdapter extends CardSliderAdapter {

    /**
     * Set in onCreateViewHolder; onBindViewHolder relies on a holder having been created before
     * any bind.
     */
    public Context context;
    public ArrayList<CardEntry> items;
    /**
     * Fragment that the click listeners ask to verify a passcode before a hidden value is
     * revealed; while it is null, a reveal tap changes nothing on screen.
     */
    public CardDetailsFragment listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for, and card state never crosses between cards.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        CardEntry cardEntry = items.get(position);
        String cardNumber = cardEntry.cardNumber;
        ShapeableImageView image = cardViewHolder.cardImage;
        AppUtils.setCardBrandLogo(cardNumber, image);
        
        CardViewHolder holder = cardViewHolder;
        // The number is split into blocks of four characters, and any leftover tail becomes a
        // last, shorter group. For example, a 16-character number gives four groups, while 15
        // characters gives four groups with the last holding three. Groups missing for shorter
        // numbers are shown empty.
        String trimmedNumber = cardEntry.cardNumber.trim();
        // Split the card number into blocks of four characters
        ArrayList groups = new ArrayList();
        int length = trimmedNumber.length();
        // For the ten-character string "1234567890", offsets 0 and 4 take the full blocks "1234"
        // and "5678". At offset 8 the test fails (12 > 10), so the tail "90" is taken. Trimming
        // removes only outer spaces, so an inner space counts as a character.
        for (int offset = 0; offset < length; offset += 4) {
            if (offset + 4 <= length) {
                groups.add(trimmedNumber.substring(offset, offset + 4));
            } else {
                groups.add(trimmedNumber.substring(offset));
            }
        }
        // Each group view checks the list size itself. A fifth group, from a number over sixteen
        // characters, is built but never shown.
        holder.firstGroup.setText(groups.size() > 0 ? (CharSequence) groups.get(0) : "");
        holder.secondGroup.setText(groups.size() > 1 ? (CharSequence) groups.get(1) : "");
        holder.thirdGroup.setText(groups.size() > 2 ? (CharSequence) groups.get(2) : "");
        holder.fourthGroup.setText(groups.size() > 3 ? (CharSequence) groups.get(3) : "");
        String formattedExpiry = AppUtils.formatCardExpiry(cardEntry.expiryDate);
        TextView accountTextView = holder.accountNumber;
        // The view held as accountNumber receives the formatted expiry date.
        accountTextView.setText(formattedExpiry);
        String cardType = cardEntry.cardType;
        // Matching ignores case, so "Debit-Card" counts as a debit card. cardType must not be
        // null, because equalsIgnoreCase is called on it.
        boolean isVirtual = cardType.equalsIgnoreCase("virtual-prepaid-card");
        View background = holder.cardBackground;
        ImageView icon = holder.cardIcon;
        TextView label = holder.typeLabel;

        // Only virtual prepaid cards get the ic_compactcardadapter_3 background and the
        // ic_compactcardadapter_2 icon. Debit, physical prepaid and every other type share
        // ic_compactcardadapter_4 and ic_compactcardadapter.
        if (isVirtual) {
            label.setText("Virtual Prepaid");
            Context context = this.context;
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_compactcardadapter_3));
            label.setTextColor(ContextCompat.getColor(this.context, R.color.card_label_text));
            BundleFactory.loadImage(R.drawable.ic_compactcardadapter_2, com.bumptech.glide.Glide.with(icon.getContext()), icon);
        } else if (cardType.equalsIgnoreCase("debit-card")) {
            label.setText("Physical Debit");
            Context context = this.context;
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_compactcardadapter_4));
            label.setTextColor(ContextCompat.getColor(this.context, R.color.card_label_text));
            BundleFactory.loadImage(R.drawable.ic_compactcardadapter, com.bumptech.glide.Glide.with(icon.getContext()), icon);
        } else if (cardType.equalsIgnoreCase("prepaid-card")) {
            label.setText("Physical Prepaid");
            Context context = this.context;
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_compactcardadapter_4));
            label.setTextColor(ContextCompat.getColor(this.context, R.color.card_label_text));
            BundleFactory.loadImage(R.drawable.ic_compactcardadapter, com.bumptech.glide.Glide.with(icon.getContext()), icon);
        } else {
            // An unmatched type is shown with its hyphens turned into spaces and its case kept, so
            // "credit-card" becomes "credit card".
            label.setText(cardEntry.cardType.replace("-", " "));
            Context context = this.context;
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_compactcardadapter_4));
            label.setTextColor(ContextCompat.getColor(this.context, R.color.card_label_text));
            BundleFactory.loadImage(R.drawable.ic_compactcardadapter, com.bumptech.glide.Glide.with(icon.getContext()), icon);
        }

        // The last argument picks the toggle: CardClickListener treats 0 as the balance and any
        // other value as points.
        CardClickListener balanceClicked = new CardClickListener(this, cardEntry, holder, position, 0);
        LinearLayout balanceToggleButton = holder.balanceToggle;
        balanceToggleButton.setOnClickListener(balanceClicked);

        CardClickListener pointsClicked = new CardClickListener(this, cardEntry, holder, position, 1);
        LinearLayout pointsToggleButton = holder.pointsToggle;
        pointsToggleButton.setOnClickListener(pointsClicked);

        // The balance views change only when both currency and balance are set; otherwise the
        // holder keeps what the layout or an earlier bind of the same position left. A balance
        // shows as the currency, a space, then the compact amount, with the hide icon visible.
        if (cardEntry.currency != null && cardEntry.balance != null) {
            String formattedBalance = cardEntry.currency + " " + AppUtils.formatAmountCompact(cardEntry.balance);
            TextView balanceTextView = holder.balance;
            balanceTextView.setText(formattedBalance);
            ImageView hideIcon = holder.balanceHideIcon;
            hideIcon.setVisibility(View.VISIBLE);
            ImageView showIcon = holder.balanceShowIcon;
            showIcon.setVisibility(View.GONE);
        }

        // Points follow the same rule on their own: a null value leaves the points views as they
        // were, and any other value is shown as stored, without formatting.
        String points = cardEntry.points;
        if (points != null) {
            TextView pointsTextView = holder.points;
            pointsTextView.setText(points);
            ImageView hidePointsIcon = holder.pointsHideIcon;
            hidePointsIcon.setVisibility(View.VISIBLE);
            ImageView showPointsIcon = holder.pointsShowIcon;
            showPointsIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compact_card, parent, false);
        // Each created holder overwrites this with its own parent's context.
        this.context = parent.getContext();
        CardViewHolder viewHolder = new CardViewHolder(itemView);
        viewHolder.cardImage = itemView.findViewById(R.id.card_image);
        viewHolder.balanceShowIcon = itemView.findViewById(R.id.balance_show_icon);
        viewHolder.balanceHideIcon = itemView.findViewById(R.id.balance_hide_icon);
        viewHolder.pointsShowIcon = itemView.findViewById(R.id.points_show_icon);
        viewHolder.pointsHideIcon = itemView.findViewById(R.id.points_hide_icon);
        viewHolder.cardIcon = itemView.findViewById(R.id.card_icon);
        viewHolder.firstGroup = itemView.findViewById(R.id.first_group);
        viewHolder.secondGroup = itemView.findViewById(R.id.second_group);
        viewHolder.thirdGroup = itemView.findViewById(R.id.third_group);
        viewHolder.fourthGroup = itemView.findViewById(R.id.fourth_group);
        viewHolder.balance = itemView.findViewById(R.id.fragment_balance);
        viewHolder.accountNumber = itemView.findViewById(R.id.account_number);
        viewHolder.points = itemView.findViewById(R.id.points);
        viewHolder.balanceToggle = itemView.findViewById(R.id.balance_toggle);
        viewHolder.pointsToggle = itemView.findViewById(R.id.points_toggle);
        viewHolder.typeLabel = itemView.findViewById(R.id.type_label);
        viewHolder.cardBackground = itemView.findViewById(R.id.card_background);
        return viewHolder;
    }
}
