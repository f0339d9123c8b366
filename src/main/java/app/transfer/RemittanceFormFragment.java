/*
 * Drives the remittance form screen, where the debit account, destination country, payout
 * currency, delivery mode and state are chosen. onCreateView binds the rows and reads the stored
 * IMT id. onActivityCreated attaches the row click listeners, fills the account spinner and
 * preselects the current debit account. The static flags countryChanged, currencyChanged and
 * stateChanged mark pending updates: onResume checks each flag, resets it to 0 and redraws that
 * part of the form from WesternUnionFragment.transferForm and sharedAccounts.
 */
package app.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.list.FontListAdapter;
import app.model2.NodeInfo;
import app.model2.SectionInfo;

import com.velrotro.android.TransferAccountSpinnerAdapter;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RemittanceFormFragment extends Fragment {	
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public MyApplication app;
	/**
	 * hasCurrency and hasCountry turn true only once onResume has shown a non-blank currency or
	 * country name.
	 */
	public boolean hasCurrency = false;
	public boolean hasCountry = false;
	public ArrayList branches = new ArrayList();
	/**
	 * These lists are static, so they outlive a single fragment and are replaced in onResume when
	 * the country changes. countryOptions receives the chosen country's currencies.
	 */
	public static ArrayList countryOptions = new ArrayList();
	public static ArrayList stateOptions = new ArrayList();
	/**
	 * The change flags use 1 for a pending update. onResume sets each back to 0 before redrawing,
	 * so every update is applied once.
	 */
	public static int countryChanged = 0;
	public static int currencyChanged = 0;
	public static int stateChanged = 0;

	public RelativeLayout accountRow;
	public RelativeLayout countryRow;
	public RelativeLayout currencyRow;
	public RelativeLayout cityRow;
	public RelativeLayout stateRow;

	public Spinner accountSpinner;
	public Spinner branchSpinner;

	public TextView countryTitle, currencyTitle, cityTitle, stateTitle, accountValue, sendTitle, receiveTitle, countryValue, currencyValue, stateValue,cityValue;
	public String imtId;
	/** The amount row's text; the submit row reads it with the other picks. */
	public TextView amountValue;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Typeface robotoThin = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
		Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

		// Modes 0 to 3 go to FormRowClickListener for the account, country, currency and state
		// rows; the city row gets no listener here.
		accountRow.setOnClickListener(new FormRowClickListener(this, 0));
		countryRow.setOnClickListener(new FormRowClickListener(this, 1));
		currencyRow.setOnClickListener(new FormRowClickListener(this, 2));
		stateRow.setOnClickListener(new FormRowClickListener(this, 3));


		MyApplication application;
		// The spinner shows the list copyAccounts returns, while the loop below takes indexes from
		// settings.accounts. Positions therefore line up only while both lists keep the same
		// order.
		BaseAdapter adapter = new TransferAccountSpinnerAdapter(getActivity(), application = app, application.settings.copyAccounts(), R.color.list_item_text, MPESAActivity.transferMode, 1);
		accountSpinner.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Preselect the currently selected debit account
		for(int i=0; i<app.settings.accounts.size(); i++) {
			// Every account whose accNum equals the current one selects its index, so with
			// duplicates the last match wins. An account lacking accNum throws
			// NullPointerException here.
			String accountNumber = (String) ((HashMap) app.settings.accounts.get(i)).get("accNum");
			if (accountNumber.equals(app.settings.accountDetails.get("accNum") ) )
				accountSpinner.setSelection(i);
		}
		
		accountSpinner.setOnItemSelectedListener(new FormSpinnerSelectionListener(this, 0));

		branchSpinner.setOnItemSelectedListener(new FormSpinnerSelectionListener(this, 1));
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		// Requires an arguments bundle; without one, getArguments() returns null and this throws.
		getArguments().getInt("FRAGMENTPOSITION");
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fm_remittance_form,
				container, false);

		// Preferences are opened before the rows are bound, because imtId below reads from them.
		prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		accountRow = (RelativeLayout)rootView.findViewById(R.id.accountRow);
		countryRow = (RelativeLayout)rootView.findViewById(R.id.countryRow);
		currencyRow = (RelativeLayout)rootView.findViewById(R.id.currencyRow);
		accountSpinner = (Spinner) rootView.findViewById(R.id.accountSpinner);
		branchSpinner = (Spinner) rootView.findViewById(R.id.branchSpinner);
		countryValue = (TextView)rootView.findViewById(R.id.countryValue);
		currencyValue = (TextView)rootView.findViewById(R.id.currencyValue);
		accountValue = (TextView)rootView.findViewById(R.id.accountValue);
		sendTitle = (TextView)rootView.findViewById(R.id.sendTitle);
		receiveTitle = (TextView)rootView.findViewById(R.id.receiveTitle);
		countryTitle = (TextView)rootView.findViewById(R.id.countryTitle);
		currencyTitle = (TextView)rootView.findViewById(R.id.currencyTitle);
		amountValue = (TextView)rootView.findViewById(R.id.amountValue);
		// A missing PS_WESTERN_UNION_IMT_ID falls back to 1, kept as the string "1".
		imtId = String.valueOf(prefs.getInt("PS_WESTERN_UNION_IMT_ID", 1));


		cityRow = (RelativeLayout)rootView.findViewById(R.id.cityRow);
		stateRow = (RelativeLayout)rootView.findViewById(R.id.stateRow);
		stateTitle = (TextView)rootView.findViewById(R.id.stateTitle);
		stateValue = (TextView)rootView.findViewById(R.id.stateValue);
		cityTitle = (TextView)rootView.findViewById(R.id.cityTitle);
		cityValue = (TextView)rootView.findViewById(R.id.cityValue);
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Country change: the state and currency option lists are rebuilt from the SectionInfo
		// that sharedAccounts holds at transferForm.destinationDetails.
		if (countryChanged==1) {
			countryChanged=0;
			countryValue.setText(WesternUnionFragment.transferForm.destinationName);
			countryOptions.clear();
	    	// The lists are cleared and then replaced by copies of the lists of the chosen country, so any
	    	// other holder of the old list objects sees them empty.
	    	countryOptions = new ArrayList(((SectionInfo) WesternUnionFragment.sharedAccounts.get(WesternUnionFragment.transferForm.destinationDetails)).currencies);       
	    	stateOptions.clear();
	    	stateOptions = new ArrayList(((SectionInfo) WesternUnionFragment.sharedAccounts.get(WesternUnionFragment.transferForm.destinationDetails)).states);
				

			// A blank destination name greys the title and restores the "Country" placeholder
			// text.
			if(!WesternUnionFragment.transferForm.destinationName.trim().equals("")) {
				countryTitle.setTextColor(getResources().getColor(R.color.secondary));
				hasCountry = true;
				countryValue.setText(WesternUnionFragment.transferForm.destinationName);
			} else {
				countryTitle.setTextColor(getResources().getColor(R.color.grayLite));
				hasCountry = false;
				countryValue.setText("Country");
			}

			// With no states, the state and city rows are both hidden. With states, the check
			// below still decides the city row.
			if (stateOptions.size() > 0) {				
				stateTitle.setVisibility(View.VISIBLE);
				stateRow.setVisibility(View.VISIBLE);
			} else {
				stateTitle.setVisibility(View.GONE);
				stateRow.setVisibility(View.GONE);
				cityRow.setVisibility(View.GONE);
			}

			// A city can only be picked for Mexico
			if (stateOptions.size() > 0 && WesternUnionFragment.transferForm.destinationCode.equals("MX")) {				
				cityTitle.setVisibility(View.VISIBLE);
				cityRow.setVisibility(View.VISIBLE);
			} else {
				cityTitle.setVisibility(View.GONE);
				cityRow.setVisibility(View.GONE);
			}
            
		}
		if (currencyChanged==1) {
			currencyChanged=0;
			// Mirrors the country check: a blank payout name greys the title and shows "Currency".
			if(!WesternUnionFragment.transferForm.payoutName.trim().equals("")) {
				currencyTitle.setTextColor(getResources().getColor(R.color.secondary));
				hasCurrency = true;
				currencyValue.setText(WesternUnionFragment.transferForm.payoutName);
			} else {
				currencyTitle.setTextColor(getResources().getColor(R.color.grayLite));
				hasCurrency = false;
				currencyValue.setText("Currency");
			}

        	// The delivery modes come from the currency at payoutIndex in the chosen country's
        	// currencies; payoutIndex 2, for example, reads the third. An index beyond the list
        	// throws IndexOutOfBoundsException.
        	branches = ((NodeInfo) ((SectionInfo) WesternUnionFragment.sharedAccounts.get(WesternUnionFragment.transferForm.destinationDetails)).currencies.get(WesternUnionFragment.transferForm.payoutIndex)).deliveryModes;

			int adapterMode = 0;

			int branchCount = branches.size();
			// When the currency has no delivery modes, the branch spinner keeps whatever adapter
			// it had before.
			if( branchCount > 0) {
	            BaseAdapter adapter = new FontListAdapter(getActivity(), branches, adapterMode);		            		
				branchSpinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
	        }
            
		}

		if (stateChanged==1) {
			stateChanged=0;
			// A picked service supplies both the state name and the city. With none, only the
			// state text falls back to "State".
			if(WesternUnionFragment.transferForm.service!=null) {	
	      		stateValue.setText(WesternUnionFragment.transferForm.service.stateName);
				cityValue.setText(WesternUnionFragment.transferForm.service.city);	   
				stateTitle.setTextColor(getResources().getColor(R.color.secondary));
			} else {
				stateValue.setText("State");	
				stateTitle.setTextColor(getResources().getColor(R.color.grayLite));	
			}
		}
	}
}
