/*
 * Drives the transfer details form. onCreateView finds the form views and opens the preferences,
 * onActivityCreated wires row clicks to CountryLoadTask, fills the account spinner and selects the
 * current account, reads the stored IMT id and user id number, and attaches FieldTextWatcher to
 * the name and id fields. After the passcode screen returns OK, onActivityResult starts an ApiTask
 * with the entered passcode. onResume reloads the country text when the static countryRefresh flag
 * is 1, and startTransactionStatus hands a message to TransactionStatusActivity through its static
 * fields.
 */
package app.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrotro.android.TransferAccountSpinnerAdapter;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.model2.TransferData;
import app.task.ApiTask;
import app.view.SelectionListener;

import java.util.HashMap;

/**
 * TransferFragment
 * Fragment used for transfer details
 */
public class TransferFragment extends Fragment {

    /**
     * Static, so shared by every instance; when it is 1 the next onResume reloads the country from
     * transferForm and resets it to 0.
     */
    public static int countryRefresh = 0;
    public EditText nameInput, idInput, amountInput;
    public RelativeLayout countryRow, bankRow;
    public TextView countryText, countryLabel, idHint,nameHint;
    /**
     * Read from preferences in onActivityCreated; westernUnionId becomes "1" and userIdNumber "0"
     * when nothing is stored.
     */
    public String westernUnionId, userIdNumber = "";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;
    public Spinner accountSpinner;


    /**
     * onActivityResult method for initializing after Passcode has been activated
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the passcode request, code 522, is handled; other results are ignored.
        if (requestCode != 522) {
            return;
        }
        // Falls back to the activity's application when onCreate has not set the field.
        if(app == null){
            app = (MyApplication) getActivity().getApplication();
        }
        if (resultCode == Activity.RESULT_OK && app != null) {
            // A null or empty passcode starts no request, even with RESULT_OK.
            if (app.passcode != null && app.passcode.length() > 0) {
                ApiTask myApiTask = new ApiTask(this, app.passcode);
                // The thread pool executor lets this task run in parallel rather than queue behind
                // other AsyncTasks on the default serial executor.
                myApiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * onCreate method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        // getArguments must be non-null, or onCreate throws.
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");

    }

    /**
     * onCreateView method used to initiate the fragment views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.transfer_fragment, container, false);
        countryRow = rootView.findViewById(R.id.countryRow);
        bankRow = rootView.findViewById(R.id.bankRow);
        idInput = rootView.findViewById(R.id.idInput);
        countryText = rootView.findViewById(R.id.country);
        nameInput = rootView.findViewById(R.id.nameInput);
        amountInput = rootView.findViewById(R.id.amountInput);
        accountSpinner = rootView.findViewById(R.id.tserviceAccount);
        countryLabel = rootView.findViewById(R.id.country_label);
        idHint = rootView.findViewById(R.id.id_type);
        nameHint = rootView.findViewById(R.id.name_type);
        // Preferences are opened here and read in onActivityCreated, which relies on onCreateView
        // running first as the fragment lifecycle orders.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        return rootView;
    }

    /**
     * onActivityCreated() - setups views and initialize listeners and adapters
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*get typefaces*/
        Typeface tfThin = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Thin.ttf");
        Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        Typeface tfMedium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Bold.ttf");

        /*countryRow click listener*/
        countryRow.setOnClickListener( new CountryLoadTask( this, 0));
        /*bankRow click listener*/
        bankRow.setOnClickListener( new CountryLoadTask( this,1));

        // Spinner adapter
        TransferAccountSpinnerAdapter accountAdapter  = new TransferAccountSpinnerAdapter(getActivity(), app, app.settings.copyAccounts(), R.color.list_item_text, MPESAActivity.transferMode, 1);
        accountSpinner.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();

        // Selects the spinner row whose accNum matches the current account; if several match, the
        // last one wins, and with no match the default selection stays.
        for(int i=0;i<app.settings.accounts.size();i++){
            if(((HashMap) app.settings.accounts.get(i)).get("accNum").equals(app.settings.accountDetails.get("accNum"))){
                accountSpinner.setSelection(i);
            }
        }


        /*accountSpinner selection listener*/
        accountSpinner.setOnItemSelectedListener(new SelectionListener(28, this));

        /*Country edittext click listener*/
        countryText.setOnClickListener(new CountryLoadTask(this,2));

        //retrieve western union id if present
        westernUnionId = String.valueOf(prefs.getInt("PS_WESTERN_UNION_IMT_ID", 1));
        userIdNumber = prefs.getString("PS_USER_ID_NUMBER", "0");

        /*name field listener*/
        nameInput.addTextChangedListener(new FieldTextWatcher(this, 0));

        /*id field listener*/
        idInput.addTextChangedListener(new FieldTextWatcher(this, 1));

    }

    /**
     * onResume() - refresh the selected country
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before reading, so one request causes one refresh.
        if (countryRefresh == 1) {
            countryRefresh = 0;
            TransferData transferData = WesternUnionFragment.transferForm;
            countryText.setText(transferData.destinationName);

            // A blank or whitespace-only name shows the "Country" placeholder with a grey label;
            // otherwise the label turns dark grey.
            if (!transferData.destinationName.trim().equals("")) {
                countryLabel.setTextColor(getResources().getColor(R.color.dkgrey));
                countryText.setText(transferData.destinationName);
            } else {
                countryLabel.setTextColor(getResources().getColor(R.color.grey));
                countryText.setText("Country");
            }
        }
    }

    /**
     * Fills TransactionStatusActivity's static fields and then starts it with an intent carrying
     * no extras, so the values travel only through those statics. The message serves as both
     * detail and reference, with type 4, an empty category, id 1 and code "MLS".
     */
    public static void startTransactionStatus(TransferFragment fragment, String statusMessage) {

        String category = "";
        int imtId = 1;
        String serviceCode = "MLS";

        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = statusMessage;
        TransactionStatusActivity.transactionReference = statusMessage;
        TransactionStatusActivity.tagCategory = category;
        TransactionStatusActivity.statusText = "Fetching IMTS";
        TransactionStatusActivity.operationCode = serviceCode;
        TransactionStatusActivity.categoryId = imtId;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
    }
}
