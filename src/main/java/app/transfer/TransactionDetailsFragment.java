/*
 * Shows a summary of the transfer held in the static WesternUnionFragment.transferForm and writes
 * a snapshot of it back onto that form. onCreateView binds the views. onActivityCreated fills them
 * from the form, stores a timestamped JSON copy on the form, and wires back, share and done to
 * ActionClickListener modes 0, 1 and 2. onActivityResult, for request code 522 with an OK result
 * and a passcode, starts a RequestTask. startStatusActivity hands a message to
 * TransactionStatusActivity through its static fields.
 */
package app.transfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Summary screen for the transfer held in WesternUnionFragment.transferForm; type 1 shows the send
 * layout, any other type the receive layout.
 */
public class TransactionDetailsFragment extends Fragment {

    public ImageView backButton;
    public TextView payoutAmountView;
    public TextView senderNameView;
    public TextView phoneView;
    public TextView countryView;
    public TextView exchangeRateView;
    public TextView feesView;
    public TextView grossAmountView;
    public MaterialCheckBox termsCheckBox;
    public MaterialCheckBox receiptCheckBox;
    public TextView expectedAmountLabel;
    public TextView payoutView;
    public RelativeLayout senderRow;
    public RelativeLayout receiverRow;
    public RelativeLayout feeRow;
    public TextView shareButton;
    public TextView doneButton;
    public RelativeLayout exchangeRow;
    public TextView taxView;
    public RelativeLayout countryRow;
    /**
     * Set in onCreate and read in onActivityResult for the passcode.
     */
    public MyApplication application;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        // ActionClickListener mode 0 serves the back button; modes 1 and 2 below serve share and
        // done.
        backButton.setOnClickListener(new ActionClickListener(this, 0));

        if (WesternUnionFragment.transferForm.type == 1) {
            expectedAmountLabel.setText("Expected Amount");
        } else {
            expectedAmountLabel.setText("Expected Amount");
        }
        // For type 1 the sender, receiver and exchange rows show, and fees, tax and fixed country
        // text are filled. Other types hide those rows and the country row, and put the
        // destination name in countryView.
        if (WesternUnionFragment.transferForm.type == 1) {
            senderRow.setVisibility(View.VISIBLE);
            receiverRow.setVisibility(View.VISIBLE);
            feesView.setText(WesternUnionFragment.transferForm.fees);
            countryView.setText("Kenya");
            exchangeRow.setVisibility(View.VISIBLE);
            taxView.setText(WesternUnionFragment.transferForm.tax);
            payoutView.setText(WesternUnionFragment.transferForm.payoutName);
            // Type 1 puts the currency before the amount and other types put it after:
            // foreignCurrency "USD" and expectedPayout "100.00" give "USD 100.00" or "100.00 USD".
            payoutAmountView.setText(WesternUnionFragment.transferForm.foreignCurrency + " " + WesternUnionFragment.transferForm.expectedPayout);
        } else {
            senderRow.setVisibility(View.GONE);
            receiverRow.setVisibility(View.GONE);
            exchangeRow.setVisibility(View.GONE);
            countryView.setText(WesternUnionFragment.transferForm.destinationName);
            payoutAmountView.setText(WesternUnionFragment.transferForm.expectedPayout + " " + WesternUnionFragment.transferForm.foreignCurrency);
            countryRow.setVisibility(View.GONE);
            payoutView.setText(WesternUnionFragment.transferForm.payoutName);
        }
        // The three names are joined with single spaces, so an empty middle name leaves two spaces
        // between first and last.
        senderNameView.setText(WesternUnionFragment.transferForm.firstName + " " + WesternUnionFragment.transferForm.middleName + " "
                + WesternUnionFragment.transferForm.lastName);
        phoneView.setText(WesternUnionFragment.transferForm.phoneNumber);

