/*
 * A BaseAdapter that binds one of three kinds of list row, picked by the constructor used and
 * fixed in mode. Mode 0 shows currency rows with a code and two formatted amounts, mode 1 shows
 * saved-account rows with a lettered, coloured badge, and mode 2 shows bill rows with an icon, an
 * account line, an optional amount and a reminder label. Several fields hold a different type in
 * each mode, so every read casts them by mode, and a cast that does not match the mode throws.
 * openTransaction copies one record into static fields of LipaKaroPaymentFragment and then starts
 * BillPaymentLipakaroActivity from the host fragment's activity.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Stack;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import widget.BezelImageView;

public final class TransactionAdapter extends BaseAdapter {
    // Item count for modes 0 and 1, row layout for mode 2.
    public int itemCountOrLayout;
    /**
     * Roboto-Regular in modes 0 and 1, Montserrat-Regular in mode 2, loaded once per adapter
     * rather than on every bind.
     */
    public final Typeface regularTypeface;
    /**
     * Roboto-Light in modes 0 and 1, Montserrat-Light in mode 2.
     */
    public final Typeface lightTypeface;
    // DecimalFormat for modes 0 and 2, pool of avatar background drawables for mode 1.
    public final Object formatOrBackgrounds;
    // Medium typeface for modes 0 and 1, an interpolator for mode 2.
    public final Object mediumTypefaceOrInterpolator;
    /**
     * A FragmentActivity in mode 0, a Fragment in mode 1 and a LipaKaroBillsFragment in mode 2;
     * getView and openTransaction cast it to match, so openTransaction needs an adapter built for
     * mode 2.
     */
    public final Object host;
    /**
     * Read only by mode 2, which passes it to FieldUtils.appendCurrency when building the amount
     * line.
     */
    public final MyApplication application;
    /**
     * getCount and getView read this list on every call, so a replaced list shows up after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public ArrayList items;
    /**
     * Only mode 0 inflates from this field; mode 1 names item_transaction_2 directly and mode 2
     * inflates from itemCountOrLayout.
     */
    public final int layoutRes;
    // Selects which of the three row kinds this adapter binds.
    public final int mode;

    /**
     * Mode 0 constructor: loads three Roboto fonts from the activity's assets and builds a
     * two-decimal format; itemCountOrLayout keeps the list size taken now and stays 0 when the
     * list is null.
     */
    public TransactionAdapter(FragmentActivity context, MyApplication myApplication, ArrayList arrayList) {
        this.mode = 0;
        new ArrayList();
        this.host = context;
        this.items = arrayList;
        this.application = myApplication;
        this.layoutRes = R.layout.course_fragment_item;

        context.getResources();
        this.mediumTypefaceOrInterpolator = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        ArrayList items = this.items;
        if (items != null) {
            this.itemCountOrLayout = items.size();
        }
        // The "0.00" pattern always prints exactly two decimals, so 5 becomes "5.00" and 1234.5
        // becomes "1234.50".
        this.formatOrBackgrounds = new DecimalFormat("0.00");

        // getDecimalFormatSymbols hands back a copy, so the separator change takes effect only
        // once the symbols are set back on the format.
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) this.formatOrBackgrounds).getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        ((DecimalFormat) this.formatOrBackgrounds).setDecimalFormatSymbols(decimalFormatSymbols);
    }

    /**
     * Mode 1 constructor: the background Stack starts empty and is filled on the first bind; the
     * fragment must already be attached, because getActivity() is dereferenced to load the fonts.
     */
    public TransactionAdapter(Fragment fragment, MyApplication myApplication, ArrayList arrayList) {
        this.mode = 1;
        this.items = new ArrayList();
        this.formatOrBackgrounds = new Stack();
        this.host = fragment;
        this.items = arrayList;
        this.application = myApplication;
        this.layoutRes = R.layout.event_fragment_item;

        this.regularTypeface = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.mediumTypefaceOrInterpolator = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        ArrayList items = this.items;
        if (items != null) {
            this.itemCountOrLayout = items.size();
        }
    }

    /**
     * Mode 2 constructor: the caller supplies the DecimalFormat used for bill amounts, and
     * itemCountOrLayout holds the bill_home_widget row layout rather than a count.
     */
    public TransactionAdapter(LipaKaroBillsFragment billsFragment, MyApplication myApplication, ArrayList arrayList, DecimalFormat decimalFormat) {
        this.mode = 2;
        this.layoutRes = 1;
        new ArrayList();
        this.host = billsFragment;
        this.items = arrayList;
        this.formatOrBackgrounds = decimalFormat;
        this.application = myApplication;
        this.itemCountOrLayout = R.layout.bill_home_widget;

        this.regularTypeface = Typeface.createFromAsset(billsFragment.getResources().getAssets(), "fonts/Montserrat-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(billsFragment.getResources().getAssets(), "fonts/Montserrat-Light.ttf");
        this.mediumTypefaceOrInterpolator = new DecelerateInterpolator();
    }

    /**
     * biller is record.status itself, so the errorMessage and amount writes below change the same
     * object the list row holds; accountNumber later reads that errorMessage back, so it ends up
     * equal to record.key.
     */
    public static void openTransaction(TransactionAdapter adapter, SavedAccountRecord record) {
        LipaKaroPaymentFragment.pendingPayment = record;
        TransactionRecord biller = record.status;
        LipaKaroPaymentFragment.selectedBiller = biller;
        biller.errorMessage = record.key;
        // A zero amount or zero timestamp leaves the biller's existing amount or lastUpdated
        // unchanged instead of overwriting it.
        if (record.amount != 0.0d) {
            biller.setRoundedAmount(record.amount);
        }
        if (record.timestamp != 0) {
            LipaKaroPaymentFragment.selectedBiller.lastUpdated = record.timestamp;
        }
        // Any kind of 0 or below is stored as -1, so kind 15 gives 15 while kind 0 or -3 both give
        // -1.
        if (record.kind > 0) {
            LipaKaroPaymentFragment.redeemPoints = record.kind;
        } else {
            LipaKaroPaymentFragment.redeemPoints = -1;
        }
        LipaKaroPaymentFragment.previousAmountText = record.description;
        LipaKaroPaymentFragment.accountNumber = record.status.errorMessage;
        // These three fields are reset on every call, so values left over from an earlier payment
        // are cleared before the activity starts.
        LipaKaroPaymentFragment.regNumber = "";
        LipaKaroPaymentFragment.pendingAmount = "0";
        LipaKaroPaymentFragment.resetAccountField = true;
        // The cast needs a mode 2 adapter whose fragment is attached, since getActivity() must
        // return an activity to build the Intent and start it.
        Intent intent = new Intent(((LipaKaroBillsFragment) adapter.host).getActivity(), BillPaymentLipakaroActivity.class);
        ((LipaKaroBillsFragment) adapter.host).getActivity().startActivity(intent);
    }

    @Override
    public final int getCount() {

        // Every mode returns the live list size and not the snapshot in itemCountOrLayout, so the
        // count follows the current list.
        switch (mode) {
            case 0:
                return this.items.size();

            case 1:
                return this.items.size();

            case 2:
                return this.items.size();

            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // position is not range-checked, so a value outside 0 to size-1 throws from ArrayList.get.
        switch (mode) {
            case 0:
                return this.items.get(position);

            case 1:
                return this.items.get(position);

            case 2:
                return this.items.get(position);

            default:
                return this.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever items are inserted or
        // removed before it.
        switch (mode) {
            case 0:
                return (long) position;

            case 1:
                return (long) position;

            case 2:
                return (long) position;

            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Each mode keeps its own holder type in the row's tag; a recycled view gets its views
        // looked up once and is then reused through getTag.
        switch (mode) {
            case 0: {
                EventTextHolder holder;
                if (view == null) {
                    // In mode 0 host is the activity, so it serves directly as the Context;
                    // inflating with the parent and false applies the parent's layout params
                    // without attaching the row.
                    view = LayoutInflater.from((Context) this.host).inflate(this.layoutRes, viewGroup, false);
                    holder = new EventTextHolder();
                    TextView textView = view.findViewById(R.id.name_text);
                    holder.titleView = textView;
                    textView = view.findViewById(R.id.reg_nos_text);
                    holder.subtitleView = textView;
                    textView = view.findViewById(R.id.amount_text);
                    holder.amountView = textView;
                    textView = view.findViewById(R.id.date_text);
                    holder.dateView = textView;
                    textView = view.findViewById(R.id.status_text);
                    holder.statusView = textView;
                    view.setTag(holder);
                } else {
                    holder = (EventTextHolder) view.getTag();
                }
                // Fonts are set on every bind, recycled rows included, so each row ends up with
                // the same faces whether or not it was just inflated.
                holder.titleView.setTypeface((Typeface) this.mediumTypefaceOrInterpolator);
                holder.subtitleView.setTypeface(this.lightTypeface);
                holder.amountView.setTypeface(this.lightTypeface);
                holder.dateView.setTypeface(this.lightTypeface);
                holder.statusView.setTypeface(this.lightTypeface);
                // Mode 0 items must be Currency objects; only the title, subtitle and amount get
                // text here, so the date and status views keep whatever text they already hold.
                Currency currency = (Currency) this.items.get(position);
                holder.titleView.setText(currency.code);
                // minAmount and maxAmount go through the two-decimal format, so 50 shows as
                // "50.00".
                holder.subtitleView.setText(((DecimalFormat) this.formatOrBackgrounds).format(currency.minAmount));
                holder.amountView.setText(((DecimalFormat) this.formatOrBackgrounds).format(currency.maxAmount));
                return view;
            }

            case 1: {
                EventViewHolder holder;
                // The inflater is built from the fragment's activity on each bind, even when the
                // row is recycled, so the fragment must stay attached while the list binds.
                LayoutInflater inflater = LayoutInflater.from(((Fragment) this.host).getActivity());
                if (view == null) {
                    view = inflater.inflate(R.layout.item_transaction_2, viewGroup, false);
                    holder = new EventViewHolder();
                    holder.titleView = (TextView) view.findViewById(android.R.id.text1);
                    holder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
                    holder.amountView = (TextView) view.findViewById(R.id.date);
                    holder.dateView = (TextView) view.findViewById(R.id.time);
                    BezelImageView bezelImageView = (BezelImageView) view.findViewById(android.R.id.icon);
                    holder.avatarImage = bezelImageView;
                    TextView bankImage = (TextView) view.findViewById(R.id.bank_image);
                    holder.statusView = bankImage;
                    RelativeLayout checkboxLayout = (RelativeLayout) view.findViewById(R.id.checkbox_layout);
                    holder.rowContainer = checkboxLayout;
                    LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
                    holder.actionsLayout = actionLayout;
                    TextView deleteLabel = (TextView) view.findViewById(R.id.delete_label);
                    holder.countLabel = deleteLabel;
                    LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                    holder.detailsLayout = itemLayout;
                    view.setTag(holder);
                } else {
                    holder = (EventViewHolder) view.getTag();
                }
                // Mode 1 and mode 2 items must be SavedAccountRecord objects, or the cast throws.
                SavedAccountRecord record = (SavedAccountRecord) this.items.get(position);
                // Type 1002 rows show the action layout and hide the checkbox row; every other
                // type shows the reverse, and both branches set both views so a recycled row drops
                // its old state.
                if (record.type == 1002) {
                    holder.actionsLayout.setVisibility(View.VISIBLE);
                    holder.rowContainer.setVisibility(View.GONE);
                } else {
                    holder.actionsLayout.setVisibility(View.GONE);
                    holder.rowContainer.setVisibility(View.VISIBLE);
                }
                TextView statusView = holder.statusView;
                String description = record.description;
                // The badge shows the description's first character in upper case, so "equity"
                // gives "E"; a null or empty description skips the setText, leaving whatever a
                // recycled row already showed.
                if (!(description == null || description.equals(""))) {
                    statusView.setText(description.substring(0, 1).toUpperCase());
                }
                holder.countLabel.setText(record.description);
                // The avatar image is always hidden, and the lettered badge takes its place.
                holder.avatarImage.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                View background = holder.statusView;
                // Refill the background pool once every drawable has been handed out.
                if (((Stack) this.formatOrBackgrounds).isEmpty()) {
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.bill_done_icon));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_workspace_gradient_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_fancy_red_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_local_player_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_online_player_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_game_list_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_header_background));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_my_games_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_kick_player_bg));
                    ((Stack) this.formatOrBackgrounds).add(Integer.valueOf(R.drawable.gc_my_player_bg));
                }
                // pop returns the last drawable pushed, so the first bound row gets
                // gc_my_player_bg, the tenth gets bill_done_icon and the eleventh causes a refill;
                // colours follow bind order, so a row can change colour when scrolled back into
                // view.
                background.setBackgroundResource(((Integer) ((Stack) this.formatOrBackgrounds).pop()).intValue());
                holder.titleView.setTypeface(this.regularTypeface);
                holder.subtitleView.setTypeface(this.lightTypeface);
                holder.amountView.setTypeface(this.regularTypeface);
                holder.dateView.setTypeface(this.lightTypeface);
                // Flags are checked in order synced, flagged, pending, so synced wins when several
                // are set; this branch reads tags[3] and tags[4], so tags needs at least five
                // entries, e.g. "east" and "gate" give "EAST - GATE".
                if (record.synced) {
                    holder.titleView.setText(record.description.toUpperCase());
                    holder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(record.key));
                    holder.dateView.setText((record.tags[3] + " - " + record.tags[4]).toUpperCase());
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.amountView.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.VISIBLE);
                } else if (record.flagged) {
                    // Deleted records show the raw key. All others pass it through AppUtils.maskAccountNumber first.
                    if (record.deleted) {
                        holder.subtitleView.setText(record.key);
                    } else {
                        holder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(record.key));
                    }
                    holder.titleView.setText(record.description.toUpperCase());
                    // The flagged branch reads only tags[3], so at least four entries are needed,
                    // and description must be non-null because toUpperCase is called on it.
                    holder.dateView.setText(record.tags[3].toUpperCase());
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.amountView.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.VISIBLE);
                } else if (record.pending) {
                    holder.titleView.setText(record.description.toUpperCase());
                    holder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(record.key));
                    holder.amountView.setText(" (own acc)");
                    holder.amountView.setVisibility(View.VISIBLE);
                    holder.dateView.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.GONE);
                } else {
                    if (record.deleted) {
                        holder.subtitleView.setText(record.key);
                    } else {
                        holder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(record.key));
                    }
                    holder.titleView.setText(record.description.toUpperCase());
                    holder.amountView.setVisibility(View.GONE);
                    holder.dateView.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.VISIBLE);
                }
                // New listeners are built on every bind so a recycled row never keeps the previous
                // record; the whole row gets 0 and the details layout gets 1.
                view.setOnClickListener(new AccountItemClickListener(this, record, 0));
                holder.detailsLayout.setOnClickListener(new AccountItemClickListener(this, record, 1));
                return view;
            }

            default: {
                SchoolFeesBillViewHolder holder;
                if (view == null) {
                    // Mode 2 inflates from itemCountOrLayout, which that constructor set to the
                    // bill_home_widget layout.
                    view = LayoutInflater.from(((LipaKaroBillsFragment) this.host).getActivity()).inflate(this.itemCountOrLayout, viewGroup, false);
                    holder = new SchoolFeesBillViewHolder();
                    ImageView billIcon = (ImageView) view.findViewById(R.id.bill_icon);
                    holder.icon = billIcon;
                    holder.titleText = view.findViewById(R.id.text1);
                    holder.subtitleText = view.findViewById(R.id.text2);
                    holder.amountText = view.findViewById(R.id.text_amount);
                    LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                    holder.container = itemLayout;
                    holder.statusText = (TextView) view.findViewById(R.id.split_bill_label);
                    view.setTag(holder);
                } else {
                    holder = (SchoolFeesBillViewHolder) view.getTag();
                }
                // titleText gets no font here, so it keeps the face from its layout.
                holder.subtitleText.setTypeface(this.regularTypeface);
                holder.amountText.setTypeface(this.lightTypeface);
                holder.statusText.setTypeface(this.lightTypeface);
                SavedAccountRecord record = (SavedAccountRecord) this.items.get(position);
                TransactionRecord biller = record.status;
                // A retryCount of 2 uses a fixed logo and builds the subtitle from receiptUrl plus
                // the part of accountNumber after the first "-", trimmed; "ab - cd ef" gives "CD
                // EF", and "a-b-c" gives "B".
                if (biller.retryCount == 2) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.bitrefill_logo);
                    String name = record.status.accountNumber;
                    if (name.contains("-")) {
                        String[] nameParts = name.split("-");
                        if (nameParts.length > 1) {
                            name = nameParts[1].trim();
                        }
                    }
                    holder.subtitleText.setText(record.status.receiptUrl + " - " + name.toUpperCase());
                } else {
                    String bankCode = biller.bankCode;
                    // The remote icon is loaded only when bankCode is non-null, non-empty and not
                    // the literal text "null"; otherwise the fixed everything_icon is shown. Both
                    // branches set the subtitle the same way.
                    if (!(bankCode == null || bankCode.equals("") || record.status.bankCode.equals("null"))) {
                        holder.icon.setVisibility(View.VISIBLE);
                        // Glide loads the bankCode value as the image source, tied to the host
                        // fragment's activity, which therefore must be attached.
                        com.bumptech.glide.Glide.with(((LipaKaroBillsFragment) this.host).getActivity()).load(record.status.bankCode).into(holder.icon);
                        holder.subtitleText.setText(record.status.accountNumber.toUpperCase());
                    } else {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageResource(R.drawable.everything_icon);
                        holder.subtitleText.setText(record.status.accountNumber.toUpperCase());
                    }
                }
                // The account line uses an "Acc: " prefix when retryCount is 2 or when the
                // description is empty or the text "null"; otherwise it uses the description
                // followed by " - ", then passes the prefix with record.key to
                // FieldUtils.appendAndShow.
                if (record.status.retryCount == 2) {
                    TextView amountText = holder.amountText;
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("Acc: "), record.key, amountText);
                } else if (!record.description.equals("") && !record.description.equals("null")) {
                    TextView amountText = holder.amountText;
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder().append(record.description).append(" - "),
                            record.key, amountText);
                } else {
                    TextView amountText = holder.amountText;
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("Acc: "), record.key, amountText);
                }
                // This call targets the same amountText as the account-line call and runs after
                // it, whenever the biller's frequency is non-empty.
                if (!record.status.frequency.equals("")) {
                    TextView amountText = holder.amountText;
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("Adm no: "), record.status.frequency, amountText);
                }
                // A zero amount hides titleText. Otherwise the line is built from the currency
                // text that appendCurrency adds, a space, then the amount through the caller's
                // DecimalFormat.
                if (record.amount != 0.0d) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    TextView titleText = holder.titleText;
                    StringBuilder builder = new StringBuilder();
                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(this.application, builder, " ");
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow((DecimalFormat) this.formatOrBackgrounds, record.amount, builder, titleText);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
                // The reminder uses the same kind greater than 0 test that openTransaction applies
                // to redeemPoints; for kind 3 the label is "REMINDER ON 3" followed by the
                // upper-cased ordinalSuffix result.
                if (record.kind > 0) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("REMINDER ON " + record.kind
                            + com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(record.kind).toUpperCase());
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
                // As in mode 1, the listeners are rebuilt on each bind, with 0 for the whole row
                // and 1 for the container layout.
                view.setOnClickListener(new BillMenuClickListener(this, record, 0));
                holder.container.setOnClickListener(new BillMenuClickListener(this, record, 1));
                return view;
            }
        }
    }
}
