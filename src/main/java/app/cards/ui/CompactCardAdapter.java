/*
 * Binds card entries to slider pages in the same item_compact_card layout that CardAdapter uses,
 * with a smaller holder: there is no points text or points toggle, and the points icons are always
 * hidden. onCreateViewHolder inflates the layout, fills a CompactCardViewHolder and stores the
 * parent's context, which onBindViewHolder needs for drawables and colours. Each bind draws the
 * brand logo, the number groups, the expiry, the type styling and any balance, then attaches a
 * DialogClickListener to the balance toggle. items and listener have no constructor, so the owner
 * sets them before use.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.velrotro.android.DialogClickListener;

import com.github.islamkhsh.CardSliderAdapter;
import app.cardcontrol.CardsFragment;
import app.cards.model.CardEntry;
import com.velrotro.android.R;
import util.BundleFactory;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public final class CompactCardAdapter extends CardSliderAdapter {

    public Context context;
    public ArrayList<CardEntry> items;
    public CardsFragment listener;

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
        // Using the position as the view type ties each holder to one position, so recycled state
        // never crosses between cards.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompactCardViewHolder compactCardViewHolder = (CompactCardViewHolder) viewHolder;
        CardEntry cardEntry = items.get(position);
        ShapeableImageView shapeableImageView = compactCardViewHolder.cardImage;
        AppUtils.setCardBrandLogo(cardEntry.cardNumber, shapeableImageView);
        // Grouping works as in CardAdapter: any leftover tail becomes a last, shorter group. A
        // number under 16 characters gets empty strings for the missing groups.
        String trimmedNumber = cardEntry.cardNumber.trim();
        // Split the card number into blocks of four characters
        ArrayList groups = new ArrayList();
        int length = trimmedNumber.length();
        // For 19 characters, offsets 0, 4, 8 and 12 give full blocks and offset 16 gives the last
        // three characters, so five groups are built.
        for (int offset = 0; offset < length; offset += 4) {
            if (offset + 4 <= length) {
                groups.add(trimmedNumber.substring(offset, offset + 4));
            } else {
                groups.add(trimmedNumber.substring(offset));
            }
        }
        // Padding to four lets the later get(0) to get(3) calls run without bounds checks. Groups
        // past the fourth are not shown, so for 19 characters the fifth group of three is dropped.
        while (groups.size() < 4) {
            groups.add("");
        }
        String cardType = cardEntry.cardType;
        // cardType must not be null. Matching ignores case, and an unmatched type is shown with
        // hyphens turned into spaces, e.g. "credit-card" becomes "credit card".
        boolean isVirtual = cardType.equalsIgnoreCase("virtual-prepaid-card");
        RelativeLayout background = compactCardViewHolder.cardBackground;
        ImageView icon = compactCardViewHolder.cardIcon;
        TextView label = compactCardViewHolder.typeLabel;

        // Only virtual prepaid cards use the ic_compactcardadapter_3 background and the
        // ic_compactcardadapter_2 icon. Every other type, matched or not, shares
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
            label.setText(cardEntry.cardType.replace("-", " "));
            Context context = this.context;
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_compactcardadapter_4));
            label.setTextColor(ContextCompat.getColor(this.context, R.color.card_label_text));
            BundleFactory.loadImage(R.drawable.ic_compactcardadapter, com.bumptech.glide.Glide.with(icon.getContext()), icon);
        }

        // Both points icons are hidden on every bind, because this adapter shows no points.
        ImageView pointsHideIcon = compactCardViewHolder.pointsHideIcon;
        pointsHideIcon.setVisibility(View.GONE);
        ImageView pointsShowIcon = compactCardViewHolder.pointsShowIcon;
        pointsShowIcon.setVisibility(View.GONE);
        TextView firstGroupText = compactCardViewHolder.firstGroup;
        firstGroupText.setText((CharSequence) groups.get(0));
        TextView secondGroupText = compactCardViewHolder.secondGroup;
        secondGroupText.setText((CharSequence) groups.get(1));
        TextView thirdGroupText = compactCardViewHolder.thirdGroup;
        thirdGroupText.setText((CharSequence) groups.get(2));
        TextView fourthGroupText = compactCardViewHolder.fourthGroup;
        fourthGroupText.setText((CharSequence) groups.get(3));
        // The formatted expiry goes into the view the holder calls accountNumber.
        String formattedExpiry = AppUtils.formatCardExpiry(cardEntry.expiryDate);
        TextView accountNumberText = compactCardViewHolder.accountNumber;
        accountNumberText.setText(formattedExpiry);
        String balance = cardEntry.balance;
        // The balance views change only when currency and balance are both present. The balance
        // shows as the currency, a space, then the compact amount, with the hide icon visible.
        // Otherwise the holder keeps what the layout or an earlier bind of the same position left.
        if (cardEntry.currency != null && balance != null) {
            String formattedBalance = cardEntry.currency + " " + AppUtils.formatAmountCompact(cardEntry.balance);
            TextView balanceText = compactCardViewHolder.balance;
            balanceText.setText(formattedBalance);
            ImageView hideIcon = compactCardViewHolder.balanceHideIcon;
            hideIcon.setVisibility(View.VISIBLE);
            ImageView showIcon = compactCardViewHolder.balanceShowIcon;
            showIcon.setVisibility(View.GONE);
        }
        // A new listener is built on every bind, so it refers to the entry and holder bound now.
        DialogClickListener balanceClicked = new DialogClickListener(this, cardEntry, compactCardViewHolder, 3);
        LinearLayout balanceToggleButton = compactCardViewHolder.balanceToggle;
        balanceToggleButton.setOnClickListener(balanceClicked);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compact_card, parent, false);
        // RecyclerView creates a holder before it binds one, so this is set before
        // onBindViewHolder reads it. Each created holder overwrites it with its own parent's
        // context.
        this.context = parent.getContext();
        CompactCardViewHolder compactCardViewHolder = new CompactCardViewHolder(itemView);
        compactCardViewHolder.cardImage = itemView.findViewById(R.id.card_image);
        compactCardViewHolder.balanceShowIcon = itemView.findViewById(R.id.balance_show_icon);
        compactCardViewHolder.balanceHideIcon = itemView.findViewById(R.id.balance_hide_icon);
        compactCardViewHolder.pointsShowIcon = itemView.findViewById(R.id.points_show_icon);
        compactCardViewHolder.pointsHideIcon = itemView.findViewById(R.id.points_hide_icon);
        compactCardViewHolder.cardIcon = itemView.findViewById(R.id.card_icon);
        compactCardViewHolder.firstGroup = itemView.findViewById(R.id.first_group);
        compactCardViewHolder.secondGroup = itemView.findViewById(R.id.second_group);
        compactCardViewHolder.thirdGroup = itemView.findViewById(R.id.third_group);
        compactCardViewHolder.fourthGroup = itemView.findViewById(R.id.fourth_group);
        compactCardViewHolder.balance = itemView.findViewById(R.id.fragment_balance);
        compactCardViewHolder.accountNumber = itemView.findViewById(R.id.account_number);
        // The points text and points toggle are not looked up, because the compact holder has no
        // such fields.
        compactCardViewHolder.typeLabel = itemView.findViewById(R.id.type_label);
        compactCardViewHolder.balanceToggle = itemView.findViewById(R.id.balance_toggle);
        compactCardViewHolder.cardBackground = itemView.findViewById(R.id.card_background);
        return compactCardViewHolder;
    }
}
