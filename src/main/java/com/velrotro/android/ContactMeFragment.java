/*
 * Collects a contact request made of a name, mobile number, email, narration and, optionally, a
 * product chosen from a spinner. onActivityCreated sets up the preferences editor and the
 * application reference and puts a placeholder at the top of the static contactChoices list. When
 * settings.language is 'FR' it takes the hints from French resources, and it prefills the fields
 * from the stored settings. saveContactDetails reads the entered values from the static
 * emailAddress and userName fields and needs prefsEditor and app, so it can only run after
 * onActivityCreated.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.insurance.ui.DispatchClickListener;
import app.view.SelectionListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class ContactMeFragment extends Fragment {
    /**
     * Static and never cleared here, so each onActivityCreated adds another placeholder at index 0 and the list
     * grows on every recreation.
     */
    public static final ArrayList contactChoices = new ArrayList();
    public static String selectedProduct = "";
    /**
     * Read in onActivityCreated: true shows the product spinner and attaches its selection
     * listener, and false hides the spinner.
     */
    public static boolean showProductSpinner = false;
    /**
     * Set to settings.accountNumber in onActivityCreated for an active user; otherwise it keeps
     * whatever value it held before.
     */
    public static String mobileNumber = "";
    public static String emailAddress = "";
    public static String userName = "";
    /**
     * Reset to empty on every onActivityCreated.
     */
    public static String narration = "";
    public EditText nameInput, mobileInput, emailInput, extraInput, narrationInput;
    public TextView extraLabel, submitButton;
    public LinearLayout submitContainer, spinnerContainer;
    public CountryListAdapter spinnerAdapter;
    public Spinner productSpinner;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;
    public AlertDialog progressDialog;
    public FirebaseAnalytics mFirebaseAnalytics;

    public Typeface regularFont;

    /**
     * The email is saved whenever it is non-empty, but the name only while settings.active is
     * false, so an active user's name is not replaced here; commit writes synchronously and runs
     * even when nothing was put.
     */
    public static void saveContactDetails(ContactMeFragment fragment) {

        if(!emailAddress.equals("")){
            fragment.prefsEditor.putString("PS_USER_EMAIL_ADDRESS", emailAddress);
            // The email is stored in settings.email, which onActivityCreated later shows in the email field.
            fragment.app.settings.email = emailAddress;
        }

        if(!fragment.app.settings.active && !userName.equals("")){
            fragment.prefsEditor.putString("PS_USER_NAME", userName);
            fragment.app.settings.setCustomerName(userName);
        }

        fragment.prefsEditor.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_contact_me, container, false);

        nameInput = root.findViewById(R.id.name_text);
        mobileInput = root.findViewById(R.id.mobile_text);
        emailInput = root.findViewById(R.id.email_text);
        extraInput = root.findViewById(R.id.extra_text);
        extraLabel = root.findViewById(R.id.extra_label);
        spinnerContainer = root.findViewById(R.id.spinner_container);
        productSpinner = root.findViewById(R.id.spinner_field);
        narrationInput = root.findViewById(R.id.narration_text);
        submitButton = root.findViewById(R.id.submit_button);
        submitContainer = root.findViewById(R.id.submit_container);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();

        // Kept for saveContactDetails; a new editor is made each time the activity is created.
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        // 'FR' takes the string resource, and any other language uses the English literal.
        String optionStr = app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.select_product) :  "select product";

        // The placeholder with id 0 is placed at index 0, so the spinner opens on the prompt,
        // since a spinner selects position 0 by default.
        AccountItem firstItem = new AccountItem(0L, optionStr, "", "", "", "" );
        contactChoices.add(0, firstItem);

        spinnerAdapter = new CountryListAdapter(getActivity(), contactChoices, false, true);
        productSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();

        nameInput.setTypeface(regularFont);
        emailInput.setTypeface(regularFont);
        mobileInput.setTypeface(regularFont);
        extraInput.setTypeface(regularFont);
        narrationInput.setTypeface(regularFont);
        submitButton.setTypeface(regularFont);


        nameInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.name_field) : "NAME");
        narrationInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.narration_field) : "NARRATION");
        mobileInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.mobile_number) : "MOBILE NUMBER");
        emailInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.email_address) : "EMAIL ADDRESS");
        submitButton.setText(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.submit_text) : "SUBMIT");

        if(app.settings != null && app.settings.active){
            mobileNumber = app.settings.accountNumber;
        }

        if(showProductSpinner){

            spinnerContainer.setVisibility(View.VISIBLE);

            productSpinner.setOnItemSelectedListener(new SelectionListener(22, this));

        }
        else{
            spinnerContainer.setVisibility(View.GONE);
        }

        String currentProduct = ProductContactMeActivity.title;

        setExtraVisible(false);


        // 'Me' counts as no stored name, so the field stays empty and shows its hint.
        if(!app.settings.customerName.equals("Me")){
            nameInput.setText(app.settings.customerName);
        }

        emailInput.setText(app.settings.email);
        // The mobile field shows settings.accountNumber whether or not the user is active.
        mobileInput.setText(app.settings.accountNumber);

        ContactMeFragment.narration = "";

        submitContainer.setOnClickListener(new DispatchClickListener(26, this));

        // Keeps the keyboard hidden when the screen opens, even though it has edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }


    /**
     * GONE removes both views from the layout, so hiding them also frees their space.
     */
    public final void setExtraVisible(boolean visible){

        if(visible){

            extraLabel.setVisibility(View.VISIBLE);
            extraInput.setVisibility(View.VISIBLE);
        }
        else{

            extraLabel.setVisibility(View.GONE);
            extraInput.setVisibility(View.GONE);
        }


    }



    @Override
    public final void onResume() {
        super.onResume();

        // Restores app when the fragment resumes without it having been set.
        if(app == null){

            app = (MyApplication) getActivity().getApplication();
        }
    }
}
