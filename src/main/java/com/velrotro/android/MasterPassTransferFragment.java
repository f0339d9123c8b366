/*
 * Runs the send-money screen, from choosing the source account and the recipient to sending the
 * transfer with a PIN. onCreate loads three fonts and onCreateView finds the views.
 * onActivityCreated then applies the fonts, wires SendMoneyClickListener action codes and, when
 * accounts exist, shows the current account with the user's own number as recipient. The static
 * helpers take the fragment as their first argument and work on its public fields. A send goes
 * through showPinDialog, which either reuses app.settings.postalCode or opens a keypad, and
 * submitTransfer then starts a BankRequestTask; onResume registers messageReceiver and onPause
 * unregisters it, so these two must stay paired.
 */
package com.velrotro.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;
import app.view.ActionReceiver;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

//Send money screen: source account, recipient selection and PIN entry before the transfer request
public class MasterPassTransferFragment extends Fragment {

    /**
     * The transfer's request reference (AppUtils.getRequestToken), filled by BankRequestTask when empty and cleared
     * before a new transfer; it is static, so it outlives any one fragment.
     */
    public static String defaultText = "";
    public static String transferType = "2";

    public EditText recipientNumberEdit;
    public EditText recipientNameEdit;
    public EditText amountEdit;
    public TextView balanceText;
    public TextView accountNameText;
    public Button sendButton;
    public BezelImageView senderAvatar;
    public BezelImageView recipientAvatar;
    public RelativeLayout bankOptionLayout;
    public RelativeLayout mobileOptionLayout;
    public TextView accountNumberText;
    public RelativeLayout accountRowLayout;

    public RadioButton myNumberRadio;
    public RadioButton contactRadio;

    public MyApplication app;
    public AlertDialog dialog;

    public AlertDialog accountPickerDialog;
    public AlertDialog pinDialog;

    public SharedPreferences.Editor prefsEditor;

    public String paymentSystem = "MPS";

    public boolean isProcessing = false;

    public int avatarWidth;
    public int avatarHeight;

    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface mediumFont;

    public LinearLayout pinKey0Layout;
    public LinearLayout pinKey1Layout;
    public LinearLayout pinKey2Layout;
    public LinearLayout pinKey3Layout;
    public LinearLayout pinKey4Layout;
    public LinearLayout pinKey5Layout;
    public LinearLayout pinKey6Layout;
    public LinearLayout pinKey7Layout;
    public LinearLayout pinKey8Layout;
    public LinearLayout pinKey9Layout;
    public Button pinSubmitButton;
    public TextView pinTitleText;
    public TextView pinDescriptionText;

    public TextView pinKeyLabel1;
    public TextView pinKeyLabel2;
    public TextView pinKeyLabel3;
    public TextView pinKeyLabel4;
    public TextView pinKeyLabel5;
    public TextView pinKeyLabel6;
    public TextView pinKeyLabel7;
    public TextView pinKeyLabel8;
    public TextView pinKeyLabel9;
    public TextView pinKeyLabel10;
    public TextView pinKeyLabel11;
    public TextView pinKeyLabel12;
    public TextView pinKeyLabel13;
    public TextView pinKeyLabel14;
    public TextView pinKeyLabel15;
    public TextView pinKeyLabel16;
    public TextView pinKeyLabel17;
    public TextView pinKeyLabel18;
    public TextView pinKeyLabel19;
    public TextView pinKeyLabel20;
    public TextView fromLabel;

    public LinearLayout pinKeyBackspaceLayout;

    public String transferNote;
    public double transferAmount;

    public LinearLayout pinDotsContainer;

    /**
     * Digits typed so far. showPinDialog resets it to empty or to the saved value, appendPinDigit
     * extends it, and submitTransfer refuses to send while it is empty.
     */
    public String pinEntered = "";
    /**
     * Raw Stack of boxed drawable ids for the PIN dots, popped once per digit; appendPinDigit
     * refills it with six entries whenever it runs empty, so dot images repeat in a cycle of six.
     */
    public final Stack dotImages = new Stack<>();
    public int pinLimit;

