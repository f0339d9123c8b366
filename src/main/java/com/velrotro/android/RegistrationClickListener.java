/*
 * Handles every button on PhoneEntryFragment, with the action number given at construction
 * choosing the behaviour. The actions are submitting the phone number, dismissing the message
 * dialog, leaving the screen, opening one of several activities, showing a registration dialog
 * with a terms checkbox, or opening the country code picker. Submission stores the typed number on
 * the fragment, adds a dialling prefix taken from the statically held selected country, and then
 * asks the fragment to request activation. The country picker is fed through static fields of
 * SelectionListFragment rather than through intent extras.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Executor;

import app.cardentry.DialogCancelListener;
import app.tasks.ClickHandler;
import app.util2.DeviceInfo;

    public final class RegistrationClickListener implements View.OnClickListener {
        public final int action;
        public final PhoneEntryFragment owner;

        public RegistrationClickListener(PhoneEntryFragment owner, int action) {
            this.action = action;
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            int action = this.action;
            PhoneEntryFragment owner = this.owner;

            String tempPhoneNumber;

            switch (action) {

                case 0: {
                    String lastPhoneA = PhoneEntryFragment.lastPhoneA;
                    owner.getClass();

                    // The raw text is stored on the fragment first; the branches below may replace
                    // it with the prefixed form before activation.
                    tempPhoneNumber = owner.phoneNumberInput.getText().toString();
                    owner.phoneNumber = tempPhoneNumber;

                    // Only an exactly empty string counts as missing, so spaces alone pass on to
                    // the prefixing step. On this path the hint gets the error background, a toast
                    // is shown and no activation is requested.
                    if (tempPhoneNumber.equals("")){

                        ContextThemeWrapper themedContext = new ContextThemeWrapper(owner.getActivity(),
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        owner.messageDialog = new AlertDialog.Builder(themedContext).create();
                        owner.messageDialog.setTitle("Phone number");
                        owner.messageDialog.setMessage("Please enter your mobile phone number");
                        owner.messageDialog.setButton(-1, "OK", new DialogCancelListener(1, owner));
                        owner.hintText.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(owner.getActivity(), "Please enter a valid mobile phone number", Toast.LENGTH_LONG).show();

                    } else {

                        // While the banner shows, a home country is required
                        // before requesting activation.
                        if (owner.unsupportedCountryBanner.getVisibility() == View.VISIBLE){

                            // Without a chosen country the toast is shown and the method returns
                            // before activation.
                            if (owner.pendingCountry == null){

                                Toast.makeText(owner.getActivity(), "Please select your home country", Toast.LENGTH_LONG).show();
                                return;

                            } else {

                                // The prefix starts empty, so when there is no selected country or
                                // no dial code, normalizePhoneNumber is still called, with an
                                // empty prefix.
                                tempPhoneNumber = "";

                                KeyValueField keyVal = PhoneEntryFragment.selectedCountry;
                                if (keyVal != null){

                                    String dialCode = keyVal.rawText;
                                    if (dialCode != null && !dialCode.isEmpty()){
                                        // The first character of rawText is dropped and the rest
                                        // trimmed; for example, a rawText of "+44 " yields "44".
                                        tempPhoneNumber = PhoneEntryFragment.selectedCountry.rawText.substring(1).trim();
                                    }

                                }

                                owner.phoneNumber = DeviceInfo.normalizePhoneNumber(owner.phoneNumber, tempPhoneNumber);
                            }

                        } else {

                            // Without the banner the prefix comes from the country's trimmed
                            // field. Normalization is skipped altogether when there is no selected
                            // country or its trimmed value is null or empty.
                            KeyValueField keyVal = PhoneEntryFragment.selectedCountry;
                            if (keyVal != null){

                                String prefix = keyVal.trimmed;
                                if (prefix != null && !prefix.isEmpty()){

                                    owner.phoneNumber = DeviceInfo.normalizePhoneNumber(
                                            owner.phoneNumber,
                                            PhoneEntryFragment.selectedCountry.trimmed
                                    );

                                }

                            }

                        }

                        // Reached on both banner paths once a number is present; only the
                        // empty-number and missing-country cases return without it.
                        owner.requestActivation(false);
                        return;

                    }

                    return;
                }

                case 1:
                    // Closes owner.messageDialog, which action 0 builds when the number is empty;
                    // that field must already hold a dialog.
                    owner.messageDialog.dismiss();
                    return;

                case 2:

                    // With skipToHome set, the host activity simply closes; otherwise the
                    // HomeDialogHolder task runs.
                    if (PhoneEntryFragment.skipToHome){
                        owner.getActivity().finish();
                    } else {

                        owner.getClass();

                        HomeDialogHolder task = new HomeDialogHolder(
                                owner,
                                0
                        );

                        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
                        // instead of queuing behind them on the default serial executor.
                        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

                        String[] params = new String[0];
                        task.executeOnExecutor(executor, params);

                    }

                    return;

                case 3: {
                    String lastPhoneA = PhoneEntryFragment.lastPhoneA;
                    owner.getClass();
                    owner.startActivity(new Intent(owner.getActivity(), RegisterMobileBankingActivity.class));
                    return;
                }

                case 4: {
                    String lastPhoneA = PhoneEntryFragment.lastPhoneA;
                    owner.getClass();
                    owner.startActivity(new Intent(owner.getActivity(), NonCustomerOptionsActivity.class));
                    return;
                }

                case 5: {

                    String lastPhoneA = PhoneEntryFragment.lastPhoneA;

                    String message = "Register my mobile number " + owner.app.settings.accountNumber;

                    owner.showPhoneEntryView();
                    // These sections are hidden while the registration dialog is
                    // up.
                    owner.sectionS.setVisibility(View.GONE);
                    owner.sectionT.setVisibility(View.GONE);
                    owner.contentLayout.setVisibility(View.GONE);
                    owner.headerSection.setVisibility(View.GONE);

                    ContextThemeWrapper themedContext = new ContextThemeWrapper(
                            owner.getActivity(),
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar
                    );

                    AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

                    LayoutInflater inflater = owner.getActivity().getLayoutInflater();

                    // Inflated with a null parent because the view becomes the dialog's content
                    // rather than part of an existing hierarchy.
                    View view = inflater.inflate(
                            R.layout.dialog_input_terms,
                            null
                    );

                    TextView titleView = view.findViewById(R.id.dialog_title_text);
                    TextView messageView = view.findViewById(R.id.dialog_message_text);
                    TextView registerButton = view.findViewById(R.id.dialog_positive_button);
                    TextView cancelButton = view.findViewById(R.id.dialog_negative_button);
                    CheckBox termsBtn = view.findViewById(R.id.dialog_terms_checkbox);

                    titleView.setText("Register for Harbor Bank M-PESA");
                    messageView.setText(message);
                    registerButton.setText("REGISTER");
                    // Only the register button is offered; the cancel button stays hidden.
                    cancelButton.setVisibility(View.GONE);

                    titleView.setTypeface(owner.regularTypeface);
                    messageView.setTypeface(owner.lightTypeface);
                    registerButton.setTypeface(owner.mediumTypeface);
                    cancelButton.setTypeface(owner.mediumTypeface);
                    termsBtn.setTypeface(owner.lightTypeface);

                    cancelButton.setVisibility(View.GONE);

                    AlertDialog pinDialog = DialogHelper.createDialog(
                            messageView, 0.0F, 1.3F, builder, view
                    );

                    owner.pinDialog = pinDialog;
                    // What happens when this dialog is dismissed is left to
                    // RegistrationDismissListener with action 1.
                    pinDialog.setOnDismissListener(
                            new RegistrationDismissListener(
                                    1,
                                    owner
                            )
                    );

                    Window window = owner.pinDialog.getWindow();
                    WindowManager.LayoutParams params = owner.pinDialog.getWindow().getAttributes();
                    // The gravity change takes effect only once the attributes are written back
                    // with setAttributes below.
                    params.gravity = Gravity.CENTER;

                    window.setAttributes(params);
                    // The screen behind the dialog is not dimmed.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    // The back key can close the dialog, but a tap outside it cannot.
                    owner.pinDialog.setCancelable(true);
                    owner.pinDialog.setCanceledOnTouchOutside(false);

                    registerButton.setOnClickListener(new ClickHandler(owner, 4, termsBtn));

                    owner.pinDialog.show();

                    // The checkbox label is filled in after show. Both spans cover only the Terms
                    // and Conditions words, so only those words take the link colour and the
                    // TermsLinkSpan.
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append("I agree to ");
                    spannable.append("Terms and Conditions");

                    // 20 is the length of "Terms and Conditions", so the span covers exactly that
                    // text.
                    spannable.setSpan(
                            new TermsLinkSpan(owner, termsBtn, 0),
                            spannable.length() - 20,
                            spannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(
                            new ForegroundColorSpan(owner.getResources().getColor(R.color.link_text)),
                            spannable.length() - 20,
                            spannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    termsBtn.setText(spannable, TextView.BufferType.SPANNABLE);
                    // Without a LinkMovementMethod, clickable spans in a TextView do not respond
                    // to taps.
                    termsBtn.setMovementMethod(LinkMovementMethod.getInstance());

                    return;
                }

                default:

                    // The list and count are handed over through static fields of
                    // SelectionListFragment, set before CountryCodesActivity starts; the intent
                    // carries no extras.
                    SelectionListFragment.sharedItems = owner.pendingList;
                    SelectionListFragment.defaultCount = 1;

                    owner.startActivity(new Intent(owner.getActivity(), CountryCodesActivity.class));

                    return;
            }
        }
    }
