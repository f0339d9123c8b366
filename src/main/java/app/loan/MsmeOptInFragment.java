/*
 * Shows the MSME loan terms page in a WebView and drives the opt-in. Once the terms box is ticked,
 * the accept button opens a confirm dialog, and its answer comes back through onPrimaryAction or
 * onSecondaryAction. These use the saved session PIN or open the PIN pad with request code 522.
 * requestOptIn starts LoanRequestTask in mode 1 and fetchLoanStatus starts it in mode 0. A
 * successful opt-in shows a dialog whose Proceed button starts the status fetch, and the static
 * statusCode and statusMessage carry each task's outcome.
 */
package app.loan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrotro.android.ActionCallback;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.DialogHelper;

public class MsmeOptInFragment extends Fragment implements ActionCallback{

    public final String privacyUrl = "https://lender.example/privacy-policy";
    public static int statusCode;
    public static String statusMessage;
    /**
     * Set when the success dialog had to ask for a PIN; onPrimaryAction then fetches status
     * instead of opting in.
     */
    public boolean pinRequested;
    public CheckBox termsCheckBox;
    /**
     * Holds the success dialog so that DialogClickListener option 1 can dismiss it.
     */
    public AlertDialog dialog;
    public MyApplication app;
    /**
     * Passed as the request type argument of every service call that LoanRequestTask makes.
     */
    public final int requestType = 1;
    /**
     * PIN for the next request. It is set from the saved PIN or the PIN pad and cleared by
     * LoanRequestTask.handleResult.
     */
    public String pin = "";
    public RelativeLayout acceptLayout;
    public WebView webView;
    public ProgressBar progressBar;
    public Typeface lightFont, regularFont, semiBoldFont;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_web_view, container, false);



        acceptLayout = rootView.findViewById(R.id.action_button);
        termsCheckBox = rootView.findViewById(R.id.terms_check);
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.load_progress);

        // showSuccessDialog uses these fonts, so the view must be created before that dialog is
        // shown.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();

        // JavaScript is enabled before the load. ProgressWebViewClient keeps the progress bar
        // visible until the page finishes, then reveals the WebView.
        if (!privacyUrl.equals("")){

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new app.loan.ProgressWebViewClient(this, progressBar));
            webView.loadUrl(privacyUrl);
        }
        else{
            getActivity().finish();
        }

        // Option 0 makes the accept button check the terms box before it confirms.
        acceptLayout.setOnClickListener(new app.loan.DialogClickListener(this, 0));
    }

    public static void hideKeyboard(MsmeOptInFragment fragment) {

        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only a focused view has a window token to hide the keyboard from; with no focus, nothing
        // is done.
        if (fragment.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * refNo is shown as both the detail and the reference. The other static fields fix the
     * screen's type and title before it starts.
     */
    public static void openStatusScreen(MsmeOptInFragment fragment, String refNo) {

        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = refNo;
        TransactionStatusActivity.transactionReference = refNo;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "OPT-IN MSME";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.pendingPointsDisplay = true;
        TransactionStatusActivity.categoryId = 1;
        Intent i = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 is the request code that openPasscode uses for the PIN pad.
        if (requestCode == 522){
            if (app == null){
                app = (MyApplication) getActivity().getApplication();
            }

            if (resultCode == Activity.RESULT_OK){
                // The PIN pad leaves its entry in app.passcode. A cancelled pad or an empty
                // passcode starts no request, and a valid one always leads to requestOptIn.
                if (app != null && app.passcode != null && app.passcode.length() > 0){
                    pin = app.passcode;
                    requestOptIn();
                }
            }
        }
    }

    @Override
    public void onPrimaryAction() {

        // With a saved PIN, the confirm answer goes straight to a request, and pinRequested
        // chooses between the status fetch and the opt-in.
        if (!app.settings.postalCode.equals("")){
            pin = app.settings.postalCode;

            if (pinRequested){
                fetchLoanStatus();
            }
            else{
                requestOptIn();
            }
        }
        else{
            openPasscode();
        }
    }

    @Override
    public void onSecondaryAction() {

        // Without a saved PIN, this action opens the PIN pad, and its result leads to
        // requestOptIn.
        if (!app.settings.postalCode.equals("")){
            pin = app.settings.postalCode;
            requestOptIn();
        }
        else{
            openPasscode();
        }
    }

    public final void openPasscode() {

        Intent i = new Intent(getActivity(), PasscodeActivity.class);
        startActivityForResult(i, 522);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void showSuccessDialog(MsmeOptInFragment fragment, String finalStatusMessage) {

        float lineSpacingMultiplier = 1.3f;

        ContextThemeWrapper themedContext = new ContextThemeWrapper(fragment.getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View dialoglayout = inflater.inflate(R.layout.two_option_dialog, null);

        TextView titleText = dialoglayout.findViewById(R.id.dialog_header);
        TextView bodyText = dialoglayout.findViewById(R.id.body_text);
        TextView primaryText = dialoglayout.findViewById(R.id.primary_text);
        TextView secondaryText = dialoglayout.findViewById(R.id.secondary_text);

        DialogHelper.setTitleAndMessage(finalStatusMessage, bodyText, titleText, "Success");
        primaryText.setText("Proceed");
        secondaryText.setVisibility(View.GONE);

        titleText.setTypeface(fragment.regularFont);
        bodyText.setTypeface(fragment.lightFont);
        primaryText.setTypeface(fragment.semiBoldFont);
        secondaryText.setTypeface(fragment.semiBoldFont);

        fragment.dialog = DialogHelper.createDialog(bodyText, 0.0f, lineSpacingMultiplier, dialogBuilder, dialoglayout);

        Window dialogWindow = fragment.dialog.getWindow();
        WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();

        // The dialog is centred, and FLAG_DIM_BEHIND is cleared so the screen behind it is not
        // dimmed.
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);

        // The dialog cannot be cancelled, so Proceed is the only way to close it from the dialog
        // itself.
        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);

        primaryText.setOnClickListener(new DialogClickListener(fragment, 1));

        fragment.dialog.show();
    }

    public final void fetchLoanStatus() {

        // An empty PIN only shows a toast. Otherwise mode 0 fetches the loan status with this PIN.
        if (pin.equals("")){
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else {
            LoanRequestTask loanFetchTask = new LoanRequestTask(this,
                    "MSME_FTCHLOANSTATUS", pin, 0);
            loanFetchTask.execute();
        }
    }

    public final void requestOptIn() {

        // Same empty-PIN guard as fetchLoanStatus; mode 1 sends the opt-in.
        if (pin.equals("")){
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else {
            LoanRequestTask requestTask = new LoanRequestTask(this,
                    "MSME_OPTIN", pin, 1);
            requestTask.execute();
        }
    }
}