    public final TimeoutCallbackTimer pinTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 15);
    /**
     * Receives the broadcasts registered in onResume and unregistered in onPause; the 8 selects its handler.
     */
    public final ActionReceiver messageReceiver = new ActionReceiver(8, this);
    public AlertDialog retryDialog;

    public ProgressDialog progressDialog;

    /**
     * Makes the given account the current one on screen and in app.settings, then stores it
     * encrypted in preferences. Needs prefsEditor, which onActivityCreated creates.
     */
    public static void saveDefaultAccount(MasterPassTransferFragment fragment, HashMap account) {

        fragment.accountNameText.setText((CharSequence) account.get("accName"));
        // The account number is passed through AppUtils.maskAccountNumber before display, not shown raw.
        fragment.accountNumberText.setText(AppUtils.maskAccountNumber((String) account.get("accNum")));
        // The in-memory account is switched before encryption is tried, so it applies for this
        // session even when the stored copy is never written.
        fragment.app.settings.accountDetails = account;
        // The map becomes JSON, is encrypted by a RequestContext built on the application, and is
        // hex-encoded so it fits in a string preference.
        String serialized = new Gson().toJson(account);
        try {
            String encrypted = RequestContext.toHex(new RequestContext(fragment.app, 0).encrypt(serialized));
            fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encrypted);
            // commit writes synchronously, so the value is on disk by the time this returns.
            fragment.prefsEditor.commit();
        } catch (Exception e) {
            // the default account is simply not stored if encryption fails
        }

    }

    /**
     * Appends one digit to pinEntered and adds one dot view to the PIN dialog. pinDotsContainer
     * comes from showPinDialog, so that dialog must be built first.
     */
    public static void appendPinDigit(MasterPassTransferFragment fragment, int pinDigit) {

        fragment.pinEntered = fragment.pinEntered + String.valueOf(pinDigit);
        // Inflated with attachToRoot false, so the dot is added explicitly further down, after its
        // image is set.
        View dotView = fragment.getActivity().getLayoutInflater().inflate(R.layout.include_dot, fragment.pinDotsContainer, false);
        ImageView dotImageView = dotView.findViewById(R.id.dotImageView);

        Stack dotImages = fragment.dotImages;
        //refill the dot drawables once all have been used
        if (dotImages.isEmpty()) {
            // The pushes go in reverse because Stack pops the last pushed entry first. Digits get
            // _6, then the unsuffixed drawable, then _2 up to _5. The seventh digit finds the
            // stack empty, refills it and gets _6 again.
            dotImages.add(R.drawable.ic_pin_dot_images_5);
            dotImages.add(R.drawable.ic_pin_dot_images_4);
            dotImages.add(R.drawable.ic_pin_dot_images_3);
            dotImages.add(R.drawable.ic_pin_dot_images_2);
            dotImages.add(R.drawable.ic_pin_dot_images);
            dotImages.add(R.drawable.ic_pin_dot_images_6);
        }

        dotImageView.setImageResource((Integer) dotImages.pop());
        fragment.pinDotsContainer.addView(dotView);

    }

    /**
     * Opens a dialog listing app.settings.accounts through a ViewModeAdapter, with a "Select
     * Account" header row.
     */
    public static void showAccountPicker(MasterPassTransferFragment fragment) {

        int dimension = fragment.getResources().getInteger(R.integer.dialogWidth);

        ViewModeAdapter accountAdapter = new ViewModeAdapter(fragment, fragment.getActivity(), fragment.app.settings.accounts);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(wrapper);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_listview, null);
        LayoutInflater headerInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = headerInflater.inflate(R.layout.header_title, null, false);
        ListView accountListView = dialogView.findViewById(R.id.listView);
        // The header is added before setAdapter. It occupies list position 0, so clicked positions
        // are one higher than indexes into the accounts list.
        accountListView.addHeaderView(headerView);
        accountListView.setAdapter(accountAdapter);
        TextView dialogTitleText = headerView.findViewById(R.id.headerTitleTextView);
        String titleText = "Select Account";
        dialogTitleText.setText(titleText);
        dialogTitleText.setTypeface(fragment.regularFont);

        dialogBuilder.setView(dialogView);
        // Kept in accountPickerDialog so it can be reached from the fragment after this method
        // returns.
        fragment.accountPickerDialog = dialogBuilder.create();
        Window window = fragment.accountPickerDialog.getWindow();

        WindowManager.LayoutParams windowParams = fragment.accountPickerDialog.getWindow().getAttributes();

        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

        // Removes the dimmed backdrop, whereas the PIN dialog adds one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.accountPickerDialog.setCancelable(true);
        fragment.accountPickerDialog.setCanceledOnTouchOutside(true);
        fragment.accountPickerDialog.show();

    }

    /**
     * Either submits at once with a saved PIN or builds the PIN keypad dialog. Its keys and submit
     * button report back through SendMoneyClickListener.
     */
    public static void showPinDialog(MasterPassTransferFragment fragment) {

        //a saved PIN skips the PIN entry dialog
        if (!fragment.app.settings.postalCode.equals("")) {

            // A non-empty postalCode is used as the PIN unchanged. RedeemOptionClickListener
            // clears it before airtime redemption, which brings this dialog back.
            fragment.pinEntered = fragment.app.settings.postalCode;
            fragment.submitTransfer();

        } else {

            // Cleared so digits from an earlier attempt do not carry over into this one.
            fragment.pinEntered = "";

            int dimension = fragment.getResources().getInteger(R.integer.dialogWidth);

            ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            AlertDialog.Builder pinDialogBuilder = new AlertDialog.Builder(wrapper);
            LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
            //inflate the enter pin layout into dialog
            View dialogView = layoutInflater.inflate(R.layout.dialog_pinentry, null);
            fragment.pinDescriptionText = dialogView.findViewById(R.id.pinDescriptionTextView);
            fragment.pinTitleText = dialogView.findViewById(R.id.dialogTitleTextView);
            fragment.pinDescriptionText.setLineSpacing(0.0F, 1.1F);
            fragment.pinDotsContainer = dialogView.findViewById(R.id.pinDotsContainer);
            // Labels 1 to 10 are set in the medium font below and labels 11 to 20 in the light
            // font.
            fragment.pinKeyLabel1 = dialogView.findViewById(R.id.pinKeyLabel1);
            fragment.pinKeyLabel2 = dialogView.findViewById(R.id.pinKeyLabel2);
            fragment.pinKeyLabel3 = dialogView.findViewById(R.id.pinKeyLabel3);
            fragment.pinKeyLabel4 = dialogView.findViewById(R.id.pinKeyLabel4);
            fragment.pinKeyLabel5 = dialogView.findViewById(R.id.pinKeyLabel5);
            fragment.pinKeyLabel6 = dialogView.findViewById(R.id.pinKeyLabel6);
            fragment.pinKeyLabel7 = dialogView.findViewById(R.id.pinKeyLabel7);
            fragment.pinKeyLabel8 = dialogView.findViewById(R.id.pinKeyLabel8);
            fragment.pinKeyLabel9 = dialogView.findViewById(R.id.pinKeyLabel9);
            fragment.pinKeyLabel10 = dialogView.findViewById(R.id.pinKeyLabel10);
            ImageView pinKeyImg = dialogView.findViewById(R.id.pinKeyImg); //not used


            fragment.pinKeyLabel11 = dialogView.findViewById(R.id.pinKeyLabel11);
            fragment.pinKeyLabel12 = dialogView.findViewById(R.id.pinKeyLabel12);
            fragment.pinKeyLabel13 = dialogView.findViewById(R.id.pinKeyLabel13);
            fragment.pinKeyLabel14 = dialogView.findViewById(R.id.pinKeyLabel14);
            fragment.pinKeyLabel15 = dialogView.findViewById(R.id.pinKeyLabel15);
            fragment.pinKeyLabel16 = dialogView.findViewById(R.id.pinKeyLabel16);
            fragment.pinKeyLabel17 = dialogView.findViewById(R.id.pinKeyLabel17);
            fragment.pinKeyLabel18 = dialogView.findViewById(R.id.pinKeyLabel18);
            fragment.pinKeyLabel19 = dialogView.findViewById(R.id.pinKeyLabel19);
            fragment.pinKeyLabel20 = dialogView.findViewById(R.id.pinKeyLabel20);
            fragment.pinKeyBackspaceLayout = dialogView.findViewById(R.id.pinKeyBackspaceLayout);
            fragment.pinKey0Layout = dialogView.findViewById(R.id.keyLayout0);
            fragment.pinKey1Layout = dialogView.findViewById(R.id.keyLayout1);
            fragment.pinKey2Layout = dialogView.findViewById(R.id.keyLayout2);
            fragment.pinKey3Layout = dialogView.findViewById(R.id.keyLayout3);
            fragment.pinKey4Layout = dialogView.findViewById(R.id.keyLayout4);
            fragment.pinKey5Layout = dialogView.findViewById(R.id.keyLayout5);
            fragment.pinKey6Layout = dialogView.findViewById(R.id.keyLayout6);
            fragment.pinKey7Layout = dialogView.findViewById(R.id.keyLayout7);
            LinearLayout pinFooterLayout = dialogView.findViewById(R.id.pinFooterLayout); //not used
            fragment.pinKey8Layout = dialogView.findViewById(R.id.keyLayout8);
            fragment.pinKey9Layout = dialogView.findViewById(R.id.keyLayout9);
            fragment.pinSubmitButton = dialogView.findViewById(R.id.pinSubmitButton);


            fragment.pinKeyLabel1.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel2.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel3.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel4.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel5.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel6.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel7.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel8.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel9.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel10.setTypeface(fragment.mediumFont);
            fragment.pinKeyLabel11.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel12.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel13.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel14.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel15.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel16.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel17.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel18.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel19.setTypeface(fragment.lightFont);
            fragment.pinKeyLabel20.setTypeface(fragment.lightFont);
            fragment.pinDescriptionText.setTypeface(fragment.lightFont);
            fragment.pinTitleText.setTypeface(fragment.regularFont);
            String dialogTitle = "Enter PIN";
            fragment.pinTitleText.setText(dialogTitle);

            // The backspace key gets action code 21, each digit key gets its own digit as its
            // code, and submit gets 11. SendMoneyClickListener decides what each code does.
            fragment.pinKeyBackspaceLayout.setOnClickListener(new SendMoneyClickListener(fragment, 21));

            fragment.pinKey0Layout.setOnClickListener(new SendMoneyClickListener(fragment, 0));

            fragment.pinKey1Layout.setOnClickListener(new SendMoneyClickListener(fragment, 1));

            fragment.pinKey2Layout.setOnClickListener(new SendMoneyClickListener(fragment, 2));

            fragment.pinKey3Layout.setOnClickListener(new SendMoneyClickListener(fragment, 3));

            fragment.pinKey4Layout.setOnClickListener(new SendMoneyClickListener(fragment, 4));

            fragment.pinKey5Layout.setOnClickListener(new SendMoneyClickListener(fragment, 5));

            fragment.pinKey6Layout.setOnClickListener(new SendMoneyClickListener(fragment, 6));

            fragment.pinKey7Layout.setOnClickListener(new SendMoneyClickListener(fragment, 7));

            fragment.pinKey8Layout.setOnClickListener(new SendMoneyClickListener(fragment, 8));

            fragment.pinKey9Layout.setOnClickListener(new SendMoneyClickListener(fragment, 9));

            fragment.pinSubmitButton.setOnClickListener(new SendMoneyClickListener(fragment, 11));

            pinDialogBuilder.setView(dialogView);
            // Stored in pinDialog so that submitTransfer can dismiss it once a PIN is submitted.
            fragment.pinDialog = pinDialogBuilder.create();
            WindowManager.LayoutParams windowParams = fragment.pinDialog.getWindow().getAttributes();

            // Unlike the picker and error dialogs, this one keeps a dimmed backdrop behind it.
            fragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // FLAG_FULLSCREEN hides the status bar while
            // the PIN is entered.
            fragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            fragment.pinDialog.getWindow().setAttributes(windowParams);
            fragment.pinDialog.show();
        }

    }

    /**
     * Shows an error dialog saying the authorization code did not arrive in time, with RETRY and
     * CANCEL buttons.
     */
    public static void showAuthorizationError(MasterPassTransferFragment fragment) {

        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(wrapper);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_error, null);
        TextView dialogTitleText = dialogView.findViewById(R.id.titleTextView);
        TextView dialogMessageText = dialogView.findViewById(R.id.messageTextView);
        TextView primaryButton = dialogView.findViewById(R.id.primaryButton);
        TextView secondaryButton = dialogView.findViewById(R.id.secondaryButton);

        String titleText = "Oops!";
        String errorMessage = "Seems like we did not receive the Authorization Code in time.";
        DialogHelper.setTitleAndMessage(errorMessage, dialogMessageText, dialogTitleText, titleText);
        primaryButton.setText("RETRY");
        secondaryButton.setText("CANCEL");
        dialogTitleText.setTypeface(fragment.regularFont);
        dialogMessageText.setTypeface(fragment.lightFont);
        primaryButton.setTypeface(fragment.lightFont);
        secondaryButton.setTypeface(fragment.lightFont);
        // The result is kept in retryDialog so it stays reachable from the fragment after this
        // method returns.
        fragment.retryDialog = DialogHelper.createDialog(dialogMessageText, 0.0F, 1.4F, errorDialogBuilder, dialogView);
        Window window = fragment.retryDialog.getWindow();
        WindowManager.LayoutParams windowParams = fragment.retryDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.retryDialog.setCancelable(true);
        fragment.retryDialog.setCanceledOnTouchOutside(true);

        // RETRY reports action 13 and CANCEL reports action 14 to SendMoneyClickListener.
        primaryButton.setOnClickListener(new SendMoneyClickListener(fragment, 13));

        secondaryButton.setOnClickListener(new SendMoneyClickListener(fragment, 14));
        fragment.retryDialog.show();

    }

    /**
     * Switches the recipient to contact mode: it clears the fields, shows the default avatar and
     * opens the contacts list, asking for READ_CONTACTS first if needed.
     */
    public static void pickContact(MasterPassTransferFragment fragment) {

        fragment.recipientNumberEdit.setText("");
        fragment.recipientNameEdit.setText("");
        fragment.recipientAvatar.setImageResource(R.drawable.icon_android_men);
        fragment.recipientNumberEdit.setEnabled(true);
        // The number becomes editable while the name stays disabled, so only the number can be
        // typed by hand.
        fragment.recipientNameEdit.setEnabled(false);

        fragment.contactRadio.setChecked(true);
        fragment.myNumberRadio.setChecked(false);

        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            // The contacts screen reads these static fields, so they are set before it starts.
            ContactsListActivity.transferType = 1;
            ContactsListActivity.pendingTransfer = false;
            fragment.startActivity(new Intent(fragment.getActivity(), ContactsListActivity.class));

        } else {

            String[] permArray  = new String[1];
            permArray[0] = Manifest.permission.READ_CONTACTS;
            // Request code 7 is matched in onRequestPermissionsResult, which opens the contacts
            // list if access is granted.
            ActivityCompat.requestPermissions(fragment.getActivity(), permArray, 7);

        }

    }

    /**
     * Runs after the view exists; views from onCreateView get fonts, listeners and the first account here.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {

       super.onActivityCreated(bundle);

        app = (MyApplication) getActivity().getApplication();
        avatarWidth = getResources().getInteger(R.integer.avatarWidth);
        avatarHeight = getResources().getInteger(R.integer.avatarHeight);

        // saveDefaultAccount writes through this editor, so it must exist before an account is
        // saved.
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        // These fonts come from onCreate and these views from onCreateView; both run before this
        // method.
        fromLabel.setTypeface(regularFont);
        accountNameText.setTypeface(regularFont);
        accountNumberText.setTypeface(regularFont);
        recipientNumberEdit.setTypeface(regularFont);
        recipientNameEdit.setTypeface(regularFont);
        amountEdit.setTypeface(lightFont);
        balanceText.setTypeface(lightFont);
        sendButton.setTypeface(lightFont);
        sendButton.setText("Send");
        myNumberRadio.setTypeface(lightFont);
        contactRadio.setTypeface(lightFont);
        progressDialog = new ProgressDialog(getActivity());

       // Action codes: send is 10, bank option 15, mobile option 16, recipient avatar 17, and
       // further down my-number radio 18, contacts radio 19, account row 20.
       sendButton.setOnClickListener(new SendMoneyClickListener(this, 10));

       bankOptionLayout.setOnClickListener(new SendMoneyClickListener(this, 15));


       mobileOptionLayout.setOnClickListener(new SendMoneyClickListener(this, 16));


       recipientAvatar.setOnClickListener(new SendMoneyClickListener(this, 17));


        // With no accounts, the account row keeps the layout's text and gets no click listener.
        if (!app.settings.accounts.isEmpty()) {

            // The second setText replaces the first, so the label shows "From".
            fromLabel.setText("Me - "+app.settings.accountNumber);
           fromLabel.setText("From");
            showMyNumber();
            balanceText.setText(AppUtils.getCountryCurrency(app));
            // accountDetails must already hold accName and accNum at this point;
            // saveDefaultAccount keeps it current when the account changes.
            accountNameText.setText((CharSequence) app.settings.accountDetails.get("accName"));
            accountNumberText.setText(AppUtils.maskAccountNumber((String) app.settings.accountDetails.get("accNum")));

            if (!app.settings.imagePath.equals("")) {
                senderAvatar.setImageBitmap(AppUtils.decodeScaledImage(avatarWidth, avatarHeight, app.settings.imagePath));
            }
            accountRowLayout.setOnClickListener(new SendMoneyClickListener(this, 20));


        }

       myNumberRadio.setOnClickListener(new SendMoneyClickListener(this, 18));

       contactRadio.setOnClickListener(new SendMoneyClickListener(this, 19));

       amountEdit.addTextChangedListener(new AmountTextWatcher(this));

    }

    /**
     * Fonts load here, before onActivityCreated uses them; without them setTypeface gets null and falls back to
     * the default font.
     */
    @Override
    public final void onCreate(Bundle bundle) {

       super.onCreate(bundle);

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {

       // attachToRoot is false because the fragment's host adds the returned view itself.
       ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sendmoney2, parent, false);

        // Every field found here is used by onActivityCreated, so none may be left unassigned.
        amountEdit = rootView.findViewById(R.id.amountEditText);
        recipientNumberEdit = rootView.findViewById(R.id.recipientNumberEditText);
        recipientNameEdit = rootView.findViewById(R.id.recipientNameEditText);
        EditText noteEdit = rootView.findViewById(R.id.noteEditText); //not used
        balanceText = rootView.findViewById(R.id.balanceTextView);
        TextView createNew = rootView.findViewById(R.id.createTextView); //not used
        accountNameText = rootView.findViewById(R.id.accountNameTextView);
        accountNumberText = rootView.findViewById(R.id.accountNumberTextView);
        accountRowLayout = rootView.findViewById(R.id.accountRowLayout);
        sendButton = rootView.findViewById(R.id.sendButton);
        senderAvatar = rootView.findViewById(R.id.senderAvatar);
        bankOptionLayout = rootView.findViewById(R.id.bankOptionLayout);
        recipientAvatar = rootView.findViewById(R.id.recipientAvatar);
        mobileOptionLayout = rootView.findViewById(R.id.mobileOptionLayout);
        fromLabel = rootView.findViewById(R.id.fromTextView);
        myNumberRadio = rootView.findViewById(R.id.myNumberRadio);
        contactRadio = rootView.findViewById(R.id.contactsRadio);
        RelativeLayout headerLayout = rootView.findViewById(R.id.headerLayout); //not used

        return rootView;

    }

    /**
     * Must pair with the registration in onResume; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    @Override
    public final void onPause() {

        super.onPause();
        getActivity().unregisterReceiver(messageReceiver);

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 7:

                // Only a grant opens the list. A denial or an empty result array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ContactsListActivity.transferType = 1;
                    ContactsListActivity.pendingTransfer = false;
                    startActivity(new Intent(getActivity(), ContactsListActivity.class));

                }

            // Case 7 falls through to here, which only breaks.
            default:
                break;

        }

    }

    @Override
    public final void onResume() {

        super.onResume();

        // app is normally set in onActivityCreated; this covers resuming while it is still null.
        if (app==null) {
            app = (MyApplication) getActivity().getApplication();
        }

        // Only broadcasts carrying this action reach messageReceiver.
        IntentFilter intentFilter = new IntentFilter("KCBMpsMessage.intent.MAIN");

        // From API 26 on, registration goes with the RECEIVER_NOT_EXPORTED flag; older versions use the plain
        // call.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            getActivity().registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            getActivity().registerReceiver(messageReceiver, intentFilter);
        }

    }

    /**
     * Makes the user's own account number the recipient, with both fields locked and the my-number
     * radio checked; pickContact reverses this.
     */
    public final void showMyNumber() {

        recipientNumberEdit.setText(app.settings.accountNumber);
        recipientNameEdit.setText("My number");

        recipientNumberEdit.setEnabled(false);
        recipientNameEdit.setEnabled(false);
        myNumberRadio.setChecked(true);
        contactRadio.setChecked(false);

        if (!app.settings.imagePath.equals("")) {
            senderAvatar.setImageBitmap(AppUtils.decodeScaledImage(avatarWidth, avatarHeight, app.settings.imagePath));
        } else {
            recipientAvatar.setImageResource(R.drawable.icon_android_men);
        }
    }

    /**
     * Sends the transfer with pinEntered, or shows a toast and stops when no PIN has been entered.
     */
    public final void submitTransfer() {

        if (pinEntered.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        } else {

            if (pinDialog != null) {
                pinDialog.dismiss();
            }
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            // Whitespace is stripped before parsing; for example "1 500 " becomes "1500".
            String amountText = amountEdit.getText().toString().replaceAll("\\s+","").toString();
            // FieldUtils.parseAmount receives the "#,###" grouping format, the cleaned text and an
            // empty string; its result is kept in transferAmount.
            transferAmount = FieldUtils.parseAmount(decimalFormat, amountText, "");
            // transferNote is never assigned in this class, so the task gets whatever was set on
            // it elsewhere, or null.
            BankRequestTask task = new BankRequestTask(this, pinEntered, transferAmount, transferNote, "", 1);
            // execute receives an empty Integer array, meaning no parameters.
            task.execute(new Integer[0]);

        }
    }

}
