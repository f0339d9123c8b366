package com.velrotro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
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

import app.insurance.ui.DispatchClickListener;
import receivers.MessageReceiver;
import android.content.Context;
import androidx.fragment.app.Fragment;

/**
 * Collects name, ID and mobile number; the values live in static fields so they survive the
 * fragment being recreated.
 */
public class SavingsFormFragment extends Fragment {
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface mediumFont;
    public boolean attached = false;
    public EditText nameInput;
    public EditText idInput;
    public EditText mobileInput;

    public SharedPreferences.Editor prefsEditor;

    public RelativeLayout submitContainer;
    public TextView titleView;
    public TextView subtitleView;

    public TextView hintView;
    public TextView submitButton;

    public AlertDialog dialog;

    public ProgressDialog progressDialog;

    public MyApplication app;


    /**
     * Static, so these values are shared by every instance and persist for the life of the
     * process.
     */
    public static String mobileNumber = "";
    public static String idNumber = "";
    public static String fullName = "";


    // Receives broadcasts sent with the "KCBOpenAccMessage.intent.MAIN" action.
    public final MessageReceiver messageReceiver = new MessageReceiver(11, this);

    /**
     * Counts down 30000 ms in 1000 ms ticks, which is 30 ticks.
     */
    public final TimeoutCallbackTimer resendTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 20);



    /**
     * Runs after onCreateView has bound the views and onCreate has loaded the fonts; both must run first or the
     * setTypeface calls below act on null.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Set again in onResume, so the flag is on whenever the fragment resumes.
        super.onActivityCreated(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // Back can dismiss the progress dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        app = (MyApplication) getActivity().getApplication();

        // Mode 0 keeps the preferences private to this app.
        SharedPreferences prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        nameInput.setTypeface(lightFont);
        idInput.setTypeface(lightFont);
        mobileInput.setTypeface(lightFont);
        submitButton.setTypeface(lightFont);

        // Locale
        nameInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.fullname_hint_fr) : "NAME");
        idInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.id_hint_fr) : "ID NUMBER");
        mobileInput.setHint(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.mobile_hint_fr) : "MOBILE NUMBER");
        submitButton.setText(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.submit_fr) : "SUBMIT");

        // Restore the static values before attaching the watchers, so these setText calls do not
        // fire them.
        nameInput.setText(SavingsFormFragment.fullName);
        mobileInput.setText(SavingsFormFragment.mobileNumber);
        idInput.setText(SavingsFormFragment.idNumber);
        nameInput.addTextChangedListener(new SavingsFormLabelResetWatcher(this, 0));
        idInput.addTextChangedListener(new SavingsFormLabelResetWatcher(this, 1));
        mobileInput.addTextChangedListener(new SavingsFormLabelResetWatcher(this, 2));
        // Dispatch code 18 selects the submit action inside DispatchClickListener.
        submitContainer.setOnClickListener(new DispatchClickListener(18, this));
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts are loaded here because onActivityCreated reads them to style the inputs.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_savings_form, container, false);
        nameInput = rootView.findViewById(R.id.name_input);
        mobileInput = rootView.findViewById(R.id.mobile_input);
        idInput = rootView.findViewById(R.id.id_input);
        submitContainer = rootView.findViewById(R.id.submit_container);
        submitButton = rootView.findViewById(R.id.submit_button);
        titleView = rootView.findViewById(R.id.fullname_title_view);
        hintView = rootView.findViewById(R.id.id_hint_view);
        subtitleView = rootView.findViewById(R.id.mobile_hint_view);

        return rootView;
    }

    /**
     * Registers the message receiver every time the fragment resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (app == null)
            app = (MyApplication) getActivity().getApplication();
        IntentFilter messageFilter = new IntentFilter("KCBOpenAccMessage.intent.MAIN");
        // On API 26 and above, registration goes with the RECEIVER_NOT_EXPORTED flag; older versions register
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(messageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(messageReceiver, messageFilter);
        }
    }



    /**
     * Shows a centred code-entry dialog that reuses gps_dialog_layout with new texts; only PROCEED
     * is shown.
     */
    public static void showAuthCodeDialog(final SavingsFormFragment host) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(host.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));

        final LayoutInflater inflater = host.getActivity().getLayoutInflater();

        final View dialogLayout = inflater.inflate(R.layout.gps_dialog_layout, null);

        final TextView residentialTitleText = (TextView) dialogLayout.findViewById(R.id.callback_success_view);

        final TextView cancelLabel = (TextView) dialogLayout.findViewById(R.id.timeout_message);
        final TextView codeInput = (EditText) dialogLayout.findViewById(R.id.city_input);
        final TextView closeZipButton = (TextView) dialogLayout.findViewById(R.id.close_button);
        final TextView cancelZipButton = (TextView) dialogLayout.findViewById(R.id.cancel_button);
        codeInput.setHint("CODE");

        residentialTitleText.setText("Enter Authorization Code");
        cancelLabel.setText("Please enter the code you've received on SMS to authorize this transaction");

        closeZipButton.setText("PROCEED");

        // The cancel button is hidden, so Back is the only way to dismiss the dialog.
        cancelZipButton.setVisibility(View.GONE);

        residentialTitleText.setTypeface(host.regularFont);
        cancelLabel.setTypeface(host.lightFont);

        closeZipButton.setTypeface(host.mediumFont);
        cancelZipButton.setTypeface(host.mediumFont);

        cancelZipButton.setVisibility(View.GONE);

        Dialog dialog = DialogHelper.createDialog(cancelLabel, 0f, 1.3f, builder, dialogLayout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // The screen behind is not dimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        closeZipButton.setOnClickListener(new DialogClickListener(host, dialog, codeInput, 9));
        dialog.show();
        // The watcher is added after show(); it is bound to the same input and to code 6.
        codeInput.addTextChangedListener(new CodeTextWatcher(host, codeInput, 6));
    }


}
