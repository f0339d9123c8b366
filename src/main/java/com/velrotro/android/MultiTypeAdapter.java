/*
 * Binds one of five list row layouts to a list of model objects. The row kind is fixed by the
 * viewType given at construction, so every element in items must be of the class that branch casts
 * to. Each getView call reuses a recycled row when one is supplied, finding its holder in the
 * view's tag, and inflates and caches a new holder otherwise. It then sets typefaces and text,
 * picks a fresh random badge colour from the dots array, shows two upper-cased initials, and
 * attaches a new click listener that carries the bound item and an action code. setItems swaps the
 * list and tells the attached view to refresh.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.security.SecureRandom;
import java.util.ArrayList;

import holder.BeneficiaryHolder;
import holder.PaymentHolder;
import holder.ServiceHolder;
import holder.TransactionHolder;
import app.model2.LabelSet;
import app.model2.NodeInfo;
import app.model2.SectionInfo;
import app.model2.ViewOptions;
import app.tasks.ClickHandler;

public final class MultiTypeAdapter extends BaseAdapter {
    /**
     * A viewType of 0 selects the TransactionRecord row built from item_transaction.
     */
    public static final int DEFAULT_TYPE = 0;
    public final Context context;
    /**
     * Replaced by setItems; getCount calls size on it, so it must be non-null whenever the list
     * asks for its count.
     */
    public ArrayList<?> items;
    /**
     * Fixed for the adapter's life: 0 is TransactionRecord, 1 SectionInfo, 2 NodeInfo, 3 LabelSet,
     * and any other value ViewOptions. A mismatched element throws ClassCastException in getView.
     */
    public final int viewType;
    public final Typeface regularFont;
    public final Typeface lightFont;
    public final Typeface mediumFont;

    public MultiTypeAdapter(int type, FragmentActivity context, ArrayList<?> items) {
        this.viewType = type;
        new ArrayList<>();
        this.context = context;
        this.items = items;
        // The regular face comes from FieldUtils.loadFont with the Roboto-Regular asset path;
        // light and medium are read straight from assets below.
        this.regularFont = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag,
                "fonts/Roboto-Regular.ttf");
        // All three typefaces are loaded once per adapter here and reused for every row, rather
        // than read from assets on each getView call.
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        if (items != null) {
            items.size();
        }
    }

    /**
     * notifyDataSetChanged makes the attached view ask again for the count and for each visible
     * row, so the new list shows at once.
     */
    public final void setItems(ArrayList<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it follows the row's place rather than its item.
        // BaseAdapter reports ids as not stable.
        return position;
    }

    /**
     * Prepended to payment.badge on payment rows whose index is 1.
     */
    private static final String MTCN_PREFIX = "MTCN : ";
    /**
     * Seeds the builder passed with payment.title for the amount view on payment rows.
     */
    private static final String CURRENCY_PREFIX = "KES ";

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case DEFAULT_TYPE: {
                TransactionRecord transactionRecord = (TransactionRecord) this.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                ItemViewHolder transactionHolder;

                // New rows look up their child views once and keep them in a holder set as the
                // view's tag. Recycled rows skip every findViewById call.
                if (convertView == null) {
                    View newView = inflater.inflate(R.layout.item_transaction, parent, false);
                    transactionHolder = new ItemViewHolder();
                    transactionHolder.iconView = newView.findViewById(R.id.icon_w);
                    transactionHolder.titleView = newView.findViewById(R.id.title_w);
                    transactionHolder.subtitleView = newView.findViewById(R.id.subtitle_w);
                    transactionHolder.amountView = newView.findViewById(R.id.amount);
                    LinearLayout layout = newView.findViewById(R.id.r2_layout);
                    transactionHolder.cardView = newView.findViewById(R.id.cardViewNumbers);
                    transactionHolder.statusView = newView.findViewById(R.id.txt_letters);
                    newView.setTag(transactionHolder);
                    convertView = newView;
                } else {
                    transactionHolder = (ItemViewHolder) convertView.getTag();
                }

                transactionHolder.titleView.setTypeface(regularFont);
                transactionHolder.subtitleView.setTypeface(lightFont);
                transactionHolder.amountView.setTypeface(lightFont);
                // The title shows accountNumber, the subtitle description, and the amount view
                // branch, as the fields are named.
                transactionHolder.titleView.setText(transactionRecord.accountNumber);
                transactionHolder.subtitleView.setText(transactionRecord.description);
                transactionHolder.amountView.setText(transactionRecord.branch);

                String icon = transactionRecord.bankCode;
                // bankCode must be non-null, or equals throws. Any non-empty value is handed to
                // Glide as an image source, and an empty one takes the initials branch.
                if (!icon.equals("")) {
                    transactionHolder.iconView.setVisibility(View.VISIBLE);
                    // Glide loads the image and sets it on iconView, scoped to the adapter's
                    // context.
                    Glide.with(context)
                            .load(icon)
                            .into(transactionHolder.iconView);
                    // This branch does not set the card colour; the initials badge is hidden so a
                    // recycled view that last showed initials does not keep its badge text.
                    transactionHolder.titleView.setVisibility(View.VISIBLE);
                    transactionHolder.statusView.setVisibility(View.GONE);

                } else {
                    // No icon: show the initials on a random background colour
                    int[] mColors = context.getResources().getIntArray(R.array.dots);
                    // A new colour is drawn on every bind, so a row can change colour each time it
                    // scrolls back into view. With a five-colour dots array, nextInt(5) picks an
                    // index from 0 to 4. An empty array makes nextInt throw
                    // IllegalArgumentException.
                    SecureRandom random = new SecureRandom();
                    int randomAndroidColor = mColors[random.nextInt(mColors.length)];
                    transactionHolder.cardView.setCardBackgroundColor(randomAndroidColor);
                    transactionHolder.titleView.setVisibility(View.VISIBLE);
                    transactionHolder.statusView.setVisibility(View.VISIBLE);
                    transactionHolder.iconView.setVisibility(View.GONE);
                    // accountNumber needs at least two characters, or substring throws
                    // StringIndexOutOfBoundsException. For example, "ab1234" shows "AB".
                    transactionHolder.statusView.setText(transactionRecord.accountNumber.substring(0, 2).toUpperCase());
                }

                // A new listener is attached on every bind, so a recycled row reports the record
                // it shows now and not the one it showed before.
                convertView.setOnClickListener(new ClickHandler(this, 11, transactionRecord));
                return convertView;
            }
            // Beneficiary-style rows from beneficiary_list_item. The SectionInfo name fills both
            // the title and the initials badge.
            case 1: {
                SectionInfo beneficiary = (SectionInfo) this.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                BeneficiaryHolder beneficiaryHolder;

                if (convertView == null) {
                    View newView = inflater.inflate(R.layout.beneficiary_list_item, parent, false);
                    beneficiaryHolder = new BeneficiaryHolder();
                    beneficiaryHolder.cardView = newView.findViewById(R.id.cardViewNumbers);
                    beneficiaryHolder.iconView = newView.findViewById(R.id.icon_layout);
                    beneficiaryHolder.titleView = newView.findViewById(R.id.tv_name);
                    beneficiaryHolder.initialsView = newView.findViewById(R.id.txt_letters);
                    newView.setTag(beneficiaryHolder);
                    convertView = newView;
                } else {
                    beneficiaryHolder = (BeneficiaryHolder) convertView.getTag();
                }

                beneficiaryHolder.titleView.setTypeface(regularFont);
                beneficiaryHolder.titleView.setText(beneficiary.name);

                int[] mColors = context.getResources().getIntArray(R.array.dots);
                SecureRandom random = new SecureRandom();
                int randomAndroidColor = mColors[random.nextInt(mColors.length)];
                beneficiaryHolder.cardView.setCardBackgroundColor(randomAndroidColor);
                beneficiaryHolder.initialsView.setVisibility(View.VISIBLE);
                beneficiaryHolder.iconView.setVisibility(View.GONE);
                // The name needs at least two characters for substring(0, 2). For example, "jo
                // smith" shows "JO".
                beneficiaryHolder.initialsView.setText(beneficiary.name.substring(0, 2).toUpperCase());

                // Action code 10, with the item and its position.
                convertView.setOnClickListener(new ItemClickListener2(this, beneficiary, position, 10));
                return convertView;
            }
            // NodeInfo rows in list_item. The title shows name, while code fills both the subtitle
            // and the initials, so code needs at least two characters.
            case 2: {
                NodeInfo transaction = (NodeInfo) this.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                TransactionHolder transactionHolder;

                if (convertView == null) {
                    View newView = inflater.inflate(R.layout.list_item, parent, false);
                    transactionHolder = new TransactionHolder();
                    transactionHolder.cardView = newView.findViewById(R.id.cardViewNumbers);
                    transactionHolder.iconView = newView.findViewById(R.id.icon_layout);
                    transactionHolder.titleView = newView.findViewById(R.id.tv_description);
                    transactionHolder.initialsView = newView.findViewById(R.id.txt_letters);
                    transactionHolder.subtitleView = newView.findViewById(R.id.tv_todays_date);
                    newView.setTag(transactionHolder);
                    convertView = newView;
                } else {
                    transactionHolder = (TransactionHolder) convertView.getTag();
                }

                transactionHolder.titleView.setTypeface(regularFont);
                transactionHolder.subtitleView.setTypeface(lightFont);
                transactionHolder.titleView.setText(transaction.name);
                transactionHolder.subtitleView.setText(transaction.code);

                int[] mColors = context.getResources().getIntArray(R.array.dots);
                SecureRandom random = new SecureRandom();
                int randomAndroidColor = mColors[random.nextInt(mColors.length)];
                transactionHolder.cardView.setCardBackgroundColor(randomAndroidColor);
                transactionHolder.initialsView.setVisibility(View.VISIBLE);
                transactionHolder.iconView.setVisibility(View.GONE);
                transactionHolder.initialsView.setText(transaction.code.substring(0, 2).toUpperCase());

                // Action code 11, the same number ClickHandler receives on TransactionRecord rows,
                // but passed to a different listener class.
                convertView.setOnClickListener(new ItemClickListener2(this, transaction, position, 11));
                return convertView;
            }
            // LabelSet rows use the same list_item layout and view ids as case 2, through a
            // ServiceHolder. The title shows stateName and the subtitle city.
            case 3: {
                LabelSet service = (LabelSet) this.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                ServiceHolder serviceHolder;

                if (convertView == null) {
                    View newView = inflater.inflate(R.layout.list_item, parent, false);
                    serviceHolder = new ServiceHolder();
                    serviceHolder.cardView = newView.findViewById(R.id.cardViewNumbers);
                    serviceHolder.iconView = newView.findViewById(R.id.icon_layout);
                    serviceHolder.titleView = newView.findViewById(R.id.tv_description);
                    serviceHolder.initialsView = newView.findViewById(R.id.txt_letters);
                    serviceHolder.subtitleView = newView.findViewById(R.id.tv_todays_date);
                    newView.setTag(serviceHolder);
                    convertView = newView;
                } else {
                    serviceHolder = (ServiceHolder) convertView.getTag();
                }

                serviceHolder.titleView.setTypeface(regularFont);
                serviceHolder.subtitleView.setTypeface(lightFont);
                serviceHolder.titleView.setText(service.stateName);
                serviceHolder.subtitleView.setText(service.city);

                int[] mColors = context.getResources().getIntArray(R.array.dots);
                SecureRandom random = new SecureRandom();
                int randomAndroidColor = mColors[random.nextInt(mColors.length)];
                serviceHolder.cardView.setCardBackgroundColor(randomAndroidColor);
                serviceHolder.initialsView.setVisibility(View.VISIBLE);
                serviceHolder.iconView.setVisibility(View.GONE);
                // The initials come from stateName, so it needs at least two characters.
                serviceHolder.initialsView.setText(service.stateName.substring(0, 2).toUpperCase());

                // Action code 12, with the item and its position.
                convertView.setOnClickListener(new ItemClickListener2(this, service, position, 12));
                return convertView;
            }
            // Every viewType outside 0 to 3 lands here and binds ViewOptions rows from
            // payments_list.
            default: {
                ViewOptions payment = (ViewOptions) this.items.get(position);
                LayoutInflater inflater = LayoutInflater.from(this.context);
                PaymentHolder paymentHolder;

                if (convertView == null) {
                    View newView = inflater.inflate(R.layout.payments_list, parent, false);
                    paymentHolder = new PaymentHolder();
                    paymentHolder.cardView = newView.findViewById(R.id.cardViewNumbers);
                    paymentHolder.iconView = newView.findViewById(R.id.icon_w);
                    paymentHolder.titleView = newView.findViewById(R.id.title_w);
                    paymentHolder.initialsView = newView.findViewById(R.id.txt_letters);
                    paymentHolder.subtitleView = newView.findViewById(R.id.subtitle_w);
                    paymentHolder.amountView = newView.findViewById(R.id.amount);
                    paymentHolder.mtcnView = newView.findViewById(R.id.mtcn);
                    paymentHolder.rowLayout = newView.findViewById(R.id.r_l);
                    newView.setTag(paymentHolder);
                    convertView = newView;
                } else {
                    paymentHolder = (PaymentHolder) convertView.getTag();
                }

                paymentHolder.titleView.setTypeface(mediumFont);

                // A non-null, non-empty hint wins the title. A null or "" hint falls back to
                // payment.title, which is also used for the amount and the initials.
                if (payment.hint != null && !payment.hint.isEmpty()) {
                    paymentHolder.titleView.setText(payment.hint);
                } else {
                    paymentHolder.titleView.setText(payment.title);
                }

                com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder(CURRENCY_PREFIX), payment.title,
                        paymentHolder.amountView);
                paymentHolder.subtitleView.setText(payment.subtitle);

                // Only payments with index 1 show the MTCN line. The else branch hides mtcnView,
                // so a recycled view does not keep a visible MTCN line from an earlier row.
                if (payment.index == 1) {
                    // The amount colour depends on index. Both branches set it, so a recycled row
                    // never keeps the previous row's colour.
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(this.context,
                            R.color.item_touch_helper_previous_elevation, paymentHolder.amountView);
                    paymentHolder.mtcnView.setVisibility(View.VISIBLE);
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder(MTCN_PREFIX), payment.badge,
                            paymentHolder.mtcnView);
                } else {
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(this.context, R.color.colorSecondaryLight,
                            paymentHolder.amountView);
                    paymentHolder.mtcnView.setVisibility(View.GONE);
                }

                int[] mColors = context.getResources().getIntArray(R.array.dots);
                SecureRandom random = new SecureRandom();
                int randomAndroidColor = mColors[random.nextInt(mColors.length)];
                paymentHolder.cardView.setCardBackgroundColor(randomAndroidColor);
                paymentHolder.initialsView.setVisibility(View.VISIBLE);
                paymentHolder.iconView.setVisibility(View.GONE);
                // Uses title, not hint, so title needs at least two characters even when a hint is
                // shown.
                paymentHolder.initialsView.setText(payment.title.substring(0, 2).toUpperCase());

                // Unlike the other branches, the listener goes on rowLayout rather than on the
                // whole row, carrying action code 14 and the payment.
                paymentHolder.rowLayout.setOnClickListener(new ClickActionHandler(this, 14, payment));
                return convertView;
            }
        }
    }
}
