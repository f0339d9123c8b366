/*
 * Shows one saved bill account as a card and starts its actions: paying, deleting, and showing
 * result or error dialogs. Android calls onCreate first to build the three Montserrat typefaces,
 * then onCreateView to inflate and find the card views, then onActivityCreated, which needs both.
 * onActivityCreated picks the bill from BeneficiaryDialogFragment.beneficiaryBills by the
 * BILLERPOSITION argument, binds it and attaches listeners. The static helpers take the fragment
 * as a parameter, read its fonts and bill, and store the dialogs they build in deleteDialog or
 * messageDialog, where listeners holding the fragment can reach them. Payment state is handed to
 * the next screen through static fields of the payment fragments, which are set before their
 * activity starts.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.tasks.ClickHandler;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.SecureRandom;

public class BillDetailsFragment extends Fragment {
    public CardView cardView;
    public LinearLayout contentLayout;
    /**
     * The bill shown on the card: status.accountNumber supplies the title text and initials,
     * status.bankCode the logo source, key the account line and description the subtitle.
     */
    public SavedAccountRecord bill;
    public AlertDialog deleteDialog;
    public AlertDialog messageDialog;
    public ImageView logoImage;
    public TextView titleText, accountText, initialsText;
    public TextView subtitleText;
    public Typeface regularFont, semiBoldFont, lightFont;
    /**
     * Index into BeneficiaryDialogFragment.beneficiaryBills, read from the BILLERPOSITION
     * argument.
     */
    public int billerPosition;
    public ProgressDialog progressDialog;
    public MyApplication app;
    /** The customer name a bill fetch (TaskRunner type 6) returned, copied onto the bill. */
    public String customerName;
    public String lastValue;
    public final int mode;

    /**
     * Android also uses this no-argument constructor when it recreates the fragment, so the bill
     * position travels in the arguments rather than in constructor parameters.
     */
    public BillDetailsFragment() {
        mode = 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bill_details, container, false);

        cardView = (CardView) rootView.findViewById(R.id.biller_card_view);
        initialsText = (TextView) rootView.findViewById(R.id.biller_icon_text);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.biller_content_layout);

        logoImage = (ImageView) rootView.findViewById(R.id.biller_image);

        titleText = (TextView) rootView.findViewById(R.id.biller_title_text);
        subtitleText = (TextView) rootView.findViewById(R.id.biller_subtitle_text);
        accountText = (TextView) rootView.findViewById(R.id.biller_account_text);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressDialog = new ProgressDialog(getActivity());

        FirebaseAnalytics.getInstance(getActivity());

        app = (MyApplication) getActivity().getApplication();

        // Fonts are created in onCreate, so they must exist before this step applies them.
        titleText.setTypeface(semiBoldFont);
        subtitleText.setTypeface(lightFont);
        accountText.setTypeface(lightFont);
        initialsText.setTypeface(regularFont);

        // Reading the position, binding and attaching listeners share one try. If any step throws,
        // for example when getArguments() returns null, the remaining steps are skipped and the
        // card stays as inflated, with no click handlers.
        try {

            billerPosition = getArguments().getInt("BILLERPOSITION");
            bill = (SavedAccountRecord) BeneficiaryDialogFragment.beneficiaryBills.get(billerPosition);

            bindBill();

            // Each listener gets the fragment and a distinct index, so one listener class serves
            // several views; the root view, logo and content each get their own long-click index.
            logoImage.setOnClickListener(new DialogButtonListener(this, 2));
            contentLayout.setOnClickListener(new DialogButtonListener(this, 3));

            getView().setOnLongClickListener(new BillLongClickListener(this, 0));
            logoImage.setOnLongClickListener(new BillLongClickListener(this, 1));
            contentLayout.setOnLongClickListener(new BillLongClickListener(this, 2));

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fills the card from bill, so bill must be set first; onActivityCreated calls it right after
     * the lookup.
     */
    public final void bindBill() {
        // Power billers are shown by their product type only.
        String billName = bill.status.accountNumber;
        // A biller named "Power Postpaid" becomes "Post-Paid". That result no longer contains
        // "Power", so the tokens check below cannot overwrite it. "Power Prepaid" or "Power
        // Tokens" becomes "Tokens", and other names pass unchanged.
        if (billName.contains("Power") && billName.contains("Post")) {
            billName = "Post-Paid";
        }
        if (billName.contains("Power") && (billName.contains("Pre") || billName.contains("Tokens"))) {
            billName = "Tokens";
        }
        titleText.setText(billName);
        subtitleText.setText(bill.description);
        accountText.setText(bill.key);

        // With no description, the key moves up into the subtitle and the separate account line is
        // hidden so the key is not shown twice.
        if (bill.description.equals("")) {
            subtitleText.setText(bill.key);
            accountText.setVisibility(View.GONE);
        }

        // A description equal to the key would repeat the same text on two lines, so the account
        // line is hidden.
        if (bill.description.equals(bill.key)) {
            accountText.setVisibility(View.GONE);
        }

        // Names made only of digits are set as they are and all others are upper-cased, so
        // "Post-Paid" appears as "POST-PAID".
        if (billName.matches("[0-9]+")) {
            titleText.setText(billName);
        } else {
            titleText.setText(billName.toUpperCase());
        }

        // With a logo the image is loaded, otherwise the initials are shown on a random colour.
        if (!bill.status.bankCode.equals(""))

        {
            // Glide loads bankCode into the logo view asynchronously, and the title is hidden so
            // the logo stands alone on the card.
            com.bumptech.glide.Glide.with(getActivity())
                    .load(bill.status.bankCode)
                    .into(logoImage);
            titleText.setVisibility(View.GONE);
        } else {
            int[] androidColors = getActivity().getResources().getIntArray(R.array.biller_colors);
            // SecureRandom.nextInt(n) returns 0 to n-1, so with five colours an index from 0 to 4
            // is picked. The colour array must not be empty, and the colour can differ each time
            // the card is bound.
            int randomAndroidColor = androidColors[new SecureRandom().nextInt(androidColors.length)];
            cardView.setCardBackgroundColor(randomAndroidColor);

            titleText.setVisibility(View.VISIBLE);
            initialsText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            // Takes the first two characters, so "Water" shows "WA"; accountNumber needs at least
            // two characters here.
            initialsText.setText(bill.status.accountNumber.substring(0, 2).toUpperCase());
        }

        String number = bill.status.accountNumber;

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createFromAsset reads the bundled font files through the activity's assets, and the
        // activity is attached by the time onCreate runs.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    /**
     * Routes the payment by status: retryCount 1 uses the BillerPaymentFragment flow, split by
     * priority, and any other value uses the Vooma paybill flow.
     */
    public static void payBiller(BillDetailsFragment fragment) {

        // billNumber is the account key and billName the description; both are passed to
        // TaskRunner in the priority 1 case.
        String billNumber = fragment.bill.key;
        String billName = fragment.bill.description;

        TransactionRecord statusRecord = fragment.bill.status;

        if (statusRecord.retryCount == 1)

        {

            // With retryCount 1, priority 1 runs a TaskRunner task for the bill, priority 3 does
            // nothing at all, and every other priority goes straight to BillPaymentActivity.
            if (statusRecord.priority == 1) {
                new TaskRunner(fragment, statusRecord, billNumber, billName).execute();
            } else if (statusRecord.priority != 3) {
                // status is the same object held in beneficiaryBills, so writing the key into
                // errorMessage changes the stored record too. The static fields are filled before
                // startActivity, with the paybill number, surcharge and remember flag reset to "",
                // 0 and "0".
                statusRecord.errorMessage = billNumber;
                BillerPaymentFragment.selectedBiller = statusRecord;
                BillerPaymentFragment.accountNumber = billNumber;
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "0";
                Intent intent = new Intent(fragment.getActivity(), BillPaymentActivity.class);
                fragment.getActivity().startActivity(intent);
            }

        } else {

            // This path also writes the key into errorMessage. It hands the record and its
            // transactionId as reference to BillPaymentFragment, with lookup, destination, amounts
            // and fee reset, through statics set before the activity starts.
            String reference = statusRecord.transactionId;
            statusRecord.errorMessage = billNumber;
            BillPaymentFragment.selectedBill = statusRecord;
            BillPaymentFragment.pendingLookup = null;
            BillPaymentFragment.accountNumber = "";
            BillPaymentFragment.lastDestination = "";
            BillPaymentFragment.billReference = reference;
            BillPaymentFragment.lastAmount = 0;
            BillPaymentFragment.serviceFee = "0";
            BillPaymentFragment.lastPointsAmount = 0;

            Intent intent = new Intent(fragment.getActivity(), PaymentsVoomaPaybillActivity.class);
            fragment.startActivity(intent);
        }
    }

    /**
     * Asks before deleting a bill. Only the DELETE button's ClickHandler, built with index 12 and
     * billItem, receives the bill, while CANCEL uses DialogButtonListener index 1.
     */
    public static void showDeleteConfirmation(BillDetailsFragment fragment, SavedAccountRecord billItem) {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(fragment.getActivity());

        View dialogLayout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.dialog_message);
        TextView yesButton = (TextView) dialogLayout.findViewById(R.id.dialog_yes);
        TextView noButton = (TextView) dialogLayout.findViewById(R.id.dialog_no);

        String dialogTextPart1 = "Delete ";
        String dialogTextPart2 = " account ";
        String dialogTextPart3 = "?";
        // Builds, for example, "Delete Water account 12345?" for accountNumber "Water" and key
        // "12345", then passes it through MyApplication.formatHtml.
        String dialogText = dialogTextPart1 + billItem.status.accountNumber + dialogTextPart2 + billItem.key + dialogTextPart3;
        dialogMessage.setText(MyApplication.formatHtml(dialogText));
        dialogTitle.setText("Please confirm");

        yesButton.setText("DELETE");
        // The cancel button is shown beside DELETE so the dialog can be backed out of; its label
        // and font are set below.
        noButton.setVisibility(View.VISIBLE);


        dialogTitle.setTypeface(fragment.regularFont);
        dialogMessage.setTypeface(fragment.lightFont);
        yesButton.setTypeface(fragment.regularFont);
        noButton.setTypeface(fragment.regularFont);
        noButton.setText("CANCEL");
        fragment.deleteDialog = DialogHelper.createDialog(dialogMessage, 0, 1.3f, dialogBuilder, dialogLayout);

        // The window exists once createDialog returns, so gravity and the dim flag are changed
        // before show. Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        Window window = fragment.deleteDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.deleteDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Not cancelable, so back presses and outside taps do not close it; one of the buttons
        // must be used.
        fragment.deleteDialog.setCancelable(false);
        yesButton.setOnClickListener(new ClickHandler(fragment, 12, billItem));
        noButton.setOnClickListener(new DialogButtonListener(fragment, 1));
        fragment.deleteDialog.show();

    }

    /**
     * Shows a one-button dialog. code goes where showErrorDialog passes its fixed title, action
     * labels the button, and the button is wired to DialogButtonListener index 4.
     */
    public static void showMessageDialog(BillDetailsFragment fragment, String code, String message, String action) {
        ContextThemeWrapper appStyle = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appStyle);

        View dialogLayout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_proceed_cancel, null);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.dialog_message);
        TextView okButton = (TextView) dialogLayout.findViewById(R.id.dialog_yes);
        TextView noButton = (TextView) dialogLayout.findViewById(R.id.dialog_no);

        DialogHelper.setTitleAndMessage(message, dialogMessage, dialogTitle, code);

        okButton.setText(action);

        // Only one button is wanted, so the second button of the shared layout is hidden.
        noButton.setVisibility(View.GONE);

        dialogTitle.setTypeface(fragment.regularFont);
        dialogMessage.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.semiBoldFont);
        noButton.setTypeface(fragment.semiBoldFont);
        // Stored in messageDialog, the same field showErrorDialog uses, so the field refers to
        // whichever of the two dialogs was built last.
        fragment.messageDialog = DialogHelper.createDialog(dialogMessage, 0, 1.3f, dialogBuilder, dialogLayout);

        Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.messageDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.messageDialog.setCancelable(false);
        okButton.setOnClickListener(new DialogButtonListener(fragment, 4));
        fragment.messageDialog.show();
    }

    /**
     * Same layout and window setup as showMessageDialog, but with the title "Sorry", an OK button
     * and DialogButtonListener index 0.
     */
    public static void showErrorDialog(BillDetailsFragment fragment, String message) {

        ContextThemeWrapper appStyle = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appStyle);

        View dialogLayout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_proceed_cancel, null);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.dialog_message);
        TextView okButton = (TextView) dialogLayout.findViewById(R.id.dialog_yes);
        TextView noButton = (TextView) dialogLayout.findViewById(R.id.dialog_no);

        String title = "Sorry";
        DialogHelper.setTitleAndMessage(message, dialogMessage, dialogTitle, title);

        okButton.setText("OK");

        noButton.setVisibility(View.GONE);

        dialogTitle.setTypeface(fragment.regularFont);
        dialogMessage.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.semiBoldFont);
        noButton.setTypeface(fragment.semiBoldFont);
        fragment.messageDialog = DialogHelper.createDialog(dialogMessage, 0, 1.3f, dialogBuilder, dialogLayout);

        Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.messageDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.messageDialog.setCancelable(false);
        okButton.setOnClickListener(new DialogButtonListener(fragment, 0));
        fragment.messageDialog.show();
    }


}
