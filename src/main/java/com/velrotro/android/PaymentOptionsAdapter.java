package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.security.SecureRandom;
import java.util.ArrayList;

import widget.BezelImageView;

import app.insurance.ui.DispatchClickListener;
import app.view.ClickListener;
import app.view.DatePickConfirmListener;

/**
 * List adapter for one of three payee lists, chosen by kind: 0 for buy-goods entries, 1 for
 * billers, and any other value for the third biller list. Every switch in this class branches on
 * kind in that same way.
 */
public final class PaymentOptionsAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList items;
    public final MyApplication app;
    public final Typeface regularFont;
    public final Typeface lightFont;
    public final Typeface mediumFont;
    /**
     * Fixed for the adapter's lifetime, so the row layout, click routing and dialogs never mix
     * list types within one adapter.
     */
    public final int kind;
    public final int mode;
    /**
     * Holds the most recent payment input dialog. Each showPaymentDialog call overwrites it, so
     * only the latest dialog stays reachable through this field.
     */
    public AlertDialog inputDialog;
    /**
     * Holds the most recent message dialog. Each showMessageDialog call replaces it in the same
     * way.
     */
    public AlertDialog messageDialog;
    public static final int DEFAULT_KIND = 0;
    /** The row last chosen; read, never changed, by BillTask. */
    public static int selectedPosition;

    /**
     * itemList becomes the backing list directly, replacing the empty list created just before.
     * Because the adapter reads that same list, changes the caller makes to it show up on the next
     * getCount or getView.
     */
    public PaymentOptionsAdapter(int kind, FragmentActivity activityContext, MyApplication application, ArrayList itemList) {
        this.kind = kind;
        mode = 1;
        items = new ArrayList();
        context = activityContext;
        items = itemList;
        app = application;

        // The regular face comes through a helper call. The light and medium faces are loaded
        // straight from the asset fonts folder.
        regularFont = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(activityContext, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        if (items != null) {
            items.size();
        }
    }

    // Starts the background task matching this adapter's kind for the entered value
    public void submitRequest(TransactionRecord record, String input) {
        switch (kind) {
            case 0:
                new BuyGoodsLookupTask(this, record, input).execute(new Integer[0]);
                return;
            case 1:
                new BillTask(this, record, input).execute(new Integer[0]);
                return;
            default:
                new AccountsFetchTask(this, record, input).execute(new Integer[0]);
                return;
        }
    }

    @Override
    public int getCount() {
        // Every kind reports the full list size. A null items list would throw here, even though
        // the constructor tolerates null.
        switch (kind) {
            case 0:
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch ((kind)) {
            case 0:
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        switch ((kind)) {
            case 0:
            case 1:
                return position;
            default:
                return position;
        }

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        // Used only to pick a random placeholder colour, so the same row can change colour each
        // time it is redrawn.
        SecureRandom rand = new SecureRandom();
        switch (kind) {
            case 0: {
                final TransactionRecord record = (TransactionRecord) items.get(position);
                LayoutInflater inflater = LayoutInflater.from(context);
                ViewHolder holder;
                if (view == null) {
                    rowView = inflater.inflate(R.layout.standard_list_item_x, viewGroup, false);
                    holder = new ViewHolder();
                    holder.logoImage = rowView.findViewById(R.id.imageLogo);
                    holder.titleText = rowView.findViewById(R.id.text_title);
                    holder.subtitleText = rowView.findViewById(R.id.subtitle);
                    LinearLayout layout = rowView.findViewById(R.id.subtitle_layout);
                    holder.logoCard = rowView.findViewById(R.id.logo_card);
                    holder.initialsText = rowView.findViewById(R.id.logo_initials);
                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) rowView.getTag();
                }

                holder.titleText.setTypeface(regularFont);
                holder.subtitleText.setTypeface(lightFont);
                holder.initialsText.setTypeface(regularFont);
                holder.titleText.setText(record.description);
                holder.subtitleText.setText(record.accountNumber);
                String imgUrl = record.bankCode;
                // Buy-goods rows treat a blank logo URL, or one without "http", as having no logo.
                // Such rows show the first two letters of displayName instead, so displayName
                // needs at least two characters. For example, "Acme" is shown as "AC".
                if (imgUrl.trim().equals("") || !(imgUrl.contains("http"))) {
                    int colorSize = context.getResources().getIntArray(R.array.default_logo_color_array).length;
                    // nextInt(colorSize) returns a value from 0 to colorSize minus 1, so it always
                    // indexes inside the colour array. The array must not be empty, or nextInt
                    // throws.
                    int randomItem = rand.nextInt(colorSize);
                    holder.logoCard.setCardBackgroundColor(context.getResources().getIntArray(R.array.default_logo_color_array)[randomItem]);
                    holder.initialsText.setVisibility(View.VISIBLE);
                    // Visibility is set explicitly on both branches because a recycled row may
                    // still show the logo or the initials from the item it held before.
                    holder.logoImage.setVisibility(View.GONE);
                    final String title = record.description;
                    holder.initialsText.setText(title.substring(0, 2).toUpperCase());
                } else {
                    Glide.with(context).load(imgUrl).into(holder.logoImage);
                }

                // Action 6 routes a tap on a buy-goods row back into this adapter with the row's
                // record.
                rowView.setOnClickListener(new ClickActionHandler(this, 0, record));
                return rowView;
            }
            case 1: {
                // When the list is empty, this branch returns the incoming view unchanged, which
                // may be null.
                if (items.size() > 0) {
                    final TransactionRecord record = (TransactionRecord) items.get(position);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    BillerViewHolder holder;
                    if (view == null) {
                        rowView = inflater.inflate(R.layout.standard_list_item_x, viewGroup, false);
                        holder = new BillerViewHolder();
                        holder.logoCard = rowView.findViewById(R.id.logo_card);
                        holder.logoImage = rowView.findViewById(R.id.imageLogo);
                        holder.titleText = rowView.findViewById(R.id.text_title);
                        holder.subtitleText = rowView.findViewById(R.id.subtitle);
                        LinearLayout layout = rowView.findViewById(R.id.subtitle_layout);
                        // For biller rows, the initials view is stored as amountText and used to
                        // show the biller's initials.
                        holder.amountText = rowView.findViewById(R.id.logo_initials);
                        rowView.setTag(holder);
                    } else {
                        holder = (BillerViewHolder) rowView.getTag();
                    }

                    holder.titleText.setTypeface(regularFont);
                    holder.amountText.setTypeface(regularFont);
                    holder.subtitleText.setTypeface(lightFont);

                    holder.titleText.setText(record.description);
                    holder.subtitleText.setText(record.type);
                    String imgUrl = record.bankCode;
                    // Biller rows test only for an exactly empty URL, unlike buy-goods rows. Any
                    // non-empty string goes to Glide.
                    if (!imgUrl.equals(""))
                    {
                        holder.amountText.setVisibility(View.GONE);
                        holder.logoImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(imgUrl).into(holder.logoImage);
                    } else {
                        int colorSize = context.getResources().getIntArray(R.array.default_logo_color_array).length;
                        int randomItem = rand.nextInt(colorSize);
                        holder.logoCard.setCardBackgroundColor(context.getResources().getIntArray(R.array.default_logo_color_array)[randomItem]);
                        holder.amountText.setVisibility(View.VISIBLE);
                        holder.logoImage.setVisibility(View.GONE);
                        final String title = record.description;
                        // The fallback needs billerName to have at least two characters. For
                        // example, "Nairobi Water" is shown as "NA".
                        holder.amountText.setText(title.substring(0, 2).toUpperCase());
                    }

                    // Biller rows use handler action 0, and the third list uses action 1. These
                    // codes decide which path the handler takes.
                    rowView.setOnClickListener(new ClickActionHandler(this,0, record));

                }
                return rowView;

            }
            default: {
                final TransactionRecord record = (TransactionRecord) items.get(position);
                LayoutInflater inflater = LayoutInflater.from(context);
                BillerViewHolder holder;
                if (view == null) {
                    rowView = inflater.inflate(R.layout.standard_list_item_x, viewGroup, false);
                    holder = new BillerViewHolder();
                    holder.logoCard = rowView.findViewById(R.id.logo_card);
                    holder.logoImage = rowView.findViewById(R.id.imageLogo);
                    holder.titleText = rowView.findViewById(R.id.text_title);
                    holder.subtitleText = rowView.findViewById(R.id.subtitle);
                    holder.amountText = (rowView.findViewById(R.id.logo_initials));
                    LinearLayout layout = rowView.findViewById(R.id.subtitle_layout);

                    rowView.setTag(holder);
                } else {
                    holder = (BillerViewHolder) rowView.getTag();
                }

                holder.titleText.setTypeface(regularFont);
                holder.subtitleText.setTypeface(lightFont);

                holder.titleText.setText(record.description);
                holder.subtitleText.setText(record.description);
                String imgUrl = record.bankCode;
                if (!imgUrl.equals(""))
                {
                    holder.amountText.setVisibility(View.GONE);
                    holder.logoImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imgUrl).into(holder.logoImage);
                } else {
                    int colorSize = context.getResources().getIntArray(R.array.default_logo_color_array).length;
                    int randomItem = rand.nextInt(colorSize);
                    holder.logoCard.setCardBackgroundColor(context.getResources().getIntArray(R.array.default_logo_color_array)[randomItem]);
                    holder.amountText.setVisibility(View.VISIBLE);
                    holder.logoImage.setVisibility(View.GONE);
                    final String title = record.description;
                    holder.amountText.setText(title.substring(0, 2).toUpperCase());
                }

                rowView.setOnClickListener(new ClickActionHandler(this,1, record));
                return rowView;
            }
        }

    }

    /**
     * Kind 1 fills the static fields of BillerPaymentFragment and opens BillPaymentActivity. Every
     * other kind fills LipaKaroPaymentFragment and opens BillPaymentLipakaroActivity. The fields must
     * be set before startActivity, because the fragments read them as shared static state, not as
     * intent extras.
     */
    public void openBillPayment(TransactionRecord record) {
        switch (kind) {
            case 1: {
                BillerPaymentFragment.selectedBiller = record;
                BillerPaymentFragment.accountNumber = record.accountNumber;
                // Clears the paybill number, surcharge and remembered-checkbox state left behind
                // by an earlier payment.
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "0";
                BillerPaymentFragment.chargeFeeEnabled = true;

                Intent intent = new Intent(this.context, BillPaymentActivity.class);
                this.context.startActivity(intent);
            }
            break;
            default: {
                LipaKaroPaymentFragment.selectedBiller = record;
                LipaKaroPaymentFragment.accountNumber = record.accountNumber;
                LipaKaroPaymentFragment.regNumber = "";
                LipaKaroPaymentFragment.redeemPoints = 0;
                // pendingAmount is reset to "1" here, and also in openItem's billerType 2 branch,
                // so both routes into LipaKaroPaymentFragment start from the same state.
                LipaKaroPaymentFragment.pendingAmount = "1";
                LipaKaroPaymentFragment.feeApplicable = true;

                Intent intent = new Intent(this.context, BillPaymentLipakaroActivity.class);
                this.context.startActivity(intent);
            }
            break;
        }
    }

    /**
     * When actionType is 1, the user is asked for an account value first through
     * showPaymentDialog. Otherwise the matching payment screen opens directly.
     */
    public void openItem(TransactionRecord record) {

        switch (kind) {
            case 0: {
                if (record.actionType == 1) {
                    showPaymentDialog(record);
                } else {
                    // The value from this call becomes the buy-goods selectedBiller. The pending
                    // lookup is cleared so an earlier result is not reused.
                    final TransactionRecord buyGoodsRecord = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyGoods();
                    BuyGoodsFragment.selectedRecord = buyGoodsRecord;
                    BuyGoodsFragment.scannedPayload = null;
                    // Buy-goods records supply their displayNumber as the account and their
                    // displayName as the reference.
                    BuyGoodsFragment.accountNumber = record.accountNumber;
                    BuyGoodsFragment.referenceNumber = record.description;

                    BuyGoodsFragment.secondaryAccount = "";
                    BuyGoodsFragment.fixedAmount = 0;
                    BuyGoodsFragment.lastFee = "0";

                    final Intent intent = new Intent(this.context, PaymentsVoomaBuygoodsActivity.class);
                    this.context.startActivity(intent);
                }
            }
            break;

            case 1:
            {
                // This local variable shadows the field named kind. From here on it holds the
                // record's billerType, not the adapter kind.
                final int kind = record.billerType;

                if (record.actionType == 1) {
                    showPaymentDialog(record);
                } else if (kind == 2) {
                    LipaKaroPaymentFragment.selectedBiller = record;
                    LipaKaroPaymentFragment.pendingAmount = "1";
                    LipaKaroPaymentFragment.accountNumber = record.accountNumber;
                    LipaKaroPaymentFragment.regNumber = "";
                    LipaKaroPaymentFragment.feeApplicable = true;
                    LipaKaroPaymentFragment.redeemPoints = 0;

                    final Intent intent = new Intent(this.context, BillPaymentLipakaroActivity.class);
                    this.context.startActivity(intent);
                } else {
                    openBillPayment(record);
                }
            }
            break;
            default:

                if (record.actionType == 1) {
                    showPaymentDialog(record);
                } else {
                    openBillPayment(record);
                }
                break;
        }
    }

    //Create and display dialog
    public void showPaymentDialog(final TransactionRecord record) {
        final String title = record.description;
        final String message = record.type;
        // accountLabel must not be null: it is concatenated into the prompt and then upper-cased
        // for the hint. For example, "Account Number" gives the hint "ACCOUNT NUMBER".
        final String promptText = "Please enter your Bill " + message;
        final String hintText = message.toUpperCase();

        switch (kind) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.input_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.input_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final EditText editText = dialogView.findViewById(R.id.edit_payment);
                final TextView errorText = dialogView.findViewById(R.id.error_text);

                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);
                final RelativeLayout okButton = dialogView.findViewById(R.id.button_ok_layout);
                final RelativeLayout cancelButton = dialogView.findViewById(R.id.button_cancel_layout);
                BezelImageView logoImage = dialogView.findViewById(R.id.imageLogo);

                titleText.setText(title);
                messageText.setText(promptText);
                buttonText.setText("PROCEED");
                otherButtonText.setText("PAY");
                // The cancel button is made visible here and hidden again further down before the
                // dialog is shown, so it is never visible when the dialog appears.
                cancelButton.setVisibility(View.VISIBLE);



                // An accountInputType of 2 limits the field to a numeric keyboard. Any other value
                // keeps the layout's default input type.
                if (record.count == 2) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                String logoURL = record.bankCode;
                // The logo is loaded only when the URL is non-null and non-empty. Otherwise the
                // layout's default image stays.
                if (logoURL != null && !logoURL.equals("")) {
                    Glide.with(context).load(logoURL).into(logoImage);
                }



                titleText.setTypeface(this.regularFont);

                titleText.setTypeface(regularFont);
                messageText.setTypeface(lightFont);
                buttonText.setTypeface(lightFont);
                otherButtonText.setTypeface(lightFont);
                cancelButton.setVisibility(View.GONE);

                messageText.setLineSpacing(0.0f, 1.3f);

                editText.setHint(hintText);
                editText.setGravity(Gravity.CENTER);

                builder.setView(dialogView);
                inputDialog = builder.create();

                // Window settings are applied after create() and before show(): the dialog is
                // centred and the screen behind it is not dimmed.
                final Window window = inputDialog.getWindow();
                WindowManager.LayoutParams wlp = inputDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                inputDialog.setCancelable(true);
                inputDialog.setCanceledOnTouchOutside(true);

                // The action code passed here (2, 5 or 6 for the three kinds) tells the shared
                // listener which adapter path to follow on PROCEED.
                final DatePickConfirmListener confirmListener = new DatePickConfirmListener(this, editText, errorText, record,2);

                okButton.setOnClickListener(confirmListener);

                cancelButton.setOnClickListener(new DialogClickListener(this, editText,record,2));

                inputDialog.show();

                // The watcher is added after show(). Its code (1, 4 or 5) lets it clear the error
                // text for the right kind as the user types.
                editText.addTextChangedListener(new FieldTextWatcher(this, errorText, 1));
            }
            break;

            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.input_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.input_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final EditText editText = dialogView.findViewById(R.id.edit_payment);
                final TextView errorText = dialogView.findViewById(R.id.error_text);

                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);
                final RelativeLayout okButton = dialogView.findViewById(R.id.button_ok_layout);
                final RelativeLayout cancelButton = dialogView.findViewById(R.id.button_cancel_layout);
                BezelImageView logoImage = dialogView.findViewById(R.id.imageLogo);

                titleText.setText(title);
                messageText.setText(promptText);
                buttonText.setText("PROCEED");
                otherButtonText.setText("PAY");
                cancelButton.setVisibility(View.VISIBLE);



                if (record.count == 2) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                String logoURL = record.bankCode;
                if (logoURL != null && !logoURL.equals("")) {
                    Glide.with(context).load(logoURL).into(logoImage);
                }

                titleText.setTypeface(this.regularFont);

                titleText.setTypeface(regularFont);
                messageText.setTypeface(lightFont);
                buttonText.setTypeface(lightFont);
                otherButtonText.setTypeface(lightFont);
                cancelButton.setVisibility(View.GONE);

                messageText.setLineSpacing(0.0f, 1.3f);

                editText.setHint(hintText);
                editText.setGravity(Gravity.CENTER);

                builder.setView(dialogView);
                inputDialog = builder.create();

                final Window window = inputDialog.getWindow();
                WindowManager.LayoutParams wlp = inputDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Unlike kinds 0 and other, a kind 1 dialog does not set cancel-on-touch-outside
                // and relies on the platform default.
                inputDialog.setCancelable(true);

                final DatePickConfirmListener confirmListener = new DatePickConfirmListener(this, editText, errorText, record,5);

                okButton.setOnClickListener(confirmListener);

                cancelButton.setOnClickListener(new DialogClickListener(this, editText,record,7));

                inputDialog.show();

                editText.addTextChangedListener(new FieldTextWatcher(this, errorText, 4));
            }
            break;

            default: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                final LayoutInflater inflater = LayoutInflater.from(this.context);
                final View dialogView = inflater.inflate(R.layout.input_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.input_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final EditText editText = dialogView.findViewById(R.id.edit_payment);
                final TextView errorText = dialogView.findViewById(R.id.error_text);

                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);
                final RelativeLayout okButton = dialogView.findViewById(R.id.button_ok_layout);
                final RelativeLayout cancelButton = dialogView.findViewById(R.id.button_cancel_layout);
                final BezelImageView logoImage = dialogView.findViewById(R.id.imageLogo);

                titleText.setText(title);
                messageText.setText(promptText);
                buttonText.setText("PROCEED");
                otherButtonText.setText("PAY");
                cancelButton.setVisibility(View.VISIBLE);


                if (record.count == 2) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                String logoURL = record.bankCode;
                if (logoURL != null && !logoURL.equals("")) {
                    Glide.with(context).load(logoURL).into(logoImage);
                }



                titleText.setTypeface(this.regularFont);

                titleText.setTypeface(this.regularFont);
                messageText.setTypeface(this.lightFont);
                buttonText.setTypeface(lightFont);
                otherButtonText.setTypeface(this.lightFont);
                cancelButton.setVisibility(View.GONE);

                messageText.setLineSpacing(0.0f, 1.3f);

                editText.setHint(hintText);
                editText.setGravity(Gravity.CENTER);

                builder.setView(dialogView);
                inputDialog = builder.create();

                final Window window = inputDialog.getWindow();
                WindowManager.LayoutParams wlp = inputDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                inputDialog.setCancelable(true);
                inputDialog.setCanceledOnTouchOutside(true);

                final DatePickConfirmListener confirmListener = new DatePickConfirmListener(this, editText, errorText, record,6);

                okButton.setOnClickListener(confirmListener);

                cancelButton.setOnClickListener(new DialogClickListener(this, editText,record,8));

                inputDialog.show();

                editText.addTextChangedListener(new FieldTextWatcher(this, errorText, 5));
            }
            break;
        }
    }

    //Create and display dialog
    public void showMessageDialog(final String message) {
        String title = "Sorry";

        switch (kind) {
            case 0: {
                // The Holo light dialog theme wraps only the builder's context. The layout itself
                // is inflated with the plain adapter context.
                Context themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.message_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);

                DialogHelper.setTitleAndMessage(message, messageText, titleText, title);
                buttonText.setText("OKAY");
                otherButtonText.setVisibility(View.GONE);

                titleText.setTypeface(regularFont);
                messageText.setTypeface(lightFont);
                buttonText.setTypeface(mediumFont);
                otherButtonText.setTypeface(mediumFont);
                otherButtonText.setVisibility(View.GONE);

                // The helper receives the spacing values 0.0 and 1.3, the same line spacing the
                // payment dialogs set directly.
                messageDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
                final Window window = messageDialog.getWindow();
                WindowManager.LayoutParams wlp = messageDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                messageDialog.setCancelable(true);
                messageDialog.setCanceledOnTouchOutside(true);

                buttonText.setOnClickListener(new ClickListener(13, this));

                messageDialog.show();
            }
            break;

            case 1: {
                Context themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.message_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);

                DialogHelper.setTitleAndMessage(message, messageText, titleText, title);
                buttonText.setText("OKAY");
                otherButtonText.setVisibility(View.GONE);

                titleText.setTypeface(regularFont);
                messageText.setTypeface(lightFont);
                buttonText.setTypeface(mediumFont);
                otherButtonText.setTypeface(mediumFont);
                otherButtonText.setVisibility(View.GONE);

                messageDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
                final Window window = messageDialog.getWindow();
                WindowManager.LayoutParams wlp = messageDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Kind 1 message dialogs cannot be dismissed with back or an outside tap, so OKAY
                // is the only way to close them.
                messageDialog.setCancelable(false);

                // Kind 1 uses DispatchClickListener with code 12. The other kinds use code 13,
                // through ClickListener for kind 0 and DispatchClickListener otherwise.
                buttonText.setOnClickListener(new DispatchClickListener(12, this));

                messageDialog.show();
            }
            break;

            default: {
                Context themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.message_layout, null);

                final TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
                final TextView messageText = dialogView.findViewById(R.id.alert_message);
                final TextView buttonText = dialogView.findViewById(R.id.button_ok);
                final TextView otherButtonText = dialogView.findViewById(R.id.button_cancel);

                DialogHelper.setTitleAndMessage(message, messageText, titleText, title);
                buttonText.setText("OKAY");
                otherButtonText.setVisibility(View.GONE);

                titleText.setTypeface(regularFont);
                messageText.setTypeface(lightFont);
                buttonText.setTypeface(mediumFont);
                otherButtonText.setTypeface(mediumFont);
                otherButtonText.setVisibility(View.GONE);

                messageDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
                final Window window = messageDialog.getWindow();
                WindowManager.LayoutParams wlp = messageDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                messageDialog.setCancelable(true);
                messageDialog.setCanceledOnTouchOutside(true);

                buttonText.setOnClickListener(new DispatchClickListener(13, this));

                messageDialog.show();
            }
            break;
        }
    }
}
