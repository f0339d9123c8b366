/*
 * Shows a profile form with name, phone, ID number and email fields and a tappable address row,
 * pre-filled from static saved values. The lifecycle order matters: onCreate loads the light font,
 * onCreateView finds the views, and onActivityCreated, which needs both, applies the font, fills
 * the fields, attaches the watchers and opens the preferences editor that saveProfile later uses.
 * The static values are shared by every instance and outlive any one fragment.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.insurance.ui.DispatchClickListener;

public class ProfileDetailsFragment extends Fragment {

    /**
     * Null until onActivityCreated runs, so calling saveProfile before then throws
     * NullPointerException.
     */
    public SharedPreferences.Editor prefsEditor;
    public EditText nameField;
    public EditText phoneField;
    public Typeface lightFont;
    /**
     * These four are static, so every instance reads and writes the same values, and they start
     * empty.
     */
    public static String savedPhone = "";
    public static String savedEmail = "";
    public static String savedIdNumber = "";
    public static String savedName = "";
    public EditText emailField;
    public EditText idNumberField;
    public TextView addressLabel;
    public TextView nameLabel;
    public TextView phoneLabel;
    public TextView idNumberLabel;
    public TextView emailLabel;
    public RelativeLayout addressContainer;
    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, because getActivity supplies the asset manager here.
        this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework adds the returned view
        // itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_profile_details, container, false);

        this.nameField = (EditText) v.findViewById(R.id.name_field);
        this.phoneField = (EditText) v.findViewById(R.id.fragment_phone_view);
        this.idNumberField = (EditText) v.findViewById(R.id.id_number_field);
        this.emailField = (EditText) v.findViewById(R.id.email_field);

        this.addressContainer = (RelativeLayout) v.findViewById(R.id.clickable_layout);
        this.addressLabel = (TextView) v.findViewById(R.id.message_view);
        this.nameLabel = (TextView) v.findViewById(R.id.name_label);
        this.idNumberLabel = (TextView) v.findViewById(R.id.fragment_id_number_label);
        this.phoneLabel = (TextView) v.findViewById(R.id.phone_label);
        this.emailLabel = (TextView) v.findViewById(R.id.email_label);

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens an editor on a private preferences file. Nothing is written until saveProfile
        // commits.
        this.prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        this.nameField.setTypeface(this.lightFont);
        this.idNumberField.setTypeface(this.lightFont);
        this.phoneField.setTypeface(this.lightFont);
        this.emailField.setTypeface(this.lightFont);
        this.addressLabel.setTypeface(this.lightFont);

        // The name field is filled from savedName and the phone field from savedPhone.
        nameField.setText(savedName);
        phoneField.setText(savedPhone);
        emailField.setText(savedEmail);
        idNumberField.setText(savedIdNumber);

        // The email field and its label are forced visible here, whatever the layout sets.
        emailField.setVisibility(View.VISIBLE);
        emailLabel.setVisibility(View.VISIBLE);

        // The second argument tells each watcher which field it watches: 0 name, 1 ID number, 2
        // phone, 3 email.
        nameField.addTextChangedListener(new ColorResetWatcher(this, 0));
        idNumberField.addTextChangedListener(new ColorResetWatcher(this, 1));
        phoneField.addTextChangedListener(new ColorResetWatcher(this, 2));
        emailField.addTextChangedListener(new ColorResetWatcher(this, 3));

        // Taps on the address row go through a shared click dispatcher, built with action code 28
        // and this fragment.
        addressContainer.setOnClickListener(
                new DispatchClickListener(
                        28,
                        this
                )
        );

        // SOFT_INPUT_STATE_ALWAYS_HIDDEN
        getActivity().getWindow().setSoftInputMode(3);
    }

    /**
     * Writes only the static email and ID number, not the current field text, and never stores
     * name or phone. commit writes synchronously, and its success result is not checked. The
     * fragment must already have passed onActivityCreated.
     */
    public static void saveProfile(ProfileDetailsFragment fragment) {
        fragment.prefsEditor.putString("PS_USER_EMAIL_ADDRESS", savedEmail);
        fragment.prefsEditor.putString("PS_USER_ID_NUMBER", savedIdNumber);
        fragment.prefsEditor.commit();
    }
}
