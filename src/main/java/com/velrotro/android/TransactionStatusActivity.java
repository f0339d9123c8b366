/*
 * Shows the result screen after a transaction, driven by static fields that the caller sets before
 * the activity starts. transactionType picks the status bar colour, card background, icon and
 * amount visibility, while categoryId and tagCategory decide whether the expense-tag row appears
 * and which category it shows. onCreate builds the screen once. showTagCategory seeds
 * ItemGridFragment's static selection, and updateTagView copies that selection into the views.
 * When shouldReloadTag is set, onResume calls tagTransaction, which starts a BankLoadTask;
 * showTagErrorDialog offers a retry, and navigateAfterTransaction picks the next screen from
 * transactionType and operationCode.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;
import com.velrotro.android.CardServices.MyCardsActivity;
import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;
import com.velrotro.android.partners.WesternUnionReceiptActivity;
import app.cardcontrol.CardsFragment;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class TransactionStatusActivity extends AppCompatActivity {
    /**
     * One-shot flag that onResume reads and clears before calling tagTransaction.
     */
    public static boolean shouldReloadTag;
    /**
     * When non-empty, replaces the app currency in the amount text for one launch; onCreate resets
     * it to "" after using it.
     */
    public static String amountPrefix = "";
    /**
     * When true, onCreate clears the stored GCM_* preference values and resets this flag.
     */
    public static boolean gcmResponsePending;
    /**
     * Types 1, 901, 70001 and 80001 get a success layout, and any other value renders as FAILED.
     * It also selects the status bar colour and the navigation route.
     */
    public static int transactionType;
    /**
     * Shown as the body message and copied into transactionReference in onCreate.
     */
    public static String transactionDetail;
    /**
     * Overwritten in onCreate with transactionDetail, then used as ItemGridFragment.pendingTitle.
     */
    public static String transactionReference;
    /**
     * An empty value hides the tag row. The row appears only for types 1 and 80001 with a
     * non-empty value.
     */
    public static String tagCategory = "";
    /**
     * Selects the MenuItemModel in showTagCategory. Values 13 and 14 show tagPanel instead of
     * categoryPanel in most branches.
     */
    public static int categoryId = 1;
    /**
     * Compared case-insensitively. It must be non-null whenever the type is 1 or 901 or
     * pendingPointsDisplay is set, because those paths call equalsIgnoreCase on it.
     */
    public static String operationCode;
    public static String statusText = "";
    /**
     * Raw amount; onCreate formats it as money, points or a transaction count.
     */
    public static double transactionAmount;
    /**
     * One-shot flag: when set, the amount is shown as points, a count or hidden instead of as
     * money, and onCreate clears it.
     */
    public static boolean pendingPointsDisplay;
    public FirebaseAnalytics analytics;
    public PackageManager packageManager;
    public ImageView statusIcon;
    public TextView statusView;
    public TextView amountView;
    public TextView messageView;
    public TextView actionButton;
    public TextView noteView;
    public RelativeLayout tagContainer;
    public RelativeLayout categoryPanel;
    public ImageView categoryIcon;
    public TextView categoryLabel;
    /**
     * Holds the most recent dialog built by showTagErrorDialog; each call replaces it.
     */
    public AlertDialog errorDialog;
    /**
     * The three typefaces are loaded in onCreate and are also read by showTagErrorDialog, so the
     * dialog needs an activity that has already run onCreate.
     */
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface mediumFont;
    public MyApplication app;
    public RelativeLayout statusCard;
    public RelativeLayout tagPanel;

    /**
     * Builds the retry dialog shown when tagging a transaction fails. The connectivity hint is
     * added only when AppUtils.isNetworkAvailable returns false for this activity.
     */
    public static void showTagErrorDialog(TransactionStatusActivity activity) {
        // Wraps the activity in the Holo Light no-action-bar dialog theme, so the dialog looks the
        // same whatever the activity theme is.
        Context themeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_input2, null);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogText = (TextView) dialogView.findViewById(R.id.dialog_text);
        final TextView sendBtn = (TextView) dialogView.findViewById(R.id.send_btn);
        final TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        String errorMsg = "An error occurred while tagging transaction.";
        if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(activity)) {
            errorMsg += " Kindly check your internet connection.";
        }
        DialogHelper.setTitleAndMessage(errorMsg, dialogText, dialogTitle, "Sorry");

        sendBtn.setText("RETRY");
        cancelBtn.setText("CANCEL");

        dialogTitle.setTypeface(activity.regularFont);
        dialogText.setTypeface(activity.lightFont);
        sendBtn.setTypeface(activity.mediumFont);
        cancelBtn.setTypeface(activity.mediumFont);

        activity.errorDialog = DialogHelper.createDialog(dialogText, 0.0f, 1.3f, builder, dialogView);

        // Centres the dialog window and clears FLAG_DIM_BEHIND, so the status screen behind stays
        // undimmed.
        Window dialogWindow = activity.errorDialog.getWindow();
        WindowManager.LayoutParams lp = activity.errorDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back presses and taps outside both dismiss the dialog without going through the cancel
        // listener.
        activity.errorDialog.setCancelable(true);
        activity.errorDialog.setCanceledOnTouchOutside(true);

        // The integer passed to TransactionStatusClickListener selects its action. This class uses
        // 4 for retry, 5 for cancel and 0 to 3 on its other views.
        sendBtn.setOnClickListener(new TransactionStatusClickListener(activity, 4));
        cancelBtn.setOnClickListener(new TransactionStatusClickListener(activity, 5));
        activity.errorDialog.show();
    }

    /**
     * Starts the tagging task only when tagCategory is non-empty and
     * ItemGridFragment.selectedCategory is set; otherwise it returns silently. An empty
     * pendingTitle first falls back to transactionReference, so the task always has a title when
     * that reference is set.
     */
    public final void tagTransaction() {
        if (ItemGridFragment.pendingTitle.equals("")) {
            ItemGridFragment.pendingTitle = transactionReference;
        }
        if (!tagCategory.equals("") && ItemGridFragment.selectedCategory != null) {
            BankLoadTask tagTask = new BankLoadTask(this, 0);
            tagTask.execute(new Integer[0]);
        }
    }

    /**
     * Only types 1 and 901 route anywhere; every other type just finishes. For those two, a
     * pendingBillCount of 1 is consumed (reset to 0) and sends card operations to a cards screen,
     * SWMLNAPP to loan categories and everything else home. With any other count, the Western
     * Union operations open the receipt and the rest finish. Example: type 1, count 1,
     * operationCode "ocp_loadcard" matches case-insensitively, so an NFC device opens
     * VisaHomeScreenActivity. Each route calls finish, so this screen leaves the back stack.
     */
    public static void navigateAfterTransaction(TransactionStatusActivity activity) {
        if (transactionType != 1 && transactionType != 901) {
            activity.finish();
        } else if (HomeActivity.pendingBillCount == 1) {
            HomeActivity.pendingBillCount = 0;
            if (operationCode.equalsIgnoreCase("OCP_RENEWCARD") || operationCode.equalsIgnoreCase("OCP_MANAGECARDSTATUS") || operationCode.equalsIgnoreCase("OCP_WHITELISTCARD") || operationCode.equalsIgnoreCase("OCP_BLACKLISTCARD") || operationCode.equalsIgnoreCase("OCP_LOADCARD") || operationCode.equalsIgnoreCase("OCP_CREATECARD") || operationCode.equalsIgnoreCase("OCP_REPLACECARD") || operationCode.equalsIgnoreCase("OCP_CARDLIMIT") || operationCode.equalsIgnoreCase("OCP_LOADCARD_MPESA") || operationCode.equalsIgnoreCase("OCP_LNK_EXISTNG_CARD")) {
                // Uses the packageManager cached in onCreate, so this must not run before
                // onCreate.
                if (activity.packageManager.hasSystemFeature("android.hardware.nfc")) {
                    activity.startActivity(new Intent(activity, VisaHomeScreenActivity.class));
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, MyCardsActivity.class));
                    activity.finish();
                }
            } else if (operationCode.equalsIgnoreCase("SWMLNAPP")) {
                activity.startActivity(new Intent(activity, LoanCategoriesActivity.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
            }
        } else if (operationCode.equalsIgnoreCase("WU_SND_MNY") || operationCode.equalsIgnoreCase("WU_RECEIVE_MNY_CNFM")) {
            activity.startActivity(new Intent(activity, WesternUnionReceiptActivity.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Types 1, 80001 and 70001 use colorAccent, 901 uses the insurance colour and any other
        // type uses the transfer colour. Example: a failed type 0 gets the transfer colour even
        // though its card is red.
        int statusBarColor;
        super.onCreate(savedInstanceState);
        int type = transactionType;
        if (type != 1 && type != 80001 && type != 70001) {
            statusBarColor = type == 901 ? R.color.rtial_flow_insurance : R.color.rtial_flow_transfer;
        } else statusBarColor = R.color.colorAccent;

        // setStatusBarColor has no effect unless the window draws its own system bar backgrounds,
        // so this flag has to be added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        packageManager = getPackageManager();
        setContentView(R.layout.activity_transaction_status);
        analytics = FirebaseAnalytics.getInstance(this);
        app = (MyApplication) getApplication();
        CardsFragment cardsFragment = new CardsFragment();
        Bundle args = new Bundle();
        cardsFragment.setArguments(args);
        LinearLayout statusLayout = (LinearLayout) findViewById(R.id.amount_layout);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusView = (TextView) findViewById(R.id.status);
        amountView = (TextView) findViewById(R.id.amount);
        messageView = (TextView) findViewById(R.id.message);
        actionButton = (TextView) findViewById(R.id.action_btn);
        noteView = (TextView) findViewById(R.id.note);
        statusCard = (RelativeLayout) findViewById(R.id.status_card);
        tagPanel = findViewById(R.id.img_transfer_panel);
        tagContainer = findViewById(R.id.tag_transaction_layout);
        categoryIcon = findViewById(R.id.category_icon);
        categoryPanel = findViewById(R.id.category_panel);
        categoryLabel = findViewById(R.id.category_label);

        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        amountView.setTypeface(regularFont);
        statusView.setTypeface(regularFont);
        messageView.setTypeface(lightFont);
        actionButton.setTypeface(mediumFont);
        categoryLabel.setTypeface(mediumFont);

        messageView.setLineSpacing(0.0f, 1.4f);
        String message = transactionDetail;
        double amount = transactionAmount;
        // Formats with US symbols and a comma grouping separator, up to three fraction digits.
        // Example: 1234.5 becomes "1,234.5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        df.setDecimalFormatSymbols(symbols);
        // Must come before showTagCategory, which copies transactionReference into
        // ItemGridFragment.pendingTitle.
        transactionReference = message;

        // The per-type branches below run afterwards and set tagPanel and categoryPanel visibility
        // again, so their choice is what finally shows, not the one made in updateTagView.
        if (TransactionStatusActivity.transactionType == 1 && !tagCategory.equals("")) {
            showTagCategory(true);
        } else if (TransactionStatusActivity.transactionType == 80001 && !tagCategory.equals("")) {
            showTagCategory(true);
        } else showTagCategory(false);

        // The Western Union operations on type 1 or 901 are checked before the plain type branches
        // and hide both the amount and the note. categoryId 13 shows tagPanel; 11 and every other
        // value show categoryPanel.
        if ((transactionType == 1 || transactionType == 901) && (operationCode.equalsIgnoreCase("WU_SND_MNY") || operationCode.equalsIgnoreCase("WU_RECEIVE_MNY_CNFM"))) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_cash_transfer);
            statusIcon.setImageResource(R.drawable.ic_transfer_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.lightWhite));
            actionButton.setTextColor(this.getResources().getColor(R.color.lightBlue));
            amountView.setVisibility(View.GONE);
            noteView.setVisibility(View.GONE);
            if (categoryId == 13) {
                tagPanel.setVisibility(View.VISIBLE);
                categoryPanel.setVisibility(View.GONE);
            } else if (categoryId == 11) {
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            } else {
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            }
        } else if (transactionType == 1) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_green);
            statusIcon.setImageResource(R.drawable.ic_transfer_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.lightWhite));
            amountView.setVisibility(View.VISIBLE);
            if (categoryId == 13) {
                tagPanel.setVisibility(View.VISIBLE);
                categoryPanel.setVisibility(View.GONE);
            } else if (categoryId == 11) {
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            } else {
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            }
        } else if (transactionType == 80001) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_green);
            statusIcon.setImageResource(R.drawable.ic_transfer_white_50x50);
            amountView.setVisibility(View.VISIBLE);
            statusView.setTextColor(this.getResources().getColor(R.color.lightWhite));
            if (categoryId == 13) {
                categoryPanel.setBackgroundResource(R.drawable.ic_spend_circle_badge);
                categoryIcon.setImageResource(R.drawable.ic_spend_airtel);
                tagPanel.setVisibility(View.VISIBLE);
                categoryPanel.setVisibility(View.GONE);
            } else if (categoryId == 14) {
                categoryPanel.setBackgroundResource(R.drawable.ic_spend_circle_badge);
                categoryIcon.setImageResource(R.drawable.ic_spend_telkom);
                tagPanel.setVisibility(View.VISIBLE);
                categoryPanel.setVisibility(View.GONE);
            } else if (categoryId == 11) {
                categoryIcon.setImageResource(R.drawable.ic_spend_airtel);
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            } else {
                tagPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.VISIBLE);
            }

        } else if (transactionType == 70001) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());

            amountView.setVisibility(View.GONE);
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_green);
            statusIcon.setImageResource(R.drawable.ic_transfer_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.lightWhite));
        } else if (transactionType == 901) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());
            amountView.setVisibility(View.VISIBLE);
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_insurance);
            statusIcon.setImageResource(R.drawable.ic_shield_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.rtial_flow_insurance));
        } else if (transactionType == 901 && TransactionStatusActivity.statusText.equalsIgnoreCase("INSURE")) {
            statusView.setText(TransactionStatusActivity.statusText.toUpperCase());
            amountView.setVisibility(View.VISIBLE);
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_insurance);
            statusIcon.setImageResource(R.drawable.ic_shield_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.rtial_flow_insurance));
            statusCard.setVisibility(View.GONE);
            statusCard.setOnClickListener(new TransactionStatusClickListener(this, 0));
        } else {
            amountView.setVisibility(View.GONE);
            statusView.setText("FAILED");
            statusCard.setBackgroundResource(R.drawable.round_corner_rectangle_red);
            statusIcon.setImageResource(R.drawable.ic_fail_white_50x50);
            statusView.setTextColor(this.getResources().getColor(R.color.lightRed));
        }
        // Picks the amount text. The points flag takes priority, then an empty prefix uses the app
        // currency, and otherwise the custom prefix is used once. Settings made here can hide an
        // amount that a type branch above made visible.
        if (TransactionStatusActivity.pendingPointsDisplay) {
            TransactionStatusActivity.pendingPointsDisplay = false;
            if (operationCode.equalsIgnoreCase("OCP_LNK_EXISTNG_CARD") || operationCode.equalsIgnoreCase("WU_SND_MNY")) {
                amountView.setVisibility(View.GONE);
            } else if (operationCode.equalsIgnoreCase("OCP_RENEWCARD") || operationCode.equalsIgnoreCase("OCP_MANAGECARDSTATUS") || operationCode.equalsIgnoreCase("OCP_WHITELISTCARD") || operationCode.equalsIgnoreCase("OCP_BLACKLISTCARD") || operationCode.equalsIgnoreCase("OCP_REPLACECARD")) {
                amountView.setVisibility(View.GONE);
            } else if (operationCode.equalsIgnoreCase("OCP_CARDLIMIT")) {
                // The cast truncates: an amount of 5.9 shows "5 Transactions".
                amountView.setText(((int) TransactionStatusActivity.transactionAmount) + " Transactions");
            } else {
                // No fraction digits, rounded half-even with English grouping. Example: 1234.6
                // becomes "1,235 Points".
                NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
                format.setMaximumFractionDigits(0);
                String pointsAwarded = format.format(amount);
                amountView.setText(pointsAwarded + " Points");
            }
        } else if (TransactionStatusActivity.amountPrefix.equals("")) {
            StringBuilder builder = new StringBuilder();
            // The currency prefix comes from the app through FieldUtils.appendCurrency, then the
            // df-formatted amount is appended and set on amountView.
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(app, builder, " ");
            com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(df, amount, builder, amountView);
        } else {
            amountView.setText(TransactionStatusActivity.amountPrefix + " " + df.format(amount));
            // Reset so the next launch falls back to the app currency unless the caller sets a
            // prefix again.
            TransactionStatusActivity.amountPrefix = "";
        }
        messageView.setText(message);
        // Click codes 1 and 2 select the actions for the action button and the status icon.
        actionButton.setOnClickListener(new TransactionStatusClickListener(this, 1));
        statusIcon.setOnClickListener(new TransactionStatusClickListener(this, 2));

        if (gcmResponsePending) {
            gcmResponsePending = false;
            // Sets GCM_SHOWTRXRESP to false and empties the stored GCM message, service code, id,
            // status, amount and currency. commit writes synchronously on the main thread.
            SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("GCM_SHOWTRXRESP", false);
            editor.putString("GCM_MESSAGE", "");
            editor.putString("GCM_SVCCODE", "");
            editor.putString("GCM_TRXID", "");
            editor.putString("GCM_TRXSTATUS", "");
            editor.putString("GCM_TRXAMT", "");
            editor.putString("GCM_TRXCUR", "");
            editor.commit();
        }
        // Only the "FR" language setting changes the action button label; other languages keep the
        // layout text.
        if (app.settings.language.equals("FR")) {
            actionButton.setText(R.string.accueil);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow just finishes; it does not use navigateAfterTransaction routing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores app if the field is null, since later code reads app.
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        // The flag is cleared before tagging, so each time it is set it triggers at most one
        // tagTransaction call.
        if (TransactionStatusActivity.shouldReloadTag) {
            TransactionStatusActivity.shouldReloadTag = false;
            tagTransaction();
        }
    }

    /**
     * Requires ItemGridFragment.selectedCategory to be non-null, because both branches read its
     * icon. Type 80001 always shows the category label, even when tagged is false.
     */
    public final void updateTagView(boolean tagged) {
        if (tagged || transactionType == 80001) {
            categoryLabel.setText(ItemGridFragment.selectedCategory.label);
        } else {
            categoryLabel.setText("Tag Expense");
        }
        categoryIcon.setImageResource(ItemGridFragment.selectedCategory.iconRes);
        // Unlike onCreate, categoryId 11 takes the default route here. Values 13 and 14 still set
        // a background on categoryPanel even though they hide it.
        if (categoryId == 13) {
            tagPanel.setVisibility(View.VISIBLE);
            categoryPanel.setVisibility(View.GONE);
            categoryPanel.setBackgroundResource(R.drawable.ic_spend_circle_badge);
        } else if (categoryId == 14) {
            tagPanel.setVisibility(View.VISIBLE);
            categoryPanel.setVisibility(View.GONE);
            categoryPanel.setBackgroundResource(R.drawable.ellipse_dark_orange);

        } else {
            tagPanel.setVisibility(View.GONE);
            categoryPanel.setVisibility(View.VISIBLE);
            categoryPanel.setBackgroundResource(R.drawable.rectangle_with_dark_border);
        }
    }

    /**
     * Maps categoryId to a MenuItemModel. Values 1 and 15 and any unknown value fall to General
     * with id 1; for example, 15 yields General. The choice is published into ItemGridFragment's
     * statics and shown through updateTagView(false), so the label reads "Tag Expense" except for
     * type 80001. When showTag is false, only the container is hidden and the statics are left
     * untouched.
     */
    public final void showTagCategory(boolean showTag) {
        if (showTag) {
            MenuItemModel menuItemModel;
            switch (categoryId) {
                case 2:
                    menuItemModel = new MenuItemModel(2, R.drawable.ic_spend_bills, R.drawable.ic_p1_2_5, "Bills & Utilities");
                    break;
                case 3:
                    menuItemModel = new MenuItemModel(3, R.drawable.ic_spend_shopping, R.drawable.ic_p1_2_6, "Shopping");
                    break;
                case 4:
                    menuItemModel = new MenuItemModel(4, R.drawable.ic_spend_movies, R.drawable.ic_p1_2_7, "Entertainment");
                    break;
                case 5:
                    menuItemModel = new MenuItemModel(5, R.drawable.ic_spend_fuel, R.drawable.ic_p1_2_8, "Fuel & Travel");
                    break;
                case 6:
                    menuItemModel = new MenuItemModel(6, R.drawable.ic_spend_food, R.drawable.ic_p1_2_9, "Food & Dining");
                    break;
                case 7:
                    menuItemModel = new MenuItemModel(7, R.drawable.ic_spend_payment, R.drawable.ic_p1_2_10, "Payments");
                    break;
                case 8:
                    menuItemModel = new MenuItemModel(8, R.drawable.ic_spend_health, R.drawable.ic_p1_2_11, "Health");
                    break;
                case 9:
                    menuItemModel = new MenuItemModel(9, R.drawable.ic_spend_friends, R.drawable.ic_p1_2_12, "Friends & Family");
                    break;
                case 10:
                    menuItemModel = new MenuItemModel(10, R.drawable.ic_spend_cash, R.drawable.ic_p1_2, "Cash Transfers");
                    break;
                case 11:
                    menuItemModel = new MenuItemModel(11, R.drawable.ic_p1_2_2, R.drawable.ic_p1_2_3, "Mpesa");
                    break;
                case 12:
                    menuItemModel = new MenuItemModel(12, R.drawable.ic_spend_mpesa, R.drawable.ic_p1_2_4, "Airtime");
                    break;
                case 13:
                    menuItemModel = new MenuItemModel(13, R.drawable.ic_spend_airtel, R.drawable.ic_spend_airtel, "Airtel");
                    break;

                case 14:
                    menuItemModel = new MenuItemModel(14, R.drawable.ic_spend_telkom, R.drawable.ic_spend_telkom, "Telkom");
                    break;
                case 16:
                    menuItemModel = new MenuItemModel(16, R.drawable.ic_menu_select_cart, R.drawable.ic_menu_select_cart, "Lipa Karo");
                    break;
                default:
                    menuItemModel = new MenuItemModel(1, R.drawable.ic_spend_general, R.drawable.ic_spend_category_general, "General");
                    break;
            }
            ItemGridFragment.selectedCategory = menuItemModel;
            ItemGridFragment.pendingTitle = transactionReference;
            ItemGridFragment.pendingValue = operationCode;
            updateTagView(false);
            tagContainer.setVisibility(View.VISIBLE);
            // Click code 3 is the tag row action.
            tagContainer.setOnClickListener(new TransactionStatusClickListener(this, 3));
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }
}
