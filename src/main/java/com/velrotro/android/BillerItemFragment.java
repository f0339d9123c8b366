/*
 * Shows one saved till entry as a card and turns taps on it into a payment or a deletion. The
 * fragment reads its index from the arguments and takes that record from the shared
 * TillsFragment.beneficiaryBuyGoods list. bindBiller then fills the title, the till number and
 * either a logo or coloured initials. A tap on the logo or the row calls payBiller, which loads
 * the record into BuyGoodsFragment's static fields and opens the payment activity, while a long
 * press opens the delete confirmation. The static dialog methods take the fragment as a parameter
 * and use its fonts, so onCreate must have run before any of them is called.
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.SecureRandom;


public class BillerItemFragment extends Fragment {
    public LinearLayout itemLayout;
    public ImageView logoImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView initialsText;
    public CardView logoCard;
    public ProgressDialog progressDialog;
    /**
     * Index into TillsFragment.beneficiaryBuyGoods, read from the BILLERPOSITION argument; if that
     * key is absent, Bundle.getInt returns 0 and the first entry is shown.
     */
    public int position;
    /**
     * Set in onActivityCreated and read by payBiller and the long-press handlers, so it stays null
     * if that setup fails before the assignment.
     */
    public TransactionRecord selectedBiller;
    /**
     * Each holds the dialog most recently built by the static show methods; a later call replaces
     * the reference, and the button handlers close whatever is stored at the moment they run.
     */
    public AlertDialog confirmDialog, messageDialog;
    /**
     * The static dialog methods also read these fonts through the fragment, so those dialogs
     * depend on onCreate having loaded them.
     */
    public Typeface lightFont, regularFont, semiBoldFont;
    public MyApplication app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fonts are loaded here, before the view exists, so onActivityCreated can apply them once the text views
        // are bound.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_biller_item, container, false);

        // The views are looked up once here, and onActivityCreated and bindBiller use them, so
        // both need this method to have run first.
        itemLayout = root.findViewById(R.id.biller_item_layout);
        logoImage =  root.findViewById(R.id.logo_image);
        titleText =  root.findViewById(R.id.title_text);
        subtitleText =  root.findViewById(R.id.subtitle_text);
        logoCard = root.findViewById(R.id.logo_card);
        initialsText = root.findViewById(R.id.initials_text);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressDialog = new ProgressDialog(getActivity());
        FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();

        titleText.setTypeface(semiBoldFont);
        subtitleText.setTypeface(lightFont);
        initialsText.setTypeface(regularFont);


        // Any exception here, such as null arguments or a position outside the list, is caught
        // below and ends setup silently. Binding runs before the listeners are attached, so a
        // failed bind leaves the card with layout defaults and no click handlers.
        try {

            position = getArguments().getInt("BILLERPOSITION");

            // The list is static and shared with TillsFragment; the cast requires the entry at
            // this index to be a TransactionRecord, or the ClassCastException ends setup.
            selectedBiller = (TransactionRecord) TillsFragment.beneficiaryBuyGoods.get(position);

            bindBiller();

            // The logo and the row get the same tap and long-press handlers, so either area starts
            // a payment or offers deletion.
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payBiller(BillerItemFragment.this);
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payBiller(BillerItemFragment.this);
                }
            });


            // Returning true consumes the long press, so the normal click does not also fire and
            // start a payment.
            logoImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDeleteDialog(BillerItemFragment.this, selectedBiller);

                    return true;
                }
            });



            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDeleteDialog(BillerItemFragment.this, selectedBiller);

                    return true;
                }
            });

        }catch (Exception ex){
            ex.toString();
        }

    }


    /**
     * Requires selectedBiller and the views bound in onCreateView; payerName becomes the title and
     * payeeName the subtitle.
     */
    public final void bindBiller(){


        String billerName = selectedBiller.payerName;
        String accountNumber = selectedBiller.payeeName;

        // The renames run in order: 'Power Post Paid' becomes 'Post-Paid', which no longer
        // contains 'Power', so the next check leaves it alone; 'Power Prepaid' or 'Power Tokens'
        // becomes 'Tokens'.
        if(billerName.contains("Power") && billerName.contains("Post")){
            billerName = "Post-Paid";
        }

        if(billerName.contains("Power") && (billerName.contains("Pre") || billerName.contains("Tokens"))){
            billerName = "Tokens";
        }


        // An all-digit name such as '12345' is shown unchanged; any other name is upper-cased, so
        // 'Post-Paid' shows as 'POST-PAID'.
        if(billerName.matches("[0-9]+")){
            titleText.setText(billerName);
        }
        else{
            titleText.setText(billerName.toUpperCase());
        }


        subtitleText.setText(accountNumber);

        // A bankCode containing 'http' is loaded into the logo by Glide as an image URL; otherwise
        // the card shows coloured initials in place of the image.
        if(selectedBiller.bankCode != null && !selectedBiller.bankCode.equals("") && selectedBiller.bankCode.contains("http")){

            com.bumptech.glide.Glide.with(getActivity()).load(selectedBiller.bankCode).into(logoImage);

        }
        else{

            int[] androidColors = getActivity().getResources().getIntArray(R.array.androidcolors);
            // nextInt picks an index from 0 to length-1, so the same entry can get a different
            // colour each time it is bound; an empty colour array makes nextInt throw.
            int randomAndroidColor = androidColors[new SecureRandom().nextInt(androidColors.length)];
            logoCard.setCardBackgroundColor(randomAndroidColor);

            initialsText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            // Uses the first two characters of the possibly renamed name, so 'Tokens' shows 'TO';
            // a name shorter than two characters throws StringIndexOutOfBoundsException.
            initialsText.setText(billerName.substring(0, 2).toUpperCase());
        }

    }



    /**
     * Static and given the fragment explicitly so the click handlers can call it; it needs an
     * attached fragment, because the activity is started through getActivity().
     */
    public static void payBiller(BillerItemFragment fragment){

        TransactionRecord selectedBiller = fragment.selectedBiller;

        String tillNumber = selectedBiller.payeeName;

        // Starts from a preset record and then overwrites the shared fields with this entry, with
        // payeeName as the account number and payerName as the reference.
        BuyGoodsFragment.selectedRecord = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyGoods();

        // Clears the scan payload, secondary account, fixed amount and fee that an earlier payment
        // may have left in these static fields, so this payment starts with no fixed amount and a
        // fee of '0'.
        BuyGoodsFragment.scannedPayload = null;

        BuyGoodsFragment.accountNumber = selectedBiller.payeeName;
        BuyGoodsFragment.referenceNumber = selectedBiller.payerName;

        BuyGoodsFragment.secondaryAccount = "";

        BuyGoodsFragment.fixedAmount = 0;

        BuyGoodsFragment.lastFee = "0";

        // The Intent carries no extras; this payment's details are placed in the BuyGoodsFragment
        // statics above, which is why they are assigned before the activity starts.
        Intent intent = new Intent(fragment.getActivity(), PaymentsVoomaBuygoodsActivity.class);
        fragment.getActivity().startActivity(intent);


    }


    /**
     * Builds and shows a centred confirmation naming the record; for example, accountNumber 'Shop'
     * and payeeName '123456' give 'Delete Shop Till No. 123456?'.
     */
    public static void showDeleteDialog(final BillerItemFragment fragment, final TransactionRecord selectedTill) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_two_buttons, null);

        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView message = dialogView.findViewById(R.id.message_text);
        TextView okButton = dialogView.findViewById(R.id.ok_button);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_button);

        String dialogMessage = "Delete " + selectedTill.accountNumber + " Till No. " + selectedTill.payeeName + "?";
        message.setText(MyApplication.formatHtml(dialogMessage));

        String title = "Please confirm";
        dialogTitle.setText(title);
        String ok_button = "DELETE";
        okButton.setText(ok_button);
        // With the cancel button hidden, the dialog can still be closed by back press or an
        // outside touch, because both cancel options are enabled below.
        cancelButton.setVisibility(View.GONE);

        dialogTitle.setTypeface(fragment.regularFont);
        message.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.regularFont);
        cancelButton.setTypeface(fragment.regularFont);
        String cancel_button = "CANCEL";
        cancelButton.setText(cancel_button);

        // The dialog is stored on the fragment before the listeners are set, since the cancel
        // handler reads fragment.confirmDialog only when it is clicked.
        fragment.confirmDialog = DialogHelper.createDialog(message, 0.0F, 1.3F, dialogBuilder, dialogView);

        Window window = fragment.confirmDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.confirmDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.confirmDialog.setCancelable(true);
        fragment.confirmDialog.setCanceledOnTouchOutside(true);

        // Confirming sends the till's delete (BackgroundTask 1), which drops its card on success.
        okButton.setOnClickListener(new SavedTillDialogClickListener(fragment, 0));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmDialog.cancel();
            }
        });

        fragment.confirmDialog.show();
    }


    /**
     * Shows a one-button message with the given title; the Holo light dialog theme wraps the
     * activity context so the builder takes that style.
     */
    public static void showMessageDialog(final BillerItemFragment fragment, String title, String errorMessage) {

        ContextThemeWrapper theme = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(theme);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.box_message, null);

        TextView dialogTitle =  dialogView.findViewById(R.id.dialog_title);
        TextView message = dialogView.findViewById(R.id.message_text);
        TextView okButton = dialogView.findViewById(R.id.ok_button);
        TextView cancelButton =  dialogView.findViewById(R.id.cancel_button);

        DialogHelper.setTitleAndMessage(errorMessage, message, dialogTitle, title);
        String buttonText = "OK";
        okButton.setText(buttonText);
        cancelButton.setVisibility(View.GONE);

        dialogTitle.setTypeface(fragment.regularFont);
        message.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.semiBoldFont);
        cancelButton.setTypeface(fragment.semiBoldFont);


        // Overwrites fragment.messageDialog, so if a second message opens before the first is
        // closed, OK in either one dismisses the newest.
        fragment.messageDialog = DialogHelper.createDialog(message, 0.0F, 1.3F, dialogBuilder, dialogView);
        Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.messageDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.messageDialog.setCancelable(true);
        fragment.messageDialog.setCanceledOnTouchOutside(true);



        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.messageDialog.dismiss();


            }
        });



        fragment.messageDialog.show();

    }


    /**
     * Works like showMessageDialog with the title fixed to 'Sorry', and shares the messageDialog
     * field with it.
     */
    public static void showSorryDialog(final BillerItemFragment fragment, String errorMessage) {

        ContextThemeWrapper theme = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(theme);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.box_message, null);

        TextView dialogTitle =  dialogView.findViewById(R.id.dialog_title);
        TextView message = dialogView.findViewById(R.id.message_text);
        TextView okButton = dialogView.findViewById(R.id.ok_button);
        TextView cancelButton =  dialogView.findViewById(R.id.cancel_button);

        DialogHelper.setTitleAndMessage(errorMessage, message, dialogTitle, "Sorry");

        String buttonText = "OK";
        okButton.setText(buttonText);
        cancelButton.setVisibility(View.GONE);

        dialogTitle.setTypeface(fragment.regularFont);
        message.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.semiBoldFont);
        cancelButton.setTypeface(fragment.semiBoldFont);


        fragment.messageDialog = DialogHelper.createDialog(message, 0.0F, 1.3F, dialogBuilder, dialogView);

        Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams wlp = fragment.messageDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.messageDialog.setCancelable(true);
        fragment.messageDialog.setCanceledOnTouchOutside(true);



        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.messageDialog.dismiss();


            }
        });

        fragment.messageDialog.show();

    }

}