        // No space follows the "1": localCurrency "AAA", rate "0.5" and foreignCurrency "BBB" give
        // "1AAA = 0.5 BBB".
        exchangeRateView.setText("1" + WesternUnionFragment.transferForm.localCurrency + " = " + WesternUnionFragment.transferForm.exchangeRate + " "
                + WesternUnionFragment.transferForm.foreignCurrency);
        grossAmountView.setText(WesternUnionFragment.transferForm.grossAmount + " " + WesternUnionFragment.transferForm.localCurrency);
        // The fee row shows only when responseCode is exactly "800"; responseCode must not be
        // null.
        if (!WesternUnionFragment.transferForm.responseCode.equals("800")) {
            feeRow.setVisibility(View.GONE);
        } else {
            feeRow.setVisibility(View.VISIBLE);
        }
        //save json
        try {
            Date date = new Date();
            // The pattern gives the abbreviated English month, a two-digit day and the year, then
            // 24-hour HH:mm followed by an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy | HH:mm a", Locale.ENGLISH);
            String dateString = dateFormat.format(date);
            // The snapshot carries the amounts, currencies, first and last name, phone,
            // destination, rate, fees, tax, type and time; middleName and payoutName are not
            // included.
            JSONObject requestObject = new JSONObject();
            requestObject.put("expectedPayout", WesternUnionFragment.transferForm.expectedPayout);
            requestObject.put("foreignCurrency", WesternUnionFragment.transferForm.foreignCurrency);
            requestObject.put("localCurrency", WesternUnionFragment.transferForm.localCurrency);
            requestObject.put("firstName", WesternUnionFragment.transferForm.firstName);
            requestObject.put("lastName", WesternUnionFragment.transferForm.lastName);
            requestObject.put("phoneNumber", WesternUnionFragment.transferForm.phoneNumber);
            requestObject.put("country", WesternUnionFragment.transferForm.destinationName);
            requestObject.put("exchangeRate", WesternUnionFragment.transferForm.exchangeRate);
            requestObject.put("fees", WesternUnionFragment.transferForm.fees);
            requestObject.put("grossAmount", WesternUnionFragment.transferForm.grossAmount);
            requestObject.put("type", WesternUnionFragment.transferForm.type);
            requestObject.put("tax", WesternUnionFragment.transferForm.tax);
            requestObject.put("trxDate", dateString);

            // These three fields are written only after every put succeeds; if a put throws, the
            // catch prints the trace and the form keeps whatever json, sent and trxDate it had.
            WesternUnionFragment.transferForm.json = requestObject.toString();
            // sent is reset to false with each new snapshot.
            WesternUnionFragment.transferForm.sent = false;
            WesternUnionFragment.transferForm.trxDate = dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareButton.setOnClickListener(new ActionClickListener(this, 1));
        doneButton.setOnClickListener(new ActionClickListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, since the application object is taken from it.
        application = (MyApplication) getActivity().getApplication();
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced; the integer read is not kept.
        getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_transaction_details, container, false);
        backButton = rootView.findViewById(R.id.back_btn);
        payoutAmountView = rootView.findViewById(R.id.payout_amount_view);
        senderNameView = rootView.findViewById(R.id.sender_name_view);
        phoneView = rootView.findViewById(R.id.phone_view);
        countryView = rootView.findViewById(R.id.country_view);
        exchangeRateView = rootView.findViewById(R.id.exchange_rate_view);
        feesView = rootView.findViewById(R.id.fees_view);
        grossAmountView = rootView.findViewById(R.id.gross_amount_view);
        termsCheckBox = rootView.findViewById(R.id.terms_checkbox);
        receiptCheckBox = rootView.findViewById(R.id.mail_receipt_checkbox);
        expectedAmountLabel = rootView.findViewById(R.id.expected_amount_label);
        payoutView = rootView.findViewById(R.id.payout_view);
        senderRow = rootView.findViewById(R.id.sender_name_layout);
        receiverRow = rootView.findViewById(R.id.receiver_row);
        feeRow = rootView.findViewById(R.id.fee_layout);
        shareButton = rootView.findViewById(R.id.share_btn);
        doneButton = rootView.findViewById(R.id.done_btn);
        exchangeRow = rootView.findViewById(R.id.exchange_row);
        taxView = rootView.findViewById(R.id.tax_view);
        countryRow = rootView.findViewById(R.id.country_layout);
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        switch (requestCode) {
            case 522:
                // application may still be null if this result arrives before onCreate, so it is fetched
                // again here.
                if (application == null) {
                    application = (MyApplication) getActivity().getApplication();
                }
                // A RequestTask starts only when the result is RESULT_OK, application is present
                // and its passcode is non-empty; any other result is ignored. Type 1 uses task
                // mode 0 and any other type mode 1, both on the thread pool executor.
                if (resultCode == Activity.RESULT_OK) {
                    if (application != null) {
                        String pin = application.passcode;
                        if (pin != null && pin.length() > 0) {
                            String passcode = application.passcode;
                            if (WesternUnionFragment.transferForm.type == 1) {
                                new RequestTask(0, this, passcode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                            } else {
                                new RequestTask(1, this, passcode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets TransactionStatusActivity's static fields before startActivity, so the new screen reads
     * this transfer's values when it starts. message fills both the detail and the reference,
     * tagCategory is cleared and categoryId is fixed at 1.
     */
    public static void startStatusActivity(final int type, TransactionDetailsFragment fragment, String message) {
        TransactionStatusActivity.transactionType = type;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        // The status text and operation code follow transferForm.type: type 1 gets the send pair,
        // and any other type gets the receive pair.
        if (WesternUnionFragment.transferForm.type == 1) {
            TransactionStatusActivity.statusText = "SEND MONEY";
            TransactionStatusActivity.operationCode = "WU_SND_MNY";
        } else {
            TransactionStatusActivity.statusText = "RECEIVE MONEY";
            TransactionStatusActivity.operationCode = "WU_RECEIVE_MNY_CNFM";
        }
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
    }
}
