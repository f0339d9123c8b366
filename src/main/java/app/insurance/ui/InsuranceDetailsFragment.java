/*
 * Drives the insurance details screen. onCreateView finds the title texts, an input field and
 * three option rows. onActivityCreated runs after it: it loads analytics, preferences and fonts,
 * starts a RequestTask with this fragment, wires the rows to InsuranceOptionClickListener and
 * reads the stored insurance email. A row click records the chosen plan in static fields and, when
 * no email is stored, calls showInsuranceDialog to collect details. The static helpers log
 * analytics events and hand a reference to TransactionStatusActivity through its static fields.
 */
package app.insurance.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.DialogClickListener;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.cardcontrol.RequestTask;
import util.BundleFactory;
import androidx.fragment.app.Fragment;

public class InsuranceDetailsFragment extends Fragment {
    public RelativeLayout firstOptionLayout, secondOptionLayout, thirdOptionLayout;
    /**
     * Static, so the chosen plan stays set after this fragment goes away;
     * InsuranceOptionClickListener writes 1 for the first row and 2 for the second.
     */
    public static int insuranceType;
    /**
     * Written together with the plan type: 113 for the first row, 70 for the second.
     */
    public static int insurancePremium;
    public static int selectedPlanCode;
    public static String planLabel;
    public final int defaultProduct = 1;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public TextView titleText, subtitleText, detailText, noteText;
    public Typeface lightFont, regularFont, semiBoldFont;
    public EditText emailInput;
    /**
     * Filled at the end of onActivityCreated; an empty string makes a plan click open the details
     * dialog rather than QuotesActivity.
     */
    public String email = "";
    public String fallbackEmail = "";
    public FirebaseAnalytics analytics;
    /**
     * Assigned only in showInsuranceDialog and dismissed by the listener's Cancel action, so it is
     * null until the dialog has been built once.
     */
    public AlertDialog dialog;
    public MyApplication application;

    /**
     * Builds the details dialog from number_dialog in a Holo light dialog theme. It stores the
     * dialog in fragment.dialog before showing it, because the Cancel listener dismisses it
     * through that field.
     */
    public static void showInsuranceDialog(InsuranceDetailsFragment fragment) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.number_dialog, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.title_text_view);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive_button);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_button);
        EditText value1Field = (EditText) dialogView.findViewById(R.id.address);
        EditText value2Field = (EditText) dialogView.findViewById(R.id.expiry_date);
        titleText.setText("Kindly fill the below details to proceed");
        positiveButton.setText("Proceed");
        negativeButton.setText("Cancel");
        builder.setView(dialogView);
        fragment.dialog = builder.create();
        Window window = fragment.dialog.getWindow();
        // getWindow() is available once create() has run; the changed gravity takes effect only
        // when the attributes are passed back through setAttributes.
        WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);

        // Proceed passes both input fields to a DialogClickListener with mode 5. Cancel uses
        // action 3, which falls to the listener's default branch and dismisses the dialog.
        positiveButton.setOnClickListener(new DialogClickListener(fragment, value1Field, value2Field, 5));
        negativeButton.setOnClickListener(new InsuranceOptionClickListener(fragment, 3));
        fragment.dialog.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_banca_details, container, false);
        titleText = (TextView) root.findViewById(R.id.fragment_banca_details_title_text);
        subtitleText = (TextView) root.findViewById(R.id.periodic_text_view);
        detailText = (TextView) root.findViewById(R.id.recipient_text_view);
        noteText = (TextView) root.findViewById(R.id.description_text_view);
        emailInput = (EditText) root.findViewById(R.id.amount_text_view);
        firstOptionLayout = (RelativeLayout) root.findViewById(R.id.first_option_layout);
        secondOptionLayout = (RelativeLayout) root.findViewById(R.id.second_option_layout);
        thirdOptionLayout = (RelativeLayout) root.findViewById(R.id.third_option_layout);
        return root;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = (MyApplication) (getActivity().getApplication());
        // Must be set before trackInsuranceEvent is called, since that method calls logEvent on
        // fragment.analytics directly.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        String customerName = application.settings.customerName;
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Black.ttf");
        // The text views come from onCreateView, which the lifecycle runs before this method, so
        // they are already assigned here.
        titleText.setTypeface(semiBoldFont);
        emailInput.setTypeface(regularFont);
        subtitleText.setTypeface(lightFont);
        detailText.setTypeface(lightFont);
        noteText.setTypeface(lightFont);
        new RequestTask(this).execute();
        // Actions 0, 1 and 2 select the listener's branches for the three rows.
        firstOptionLayout.setOnClickListener(new InsuranceOptionClickListener(this, 0));
        secondOptionLayout.setOnClickListener(new InsuranceOptionClickListener(this, 1));
        thirdOptionLayout.setOnClickListener(new InsuranceOptionClickListener(this, 2));
        // Read after the listeners are attached; clicks are delivered later on the UI thread, so
        // they already see this value.
        email = preferences.getString("PS_USER_INSURANCE_EMAIL", "");
    }

    /**
     * eventType 1 logs init_insurance with value 0.0 and the currency from AppUtils.getCountryCurrency. Any other type
     * logs transaction_failed with the message as "service".
     */
    public static void trackInsuranceEvent(InsuranceDetailsFragment fragment, int eventType, String eventMessage) {
        Bundle bundle;
        if (eventType == 1) {
            bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.application));
            fragment.analytics.logEvent("init_insurance", bundle);
        } else {
            bundle = BundleFactory.bundleOf("service", eventMessage);
            fragment.analytics.logEvent("transaction_failed", bundle);
        }
    }

    /**
     * status is used as the transaction type. transactionAmount is not written here, so the
     * activity gets whatever value an earlier caller left in that static field.
     */
    public static void launchTransactionStatus(InsuranceDetailsFragment fragment, int status, String reference) {
        TransactionStatusActivity.transactionType = status;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "LAMI INIT";
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // For 1 or 901, the hosting activity is finished after the new one is started, so Back
        // does not return to it; other statuses keep it on the stack.
        if (status == 1 || status == 901) {
            fragment.getActivity().finish();
        }
    }
}
