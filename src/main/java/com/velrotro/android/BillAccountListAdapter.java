/*
 * Binds saved bill accounts to list rows for one of two hosts: a BeneficiaryDialogFragment (mode
 * 0) or a MyBillsFragment (mode 1), chosen by which constructor runs. The mode field then selects
 * the host cast and the branch in getView, showSorryDialog and openBillPayment, so mode and host
 * type have to agree. getView reuses rows through a holder kept in the view tag and fills icon,
 * account text, amount and reminder from each SavedAccountRecord. It also attaches click listeners
 * that carry this adapter and the record. openBillPayment copies a record into
 * BillerPaymentFragment's static fields before starting BillPaymentActivity, and showSorryDialog
 * shows a one-button message dialog over the host's activity.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import app.insurance.ui.DispatchClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BillAccountListAdapter extends BaseAdapter {
    public static final int MODE_DEFAULT = 0;
    /**
     * Fixed by the constructor: 0 for the BeneficiaryDialogFragment host, 1 for the
     * MyBillsFragment host; each switch that casts host uses it to pick the type.
     */
    public final int mode;

    public final Fragment host;
    public final int layoutRes;
    /**
     * Raw list whose elements getView casts to SavedAccountRecord, so any other element type fails
     * with a ClassCastException when its row is bound.
     */
    public final ArrayList items;
    /**
     * Holds the dialog most recently built by showSorryDialog; each call replaces the reference.
     */
    public AlertDialog dialog;
    /**
     * Formats a record's amount after the currency prefix in getView.
     */
    public final DecimalFormat amountFormat;
    public final MyApplication app;
    /**
     * Loaded once from the app assets in the constructor: regular for the row subtitle and dialog
     * title, light for the account and reminder lines and the dialog message, medium for the
     * dialog buttons.
     */
    public final Typeface regularFont, lightFont, mediumFont;
    public final int variant;

    /**
     * Constructor for the BeneficiaryDialogFragment host: it fixes mode 0, the
     * item_account_list2_2 row layout and the three fonts; the fragment must already be attached
     * to a context, because getResources() is called here.
     */
    public BillAccountListAdapter(BeneficiaryDialogFragment hostFragment, MyApplication app, ArrayList items, DecimalFormat decimalFormat) {
        mode = 0;
        new ArrayList<>();
        host = hostFragment;
        this.items = items;
        this.amountFormat = decimalFormat;
        this.app = app;

        variant = 1;

        layoutRes = R.layout.item_account_list2_2;
        regularFont = Typeface.createFromAsset(((BeneficiaryDialogFragment) host).getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        lightFont = Typeface.createFromAsset(((BeneficiaryDialogFragment) host).getResources().getAssets(), "fonts/Roboto-Light.ttf");
        mediumFont = Typeface.createFromAsset(((BeneficiaryDialogFragment) host).getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        switch (0) {
            case 0:
                new DecelerateInterpolator();
                break;
            case 1:
            default:
                new DecelerateInterpolator();
                break;
        }
    }

    @Override
    public final int getCount() {
        // Both modes read the same list, so count, item and id match across modes, and the id is
        // simply the position.
        switch (mode) {
            case 0:
                return this.items.size();
            case 1:
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                return this.items.get(position);
            case 1:
            default:
                return this.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            case 1:
            default:
                return position;
        }
    }

    /**
     * Binds one row; the holder type kept in a recycled view's tag always matches this adapter's
     * mode, because mode is final.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        StockViewHolder stockViewHolder;
        ListItemHolder listItemHolder;
        SavedAccountRecord listItem;
        switch (mode) {
            case 0:
                // A null view means a new row: inflate the mode's layout, look up its six child
                // views once and keep them in the tag; a recycled view gets them back from the
                // tag.
                if (view == null) {
                    view = LayoutInflater.from(((BeneficiaryDialogFragment) this.host).getActivity()).inflate(this.layoutRes, viewGroup, false);
                    listItemHolder = new ListItemHolder();
                    listItemHolder.icon = view.findViewById(R.id.imier);
                    listItemHolder.titleText = view.findViewById(R.id.amount_input);
                    listItemHolder.subtitleText = view.findViewById(R.id.dialog_title_text);
                    listItemHolder.amountText = view.findViewById(R.id.dialog_message_text);
                    listItemHolder.container = view.findViewById(R.id.notifIcon);
                    listItemHolder.detailText = view.findViewById(R.id.bln);
                    view.setTag(listItemHolder);
                } else {
                    listItemHolder = (ListItemHolder) view.getTag();
                }
                // Typefaces are applied on every bind, so new and recycled rows look the same.
                listItemHolder.subtitleText.setTypeface(regularFont);
                listItemHolder.amountText.setTypeface(lightFont);
                listItemHolder.detailText.setTypeface(lightFont);
                listItem = (SavedAccountRecord) this.items.get(position);

                // retryCount 2 selects a fixed icon and a subtitle of receiptUrl, " - ", then the
                // uppercased part of the account number after the first dash.
                if (listItem.status.retryCount == 2) {
                    ImageView icon = listItemHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    listItemHolder.icon.setImageResource(R.drawable.ic_yppu);
                    String accountNumber = listItem.status.accountNumber;
                    // For example "x - ab12" splits into "x " and " ab12", giving "AB12"; "ab-"
                    // splits into just "ab" (String.split drops trailing empty strings), so the
                    // whole "AB-" is kept; "a-b-c" keeps only "B".
                    if (accountNumber.contains("-")) {
                        String[] split = accountNumber.split("-");
                        if (split.length > 1) {
                            accountNumber = split[1].trim();
                        }
                    }
                    listItemHolder.subtitleText.setText(listItem.status.receiptUrl + " - " + accountNumber.toUpperCase());
                } else if (listItem.status.bankCode == null ||
                        listItem.status.bankCode.equals("")
                        || listItem.status.bankCode.equals("null")) {
                    // With no bank code (null, empty or the literal text "null") a stock icon is
                    // shown instead of a loaded image.
                    ImageView icon = listItemHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    listItemHolder.icon.setImageResource(R.drawable.ic_wine);
                    // An empty account number falls back to the record key as the subtitle.
                    if (!listItem.status.accountNumber.equals("")) {
                        listItemHolder.subtitleText.setText(
                                listItem.status.accountNumber.toUpperCase());
                    } else {
                        listItemHolder.subtitleText.setText(listItem.key);
                    }
                } else {
                    ImageView icon = listItemHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    // Otherwise bankCode is handed to Glide as the image source; Glide.with on the
                    // host activity ties the load to that activity's lifecycle.
                    Glide.with(((BeneficiaryDialogFragment) this.host).getActivity()).load(listItem.status.bankCode).into(listItemHolder.icon);
                    if (!listItem.status.accountNumber.equals("")) {
                        listItemHolder.subtitleText.setText(
                                listItem.status.accountNumber.toUpperCase());
                    } else {
                        listItemHolder.subtitleText.setText(listItem.key);
                    }
                }

                // The account line prefix is "Acc: " for retryCount 2 or for a blank or "null"
                // description; otherwise it is the description followed by " - ".
                // FieldUtils.appendAndShow then receives the prefix, the key and the account view.
                if (listItem.status.retryCount == 2) {
                    FieldUtils.appendAndShow(new StringBuilder("Acc: "), listItem.key, listItemHolder.amountText);
                } else if (listItem.description.equals("") || listItem.description.equals("null")) {
                    FieldUtils.appendAndShow(new StringBuilder("Acc: "), listItem.key, listItemHolder.amountText);
                } else {
                    FieldUtils.appendAndShow(new StringBuilder().append(listItem.description).append(" - "), listItem.key, listItemHolder.amountText);
                }

                // An amount of exactly 0.0 hides the amount view with GONE, so its space
                // collapses. Both branches set visibility, because a recycled row may still carry
                // the other state.
                if (listItem.amount != 0.0d) {
                    listItemHolder.titleText.setVisibility(View.VISIBLE);
                    StringBuilder amountBuilder = new StringBuilder();
                    FieldUtils.appendCurrency(app, amountBuilder, " ");
                    FieldUtils.appendAmountAndShow(this.amountFormat, listItem.amount, amountBuilder, listItemHolder.titleText);
                } else {
                    listItemHolder.titleText.setVisibility(View.GONE);
                }

                // kind above zero shows a reminder line with kind and its suffix from AppUtils.ordinalSuffix, e.g.
                // 5 becomes "REMINDER ON 5" plus that suffix.
                if (listItem.kind > 0) {
                    listItemHolder.detailText.setVisibility(View.VISIBLE);
                    listItemHolder.detailText.setText(
                            "REMINDER ON " + listItem.kind
                                    + AppUtils.ordinalSuffix(listItem.kind).toUpperCase());
                } else {
                    listItemHolder.detailText.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind so a recycled row acts on its current
                // record; the whole row passes 0 and the container view passes 1 to
                // BillOptionsClickListener, with this adapter.
                view.setOnClickListener(new BillOptionsClickListener(this ,listItem, 0));
                listItemHolder.container.setOnClickListener(new BillOptionsClickListener(this ,listItem, 1));
                break;
            case 1:
                // Mode 1 mirrors mode 0 with the MyBillsFragment host, a StockViewHolder and a
                // different icon for retryCount 2.
                if (view == null) {
                    view = LayoutInflater.from(((MyBillsFragment) this.host).getActivity()).inflate(this.layoutRes, viewGroup, false);
                    stockViewHolder = new StockViewHolder();
                    stockViewHolder.icon = view.findViewById(R.id.imier);
                    stockViewHolder.titleText = view.findViewById(R.id.amount_input);
                    stockViewHolder.subtitleText = view.findViewById(R.id.dialog_title_text);
                    stockViewHolder.valueText = view.findViewById(R.id.dialog_message_text);
                    stockViewHolder.rowLayout = view.findViewById(R.id.notifIcon);
                    stockViewHolder.changeText = view.findViewById(R.id.bln);
                    view.setTag(stockViewHolder);
                } else {
                    stockViewHolder = (StockViewHolder) view.getTag();
                }
                stockViewHolder.subtitleText.setTypeface(regularFont);
                stockViewHolder.valueText.setTypeface(lightFont);
                stockViewHolder.changeText.setTypeface(lightFont);
                listItem = (SavedAccountRecord) this.items.get(position);

                if (listItem.status.retryCount == 2) {
                    ImageView icon = stockViewHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    stockViewHolder.icon.setImageResource(R.drawable.ic_ybpl);
                    String accountNumber = listItem.status.accountNumber;
                    // Same dash split as mode 0: only the trimmed text after the first dash is
                    // kept when there is any.
                    if (accountNumber.contains("-")) {
                        String[] split = accountNumber.split("-");
                        if (split.length > 1) {
                            accountNumber = split[1].trim();
                        }
                    }
                    stockViewHolder.subtitleText.setText(
                            listItem.status.receiptUrl + " - " + accountNumber.toUpperCase());
                } else if (listItem.status.bankCode == null
                        || listItem.status.bankCode.equals("")
                        || listItem.status.bankCode.equals("null")) {
                    ImageView icon = stockViewHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    stockViewHolder.icon.setImageResource(R.drawable.ic_wine);
                    // Unlike mode 0, an empty account number is shown as it is, with no fallback
                    // to the key.
                    stockViewHolder.subtitleText.setText(
                            listItem.status.accountNumber.toUpperCase());
                } else {
                    ImageView icon = stockViewHolder.icon;
                    icon.setVisibility(View.VISIBLE);
                    // Glide loads the bank code against the MyBillsFragment's activity, as in mode
                    // 0.
                    Glide.with(((MyBillsFragment) this.host).getActivity()).load(listItem.status.bankCode).into(stockViewHolder.icon);
                    stockViewHolder.subtitleText.setText(
                            listItem.status.accountNumber.toUpperCase());
                }

                // Same account-line prefix rule as mode 0.
                if (listItem.status.retryCount == 2) {
                    FieldUtils.appendAndShow(new StringBuilder("Acc: "), listItem.key, stockViewHolder.valueText);
                } else if (listItem.description.equals("") || listItem.description.equals("null")) {
                    FieldUtils.appendAndShow(new StringBuilder("Acc: "), listItem.key, stockViewHolder.valueText);
                } else {
                    FieldUtils.appendAndShow(new StringBuilder().append(listItem.description).append(" - "), listItem.key, stockViewHolder.valueText);
                }

                // As in mode 0, a zero amount hides the view and any other value shows currency
                // and formatted amount.
                if (listItem.amount != 0.0d) {
                    stockViewHolder.titleText.setVisibility(View.VISIBLE);
                    StringBuilder amountBuilder = new StringBuilder();
                    FieldUtils.appendCurrency(app, amountBuilder, " ");
                    FieldUtils.appendAmountAndShow(this.amountFormat, listItem.amount, amountBuilder, stockViewHolder.titleText);
                } else {
                    stockViewHolder.titleText.setVisibility(View.GONE);
                }

                // Reminder line as in mode 0: a kind above zero shows it, and zero or below hides
                // it.
                if (listItem.kind > 0) {
                    stockViewHolder.changeText.setVisibility(View.VISIBLE);
                    stockViewHolder.changeText.setText(
                            "REMINDER ON " + listItem.kind
                                    + AppUtils.ordinalSuffix(listItem.kind).toUpperCase());
                } else {
                    stockViewHolder.changeText.setVisibility(View.GONE);
                }

                // Mode 1 rows use MyBillsRowClickListener, again 0 for the row and 1 for the
                // container.
                view.setOnClickListener(new MyBillsRowClickListener(this ,listItem, 0));
                stockViewHolder.rowLayout.setOnClickListener(new MyBillsRowClickListener(this ,listItem, 1));
                break;
        }
        return view;
    }

    /**
     * Shows a "Sorry" dialog with message and one OKAY button over the host's activity; it does
     * nothing when the host or its activity is null, as after the fragment has detached.
     */
    public final void showSorryDialog(String message) {
        switch (mode) {
            case 0:
                if (host != null && (((BeneficiaryDialogFragment) host).getActivity()) != null) {
                    // The Holo light dialog theme is applied through this wrapper to the
                    // AlertDialog built from it.
                    ContextThemeWrapper theme = new ContextThemeWrapper(((BeneficiaryDialogFragment) host).getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    AlertDialog.Builder builder = new AlertDialog.Builder(theme);
                    // Inflated with no parent, because the dialog supplies its own window as the
                    // container.
                    View view = LayoutInflater.from(((BeneficiaryDialogFragment) host).getActivity()).inflate(R.layout.dialog_txt_message, null);
                    TextView titleText = view.findViewById(R.id.dialog_title_text);
                    TextView messageText = view.findViewById(R.id.dialog_message_text);
                    TextView primaryBtn = view.findViewById(R.id.primaryBtn);
                    TextView secondaryBtn = view.findViewById(R.id.secondaryBtn);
                    // DialogHelper receives the message, both text views and "Sorry" as the title
                    // text.
                    DialogHelper.setTitleAndMessage(message, messageText, titleText, "Sorry");
                    primaryBtn.setText("OKAY");
                    secondaryBtn.setVisibility(View.GONE);
                    titleText.setTypeface(regularFont);
                    messageText.setTypeface(lightFont);
                    primaryBtn.setTypeface(mediumFont);
                    secondaryBtn.setTypeface(mediumFont);
                    secondaryBtn.setVisibility(View.GONE);
                    // The created dialog is stored in the dialog field before it is shown, so it
                    // stays reachable through this adapter.
                    dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, view);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Centers the window and clears FLAG_DIM_BEHIND, so the screen behind is not
                    // darkened.
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The back key and a touch outside both close it.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // The OKAY button's listener receives this adapter.
                    primaryBtn.setOnClickListener(new DispatchClickListener(23, this));
                    dialog.show();
                    break;
                } else {
                    break;
                }
            case 1:
                // Mode 1 builds the same dialog from the MyBillsFragment's activity and differs
                // only in the OKAY listener, SwitchClickListener.
                if (host != null && (((MyBillsFragment) host).getActivity()) != null) {
                    ContextThemeWrapper theme = new ContextThemeWrapper(((MyBillsFragment) host).getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    AlertDialog.Builder builder = new AlertDialog.Builder(theme);
                    View view = LayoutInflater.from(((MyBillsFragment) host).getActivity()).inflate(R.layout.dialog_txt_message, null);
                    TextView titleText = view.findViewById(R.id.dialog_title_text);
                    TextView messageText = view.findViewById(R.id.dialog_message_text);
                    TextView primaryBtn = view.findViewById(R.id.primaryBtn);
                    TextView secondaryBtn = view.findViewById(R.id.secondaryBtn);
                    DialogHelper.setTitleAndMessage(message, messageText, titleText, "Sorry");
                    primaryBtn.setText("OKAY");
                    secondaryBtn.setVisibility(View.GONE);
                    titleText.setTypeface(regularFont);
                    messageText.setTypeface(lightFont);
                    primaryBtn.setTypeface(mediumFont);
                    secondaryBtn.setTypeface(mediumFont);
                    secondaryBtn.setVisibility(View.GONE);
                    dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, view);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    primaryBtn.setOnClickListener(new SwitchClickListener(1, this));
                    dialog.show();
                    break;
                } else {
                    break;
                }
        }
    }

    /**
     * Hands the selected record to BillerPaymentFragment through static fields, so they must all be
     * set before the activity starts; any earlier selection is overwritten.
     */
    public final void openBillPayment(SavedAccountRecord bill) {
        switch (mode) {
            case 0:
                BillerPaymentFragment.pendingTransaction = bill;
                BillerPaymentFragment.selectedBiller = bill.status;
                BillerPaymentFragment.chargeFeeEnabled = true;

                // The record's key goes into the biller's errorMessage field; these writes change
                // bill.status itself, so the record passed in is altered, not a copy.
                BillerPaymentFragment.selectedBiller.errorMessage = bill.key;
                // A zero amount or zero timestamp is left out, so the biller keeps its own value
                // for that field.
                if (bill.amount != 0.0) {
                    BillerPaymentFragment.selectedBiller.setRoundedAmount(bill.amount);
                }
                if (bill.timestamp != 0) {
                    BillerPaymentFragment.selectedBiller.lastUpdated = bill.timestamp;
                }
                // surchargeAmount takes kind when it is positive and -1 otherwise, e.g. kind 5
                // gives 5 and kind 0 gives -1.
                if (bill.kind > 0) {
                    BillerPaymentFragment.surchargeAmount = bill.kind;
                } else {
                    BillerPaymentFragment.surchargeAmount = -1;
                }
                TransactionRecord biller = bill.status;
                String billerName = bill.status.name;
                // isSaved is made to mirror isActive before the biller is assigned again.
                bill.status.isSaved = bill.status.isActive;
                // This points selectedBiller at the same bill.status object already assigned
                // above.
                BillerPaymentFragment.selectedBiller = bill.status;

                // The account number comes from the record key, the paybill number is cleared and
                // the remember state is reset to "0".
                BillerPaymentFragment.accountFieldReset = true;
                BillerPaymentFragment.accountNumber = bill.key;
                BillerPaymentFragment.paybillNumber = "";
                // This is the last static write; the activity start that follows uses
                // getActivity() with no null check, so the host must be attached when this runs.
                BillerPaymentFragment.rememberCheckState = "0";
                ((BeneficiaryDialogFragment) host).getActivity().startActivity(new Intent(((BeneficiaryDialogFragment) host).getActivity(), BillPaymentActivity.class));

                break;
            case 1:
                // Mode 1 makes the same static writes and differs only in starting the activity
                // from the MyBillsFragment host.
                BillerPaymentFragment.pendingTransaction = bill;
                BillerPaymentFragment.selectedBiller = bill.status;
                BillerPaymentFragment.chargeFeeEnabled = true;

                BillerPaymentFragment.selectedBiller.errorMessage = bill.key;
                if (bill.amount != 0.0) {
                    BillerPaymentFragment.selectedBiller.setRoundedAmount(bill.amount);
                }
                if (bill.timestamp != 0) {
                    BillerPaymentFragment.selectedBiller.lastUpdated = bill.timestamp;
                }
                if (bill.kind > 0) {
                    BillerPaymentFragment.surchargeAmount = bill.kind;
                } else {
                    BillerPaymentFragment.surchargeAmount = -1;
                }
                TransactionRecord biller2 = bill.status;
                String billerName2 = bill.status.name;
                bill.status.isSaved = bill.status.isActive;
                BillerPaymentFragment.selectedBiller = bill.status;

                BillerPaymentFragment.accountFieldReset = true;
                BillerPaymentFragment.accountNumber = bill.key;
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.rememberCheckState = "0";
                ((MyBillsFragment) host).getActivity().startActivity(new Intent(((MyBillsFragment) host).getActivity(), BillPaymentActivity.class));
                break;
        }
    }

    /**
     * Constructor for the MyBillsFragment host; it fixes mode 1 with its own row layout.
     */
    public BillAccountListAdapter(MyBillsFragment hostFragment, MyApplication app, ArrayList items, DecimalFormat decimalFormat) {
        mode = 1;
        new ArrayList<>();
        host = hostFragment;
        this.items = items;
        this.amountFormat = decimalFormat;
        this.app = app;
        variant = 1;

        layoutRes = R.layout.item_account_list2;
        // Fonts load as in the first constructor, so this fragment must also be attached for
        // getResources().
        regularFont = Typeface.createFromAsset(((MyBillsFragment) host).getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        lightFont = Typeface.createFromAsset(((MyBillsFragment) host).getResources().getAssets(), "fonts/Roboto-Light.ttf");
        mediumFont = Typeface.createFromAsset(((MyBillsFragment) host).getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        switch (1) {
            case 0:
                new DecelerateInterpolator();
                break;
            case 1:
            default:
                new DecelerateInterpolator();
                break;
        }
    }
}
