/*
 * Loads fonts in onCreate and binds the header views in onCreateView, so both must run before
 * onActivityCreated. onActivityCreated then looks up the biller, fills the header and attaches
 * OwnerClickListener to the logo and the root view. The static handleClick branches on the
 * biller's priority. Priority 1 builds an input dialog wired to DatePickConfirmListener,
 * DialogClickListener and FieldTextWatcher. Any other priority fills BillerPaymentFragment's
 * static fields and starts BillPaymentActivity.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.fragment.app.Fragment;

import app.view.DatePickConfirmListener;

import widget.BezelImageView;

/**
 * Screen for one biller, picked by the "BILLERPOSITION" argument from OtherCountryHomeFragment.loanOffers,
 * showing its name and logo.
 */
public class BillerFragment extends Fragment {

    public final int fragmentType = 1;
    /**
     * Set in onActivityCreated. If that lookup fails it stays null, and handleClick then throws at
     * its first read of the priority.
     */
    public TransactionRecord biller;
    /**
     * Created in onCreate; handleClick reuses them for the dialog's title, message and buttons.
     */
    public Typeface lightTypeface, regularTypeface;
    public MyApplication app;
    public ImageView billerImage;
    public TextView billerName;
    public AlertDialog dialog;

    /**
     * Needs the fragment attached and onActivityCreated to have set the biller, since getActivity
     * and the biller are read throughout.
     */
    static public void handleClick(final BillerFragment fragment){

        // Priority 1 billers ask for the bill account in a dialog; the rest open the payment screen directly
        if (fragment.biller.priority == 1){
            // The type text feeds both the prompt and the hint: a type of "meter number" gives the
            // message "Please enter your Bill meter number" and the hint "METER NUMBER".
            final String billType = fragment.biller.type;
            final String message = "Please enter your Bill " + billType;
            final String title = billType.toUpperCase();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            View dialogView = inflater.inflate(R.layout.dialog_contact_list, null);
            TextView okButton, confirmButton;
            TextView viewTitle, viewMessage;
            EditText accountNumberField;
            TextView checkNumberField;
            RelativeLayout okLayout, actionsLayout;
            BezelImageView billerImage;

            okLayout = (RelativeLayout) dialogView.findViewById(R.id.action_done1);
            actionsLayout = (RelativeLayout) dialogView.findViewById(R.id.actions_layout);
            viewTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
            viewMessage = (TextView) dialogView.findViewById(R.id.formula_value);
            okButton = (TextView) dialogView.findViewById(R.id.action_done);
            confirmButton = (TextView) dialogView.findViewById(R.id.action_cancel);
            accountNumberField = (EditText) dialogView.findViewById(R.id.account_number_field);
            checkNumberField = (TextView) dialogView.findViewById(R.id.check_number_field);
            billerImage = (BezelImageView) dialogView.findViewById(R.id.biller_image);

            viewTitle.setText(fragment.biller.accountNumber);
            viewMessage.setText(message);
            okButton.setText("FETCH BILL");
            confirmButton.setText("PAY");
            actionsLayout.setVisibility(View.VISIBLE);
            // Only a count of 2 switches the field to a numeric keyboard; any other value keeps
            // the input type set in the layout.
            if (fragment.biller.count == 2) {
                accountNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // bankCode is loaded as the logo URL. When it is null or empty, Glide is skipped and
            // the image keeps whatever the layout gives it.
            String logoUrl = fragment.biller.bankCode;
            if (logoUrl != null && ! logoUrl.equals("")){
                Glide.with(fragment.getActivity())
                        .load(logoUrl)
                        .into(billerImage);
            }

            viewTitle.setTypeface(fragment.regularTypeface);
            viewTitle.setTypeface(fragment.regularTypeface);
            viewMessage.setTypeface(fragment.lightTypeface);
            okButton.setTypeface(fragment.lightTypeface);
            confirmButton.setTypeface(fragment.lightTypeface);

            viewMessage.setLineSpacing(0, 1.3f);
            accountNumberField.setHint(title);
            dialogBuilder.setView(dialogView);
            fragment.dialog = dialogBuilder.create();

            // The window exists only after create, so these attributes are set on the created
            // dialog before show. Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog
            // undimmed.
            Window window = fragment.dialog.getWindow();
            WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            fragment.dialog.setCancelable(true);
            fragment.dialog.setCanceledOnTouchOutside(true);

            // okLayout clicks go to DatePickConfirmListener with both the account and check
            // fields. actionsLayout clicks go to DialogClickListener with only the account field.
            // Both get the biller and mode 1.
            okLayout.setOnClickListener(new DatePickConfirmListener(
                    fragment, accountNumberField, checkNumberField, fragment.biller, 1));
            actionsLayout.setOnClickListener(
                    new DialogClickListener(fragment, accountNumberField, fragment.biller, 1));

            fragment.dialog.show();
            accountNumberField.addTextChangedListener(new FieldTextWatcher(
                    fragment, checkNumberField , 0));
        }else {
            // BillerPaymentFragment reads these static fields when it starts, so they must be set
            // before startActivity.
            BillerPaymentFragment.selectedBiller = fragment.biller;
            // The payment account comes from the biller's errorMessage field. The other statics
            // are reset to empty, zero and "1" on every call, so values left by an earlier biller
            // don't carry over.
            BillerPaymentFragment.accountNumber = fragment.biller.errorMessage;
            BillerPaymentFragment.paybillNumber = "";
            BillerPaymentFragment.surchargeAmount = 0;
            BillerPaymentFragment.rememberCheckState = "1";

            // getActivity is null once the fragment is detached, and this line would then throw,
            // so the click must arrive while attached.
            Intent intent = new Intent(fragment.getActivity() , BillPaymentActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        // Runs before the try block, so it needs billerName bound by onCreateView and
        // lightTypeface set by onCreate.
        billerName.setTypeface(lightTypeface);

        try {
            // A missing key gives 0, which picks the first entry. Null arguments or a position
            // past the list's end throw into the catch, leaving the header blank and no listeners
            // set.
            int position = getArguments().getInt("BILLERPOSITION");
            this.biller = (TransactionRecord) OtherCountryHomeFragment.loanOffers.get(position);
            updateHeader();
            billerImage.setOnClickListener(new OwnerClickListener(this,0));
            this.getView().setOnClickListener(new OwnerClickListener(this ,1));
        }catch (Exception e){
            e.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_biller, container, false);

        billerImage = (ImageView) rootView.findViewById(R.id.biller_image);
        billerName = (TextView) rootView.findViewById(R.id.biller_name);

        return rootView;
    }

    /**
     * A name with Power and Post becomes "Post-Paid", and one with Power and Pre or Tokens becomes
     * "Tokens"; others stay unchanged. Post is tested first, so "Power Post Pre" gives
     * "Post-Paid", and case matters.
     */
    public final void updateHeader(){
        // This local shadows the TextView field of the same name, which is why the text is set
        // through this.billerName.
        String billerName = this.biller.accountNumber;

        if (billerName.contains("Power") && billerName.contains("Post")){
            billerName = "Post-Paid";
        }else if (billerName.contains("Power") && (billerName.contains("Pre") || billerName.contains("Tokens"))){
            billerName = "Tokens";
        }
        this.billerName.setText(billerName);

        // Unlike showBillDialog, there is no null check here, so a null bankCode throws; the try
        // block in onActivityCreated catches it.
        if (! biller.bankCode.equals("")) {
            Glide.with(getActivity())
                    .load(biller.bankCode)
                    .into(billerImage);
        }
    }
}
