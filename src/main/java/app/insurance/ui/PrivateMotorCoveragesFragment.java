package app.insurance.ui;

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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.DialogHelper;
import com.velrotro.android.Insuarance.Activities.PrivateMotorVehicleSaveQuoteActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import insurance.model.CoverageLevel;
import insurance.model.MotorCoverage;
import util.BundleFactory;

import java.util.ArrayList;

/**
 * The coverages of a chosen motor quote. It lists each coverage type the questions request loaded
 * (coverages, MotorCoverage rows) with one check box per coverage level; checking a level adds its
 * rate to insuranceRates (OptionCheckListener). GET PRICE sends the picked rates with the vehicle's
 * data as LAMI_FTCH_PROD_PRICE (DispatchClickListener case 2, RequestTask mode 14); the total price
 * comes back in totalAmount, and OK on the price dialog returns to the save-quote screen with that
 * price and the picked coverages.
 *
 * The fields the price request reads keep the names the request task gives them: sumInsured holds
 * the customer's insurance e-mail, excessAmount the product id, vehicleValue the car value,
 * coverageOption the picked rates as JSON, registrationNumber the answers to the quote questions,
 * quoteId the number of passengers, agreementDate the tonnage and insuredName the year of
 * manufacture. productType is the pay method the request sends.
 */
public class PrivateMotorCoveragesFragment extends Fragment {
    public static ArrayList coverages = new ArrayList();
    public static final ArrayList insuranceRates = new ArrayList();
    public static int statusCode;
    public static String statusMessage;
    public MyApplication app;
    public FirebaseAnalytics analytics;
    public final int productType = 1;
    public String sumInsured;
    public String excessAmount;
    public String vehicleValue;
    public String coverageOption = "[]";
    public String registrationNumber;
    public String quoteId;
    public String agreementDate;
    public String insuredName;
    public String selectedCode;
    public String totalAmount = "0";
    public AlertDialog dialog;
    public LinearLayout coverageList;
    public View priceButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_motor_coverages, container, false);
        this.coverageList = root.findViewById(R.id.motor_coverages_list);
        this.priceButton = root.findViewById(R.id.motor_coverages_price);
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        Intent intent = getActivity().getIntent();
        this.sumInsured = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).getString("PS_USER_INSURANCE_EMAIL", "");
        this.excessAmount = intent.getStringExtra("productID");
        this.vehicleValue = intent.getStringExtra("carValue");
        this.registrationNumber = intent.getStringExtra("normalQuestions");
        this.quoteId = intent.getStringExtra("numberPassengers");
        this.agreementDate = intent.getStringExtra("tonnage");
        this.insuredName = intent.getStringExtra("yom");
        insuranceRates.clear();

        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        this.coverageList.removeAllViews();
        for (Object item : coverages) {
            MotorCoverage coverage = (MotorCoverage) item;
            TextView title = new TextView(getActivity());
            title.setTypeface(medium);
            title.setText(coverage.description);
            this.coverageList.addView(title);
            ArrayList levels = coverage.coverageLevelItems;
            for (int i = 0; i < levels.size(); i++) {
                CoverageLevel level = (CoverageLevel) levels.get(i);
                CheckBox box = new CheckBox(getActivity());
                box.setText(level.factorDescription + "  KES " + AppUtils.formatAmount(level.amount));
                box.setOnClickListener(new OptionCheckListener(this, box, coverage, levels, i));
                this.coverageList.addView(box);
            }
        }
        this.priceButton.setOnClickListener(new DispatchClickListener(2, this));
    }

    /**
     * Shows the total price; OK opens the save-quote screen again with the same vehicle extras,
     * the total as its price and the picked coverages.
     */
    public static void showSuccessDialog(PrivateMotorCoveragesFragment fragment) {
        ContextThemeWrapper theme = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(theme);
        View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.message);
        TextView okButton = dialogView.findViewById(R.id.noButton);
        TextView cancelButton = dialogView.findViewById(R.id.yesButton);
        DialogHelper.setTitleAndMessage("Total price for the selected coverages: KES " + AppUtils.formatAmount(fragment.totalAmount), message, title, "PRICE");
        okButton.setText("OK");
        cancelButton.setVisibility(View.GONE);
        fragment.dialog = DialogHelper.createDialog(message, 0f, 1.3f, builder, dialogView);
        Window window = fragment.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.dialog.dismiss();
                Intent intent = new Intent(fragment.getActivity(), PrivateMotorVehicleSaveQuoteActivity.class);
                intent.putExtras(fragment.getActivity().getIntent());
                intent.putExtra("vehicleTonnage", fragment.agreementDate);
                intent.putExtra("price", fragment.totalAmount);
                intent.putExtra("coverages", fragment.coverageOption);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
        });
        fragment.dialog.show();
    }

    public static void openTransactionStatus(PrivateMotorCoveragesFragment fragment, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "LAMI_FTCH_PROD_PRICE";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    public static void logEvent(PrivateMotorCoveragesFragment fragment, int status, String service) {
        if (status == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.app));
            fragment.analytics.logEvent("motor_coverages_price", bundle);
        } else {
            fragment.analytics.logEvent("transaction_failed", BundleFactory.bundleOf("service", service));
        }
    }
}
