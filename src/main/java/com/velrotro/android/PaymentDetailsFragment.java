/*
 * Runs a payment screen whose form views are bound in onCreateView, then styled and wired in
 * onActivityCreated with fonts loaded earlier in onCreate, while static helpers that take the
 * fragment build its dialogs and read and write its public fields. On the PIN path a PIN kept in
 * settings is submitted at once; otherwise a keypad dialog collects digits in pinValue, and
 * submitPin parses the amount and starts a BankRequestTask. applyPaymentDetails changes the shown
 * account and stores it encrypted in shared preferences. showPaymentStatus hands the outcome to
 * TransactionStatusActivity through its static fields and logs an analytics event. smsReceiver is
 * registered in onResume and unregistered in onPause.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Stack;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import app.view.ActionReceiver;
import app.cipher.RequestContext;
import widget.BezelImageView;

public class PaymentDetailsFragment extends Fragment
{
    /**
     * Cast to MyApplication in onActivityCreated, and again in onResume when still null; the
     * helpers read settings through it.
     */
    public MyApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Null until showPinDialog builds the keypad dialog; submitPin dismisses it only when set,
     * since the saved-PIN path submits without building it.
     */
    public AlertDialog pinDialog;
    public TextView senderLabel;
    public TextView accountName;
    public TextView accountNumber;
    public RelativeLayout accountLayout;
    public RelativeLayout sendLayout;
    public RelativeLayout receiveLayout;
    public EditText amountInput;
    public EditText reasonInput;
    public TextView currencyLabel;
    public Button payButton;
    public AlertDialog payDialog;
    public ProgressDialog progressDialog;
    public ImageView placeholderImage;
    public BezelImageView avatarImage;
    public boolean busy = false;
    public AlertDialog confirmDialog;
    /**
     * Target size for the decoded avatar bitmap, read from the balance_image_width and
     * balance_image_height integers in onActivityCreated.
     */
    public int qrWidth;
    public int qrHeight;
    public AlertDialog accountPickerDialog;
    /**
     * Reset to empty by submitPin before each bank request.
     */
    public String authReference = "";

    public Typeface fontLight;
    public Typeface fontMedium;
    public Typeface fontRegular;

    /**
     * Drawable ids for PIN dots; appendDigit pops one per digit and refills the stack when it runs
     * empty.
     */
    public final Stack pinDotImages = new Stack();
    /**
     * Entered digits as text, or the PIN from settings when one is saved; submitPin refuses an
     * empty value.
     */
    public String pinValue = "";
    public TextView pinPromptText;
    public TextView pinSubtitle;
    public LinearLayout pinKeypadLayout;
    public TextView keyLabel1;
    public TextView keyLabel2;
    public TextView keyLabel3;
    public TextView keyLabel4;
    public TextView keyLabel5;
    public TextView keyLabel6;
    public TextView keyLabel7;
    public TextView keyLabel8;
    public TextView keyLabel9;
    public TextView keyLabel0;
    public TextView keyAlpha1;
    public TextView keyAlpha2;
    public TextView keyAlpha3;
    public TextView keyAlpha4;
    public TextView keyAlpha5;
    public TextView keyAlpha6;
    public TextView keyAlpha7;
    public TextView keyAlpha8;
    public TextView keyAlpha9;
    public TextView keyAlpha0;
    public LinearLayout keyLayout1;
    public LinearLayout keyLayout2;
    public LinearLayout keyLayout3;
    public LinearLayout keyLayout4;
    public LinearLayout keyLayout5;
    public LinearLayout keyLayout6;
    public LinearLayout keyLayout7;
    public LinearLayout keyLayout8;
    public LinearLayout keyLayout9;
    public LinearLayout clearLayout;
    public LinearLayout backspaceLayout;
    public Button confirmButton;

    /**
     * Static, so it outlives this fragment instance; showPaymentStatus clears it.
     */
    public static String transactionRef = "";

    /**
     * Handed to TransactionStatusActivity as its tagCategory.
     */
    public String transactionId = "";
    public double amount;
    /**
     * 1 selects the success path in showPaymentStatus; any other value is logged as a failure and
     * leaves the host activity open.
     */
    public int statusCode;
    /**
     * Passed as is into the BankRequestTask by submitPin.
     */
    public String tokenNumber;

    /**
     * Built with a 30000 ms length, a 1000 ms interval and mode 22, holding a reference to this
     * fragment.
     */
    public final TimeoutCallbackTimer authTimer;
    /**
     * Registered for KCBRraMessage.intent.MAIN in onResume and removed in onPause, so it only gets
     * broadcasts while the fragment is resumed.
     */
    public final ActionReceiver smsReceiver;


    public PaymentDetailsFragment() {
        this.authTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 22);
        this.smsReceiver = new ActionReceiver(13, this);
    }

    /**
     * TransactionStatusActivity reads its input from static fields, so each is set before
     * startActivity; reference fills both transactionDetail and transactionReference, and the
     * status text and operation code are fixed whatever statusCode is.
     */
    public static void showPaymentStatus(PaymentDetailsFragment fragment, String reference, double amount) 
    {
        // Clears the static transactionRef so the next payment does not start with the previous
        // reference.
        transactionRef = "";
        TransactionStatusActivity.transactionType = fragment.statusCode;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = fragment.transactionId;
        TransactionStatusActivity.statusText = "PAID TO RRA";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "RRA";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // With statusCode 1 the rra_payment event carries the amount, the country currency and, if
        // a category is selected, its label; any other code logs transaction_failed with only the
        // service name.
        if (fragment.statusCode == 1) 
        {
            FirebaseAnalytics firebaseanalytics = FirebaseAnalytics.getInstance(fragment.getActivity());

            Bundle bundle = new Bundle();
            // The amount is sent as text, so 2500.0 is logged as "2500.0".
            bundle.putString("value", String.valueOf(amount));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            if(ItemGridFragment.selectedCategory != null)
                bundle.putString("expense_category", ItemGridFragment.selectedCategory.label);
            firebaseanalytics.logEvent("rra_payment", bundle);

        } else 
        {
            FirebaseAnalytics firebaseanalytics = FirebaseAnalytics.getInstance(fragment.getActivity());

            Bundle bundle = new Bundle();
            bundle.putString("service", "RRA");
            firebaseanalytics.logEvent("transaction_failed", bundle);
        }
        // Only on success is the host activity finished, after the status screen was started, so
        // it does not remain beneath it; on failure the user comes back to this form.
        if (fragment.statusCode == 1) 
        {
            fragment.getActivity().finish();
        }
    }

    /**
     * accName and accNum must be String values because of the casts; a bad accNum throws after the
     * name label has changed but before settings or preferences do.
     */
    public static void applyPaymentDetails(PaymentDetailsFragment fragment, HashMap accountDetails)
     {
        fragment.accountName.setText((CharSequence)accountDetails.get("accName"));
        // Only the display is masked; settings.accountDetails keeps the full number.
        fragment.accountNumber.setText(AppUtils.maskAccountNumber((String)accountDetails.get("accNum")));
        // The same map instance is stored, not a copy, so later changes to it by the caller show
        // up in settings too.
        fragment.app.settings.accountDetails = accountDetails;
        String accountJson = new Gson().toJson(accountDetails);
        // The serialized map is encrypted and hex-encoded before it is stored under
        // PS_DEFAULT_ACCOUNT, and commit writes synchronously. Any exception skips the store, but
        // the screen and settings.accountDetails are already updated.
        try 
        {
            RequestContext requestcontext = new RequestContext(fragment.app, 0);
            String encoded = RequestContext.toHex(requestcontext.encrypt(accountJson));
            fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encoded);
            // commit, unlike apply, blocks until the write finishes and returns whether it
            // succeeded; that result is ignored here.
            fragment.prefsEditor.commit();
            return;
        }
        catch (Exception exception) { return; }

    }
	
    /**
     * keyIndex is appended as decimal text, so index 7 turns pinValue "12" into "127"; one dot
     * view is added per call, and pinKeypadLayout must already be set by showPinDialog.
     */
    public static void appendDigit(PaymentDetailsFragment fragment, int keyIndex) 
    {
        fragment.pinValue = fragment.pinValue + String.valueOf(keyIndex);
        // Inflated against the keypad layout only for its layout params, with attachToRoot false,
        // and then added explicitly by addView below.
        View dot = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_payment_details_dot, fragment.pinKeypadLayout, false);
        ImageView imagedot = (ImageView)dot.findViewById(R.id.cardIcon);
        // Refill the dot images once all of them have been used
        if(fragment.pinDotImages.isEmpty())
        {
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images_5);
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images_4);
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images_3);
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images_2);
            // Pop returns the last pushed id first, so six digits show _6, the unsuffixed image,
            // then _2, _3, _4 and _5, and a seventh digit refills the stack and shows _6 again.
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images);
            fragment.pinDotImages.add(R.drawable.ic_pin_dot_images_6);
        }
        imagedot.setImageResource((Integer) fragment.pinDotImages.pop());
        fragment.pinKeypadLayout.addView(dot);
        return;
    }
	
    /**
     * When settings.postalCode is non-empty it is used as the PIN and submitted at once with no
     * dialog; postalCode must not be null, or equals throws.
     */
    public static void showPinDialog(PaymentDetailsFragment fragment)
    {
        String pin = fragment.app.settings.postalCode;
        if(!pin.equals("")) 
        {
            fragment.pinValue = pin;
            fragment.submitPin();
            return;
        }
        // Reset so digits typed into an earlier dialog are not carried over.
        fragment.pinValue = "";
        // result is not used
        fragment.getResources().getInteger(R.integer.payment_details_dialog_flag);

        ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contextthemewrapper);
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_details, null);
        // Views are stored on the fragment so the click listeners, which receive only the
        // fragment, can reach them later.
        fragment.pinPromptText = (TextView)view.findViewById(R.id.name);
        fragment.pinSubtitle = (TextView)view.findViewById(R.id.cashInText);
        fragment.pinPromptText.setLineSpacing(0.0f, 1.1f);
        fragment.pinKeypadLayout = (LinearLayout)view.findViewById(R.id.pin_layout);
        fragment.keyLabel1 = (TextView)view.findViewById(R.id.label1);
        fragment.keyLabel2 = (TextView)view.findViewById(R.id.label2);
        fragment.keyLabel3 = (TextView)view.findViewById(R.id.label3);
        fragment.keyLabel4 = (TextView)view.findViewById(R.id.label4);
        fragment.keyLabel5 = (TextView)view.findViewById(R.id.label5);
        fragment.keyLabel6 = (TextView)view.findViewById(R.id.label6);
        fragment.keyLabel7 = (TextView)view.findViewById(R.id.label7);
        fragment.keyLabel8 = (TextView)view.findViewById(R.id.label8);
        fragment.keyLabel9 = (TextView)view.findViewById(R.id.label9);
        fragment.keyLabel0 = (TextView)view.findViewById(R.id.label0);
        ImageView backspaceButton = (ImageView)view.findViewById(R.id.backspace);
        fragment.keyAlpha1 = (TextView)view.findViewById(R.id.alpha1);
        fragment.keyAlpha2 = (TextView)view.findViewById(R.id.alpha2);
        fragment.keyAlpha3 = (TextView)view.findViewById(R.id.alpha3);
        fragment.keyAlpha4 = (TextView)view.findViewById(R.id.alpha4);
        fragment.keyAlpha5 = (TextView)view.findViewById(R.id.alpha5);
        fragment.keyAlpha6 = (TextView)view.findViewById(R.id.alpha6);
        fragment.keyAlpha7 = (TextView)view.findViewById(R.id.alpha7);
        fragment.keyAlpha8 = (TextView)view.findViewById(R.id.alpha8);
        fragment.keyAlpha9 = (TextView)view.findViewById(R.id.alpha9);
        fragment.keyAlpha0 = (TextView)view.findViewById(R.id.alpha0);
        fragment.keyLayout1 = (LinearLayout)view.findViewById(R.id.key1);
        fragment.keyLayout2 = (LinearLayout)view.findViewById(R.id.key2);
        fragment.keyLayout3 = (LinearLayout)view.findViewById(R.id.key3);
        fragment.keyLayout4 = (LinearLayout)view.findViewById(R.id.key4);
        fragment.keyLayout5 = (LinearLayout)view.findViewById(R.id.key5);
        fragment.keyLayout6 = (LinearLayout)view.findViewById(R.id.key6);
        fragment.keyLayout7 = (LinearLayout)view.findViewById(R.id.key7);
        fragment.keyLayout8 = (LinearLayout)view.findViewById(R.id.key8);
        fragment.keyLayout9 = (LinearLayout)view.findViewById(R.id.key9);
        LinearLayout cancelLayout = (LinearLayout)view.findViewById(R.id.cancelLayout);
        fragment.clearLayout = (LinearLayout)view.findViewById(R.id.key0);
        fragment.backspaceLayout = (LinearLayout)view.findViewById(R.id.backspaceLayout);
        fragment.confirmButton = (Button)view.findViewById(R.id.confirm);
        // Digit labels use the medium face and alpha labels the light one; each face is null,
        // meaning the default, if onCreate has not run.
        fragment.keyLabel1.setTypeface(fragment.fontMedium);
        fragment.keyLabel2.setTypeface(fragment.fontMedium);
        fragment.keyLabel3.setTypeface(fragment.fontMedium);
        fragment.keyLabel4.setTypeface(fragment.fontMedium);
        fragment.keyLabel5.setTypeface(fragment.fontMedium);
        fragment.keyLabel6.setTypeface(fragment.fontMedium);
        fragment.keyLabel7.setTypeface(fragment.fontMedium);
        fragment.keyLabel8.setTypeface(fragment.fontMedium);
        fragment.keyLabel9.setTypeface(fragment.fontMedium);
        fragment.keyLabel0.setTypeface(fragment.fontMedium);
        fragment.keyAlpha1.setTypeface(fragment.fontLight);
        fragment.keyAlpha2.setTypeface(fragment.fontLight);
        fragment.keyAlpha3.setTypeface(fragment.fontLight);
        fragment.keyAlpha4.setTypeface(fragment.fontLight);
        fragment.keyAlpha5.setTypeface(fragment.fontLight);
        fragment.keyAlpha6.setTypeface(fragment.fontLight);
        fragment.keyAlpha7.setTypeface(fragment.fontLight);
        fragment.keyAlpha8.setTypeface(fragment.fontLight);
        fragment.keyAlpha9.setTypeface(fragment.fontLight);
        fragment.keyAlpha0.setTypeface(fragment.fontLight);
        fragment.pinPromptText.setTypeface(fragment.fontLight);
        fragment.pinSubtitle.setTypeface(fragment.fontRegular);
        fragment.pinSubtitle.setText("Enter PIN");
        // Listener codes 15, 16, 17, 18 and 0 to 4 go to keys one through nine, 5 to the key0
        // layout, 6 to backspace and 7 to confirm.
        fragment.keyLayout1.setOnClickListener(new PaymentDetailsClickListener(fragment, 15));
        fragment.keyLayout2.setOnClickListener(new PaymentDetailsClickListener(fragment, 16));
        fragment.keyLayout3.setOnClickListener(new PaymentDetailsClickListener(fragment, 17));
        fragment.keyLayout4.setOnClickListener(new PaymentDetailsClickListener(fragment, 18));
        fragment.keyLayout5.setOnClickListener(new PaymentDetailsClickListener(fragment, 0));
        fragment.keyLayout6.setOnClickListener(new PaymentDetailsClickListener(fragment, 1));
        fragment.keyLayout7.setOnClickListener(new PaymentDetailsClickListener(fragment, 2));
        fragment.keyLayout8.setOnClickListener(new PaymentDetailsClickListener(fragment, 3));
        fragment.keyLayout9.setOnClickListener(new PaymentDetailsClickListener(fragment, 4));
        fragment.clearLayout.setOnClickListener(new PaymentDetailsClickListener(fragment, 5));
        fragment.backspaceLayout.setOnClickListener(new PaymentDetailsClickListener(fragment, 6));
        fragment.confirmButton.setOnClickListener(new PaymentDetailsClickListener(fragment, 7));
        builder.setView(view);
        // Kept in pinDialog so submitPin can dismiss it once a PIN is entered.
        fragment.pinDialog = builder.create();
        WindowManager.LayoutParams layoutparams = fragment.pinDialog.getWindow().getAttributes();
        // Dims what is behind the dialog and hides the status bar while it is shown.
        fragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.pinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragment.pinDialog.getWindow().setAttributes(layoutparams);
        fragment.pinDialog.show();
        return;
    }

    /**
     * Asks to retry after the Authorization Code did not arrive in time; RETRY and CANCEL go to
     * listener codes 10 and 11, and back or an outside touch also closes the dialog.
     */
    public static void showRetryDialog(PaymentDetailsFragment fragment) 
    {

        ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(contextthemewrapper);
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title_text);
        TextView description = (TextView)view.findViewById(R.id.dialog_message_text);
        TextView retryButton = (TextView)view.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = (TextView)view.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", description, title, "Oops!");
        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");
        title.setTypeface(fragment.fontRegular);
        description.setTypeface(fragment.fontLight);
        retryButton.setTypeface(fragment.fontLight);
        cancelButton.setTypeface(fragment.fontLight);
        // Stored in confirmDialog so it stays reachable from the fragment after this method
        // returns.
        fragment.confirmDialog = DialogHelper.createDialog(description, 0.0f, 1.4f, builder, view);
        Window window = fragment.confirmDialog.getWindow();
        WindowManager.LayoutParams layoutparams = fragment.confirmDialog.getWindow().getAttributes();
        // Clearing the dim-behind flag turns off dimming behind the dialog.
        layoutparams.gravity = Gravity.CENTER;
        window.setAttributes(layoutparams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.confirmDialog.setCancelable(true);
        fragment.confirmDialog.setCanceledOnTouchOutside(true);
        retryButton.setOnClickListener(new PaymentDetailsClickListener(fragment, 10));
        cancelButton.setOnClickListener(new PaymentDetailsClickListener(fragment, 11));
        fragment.confirmDialog.show();
        return;
    }

    /**
     * Lists settings.accounts through a ViewModeAdapter under a Select Account header, in a dialog
     * kept in accountPickerDialog that closes on back or an outside touch.
     */
    public static void showAccountPicker(PaymentDetailsFragment fragment) 
    {
        // result is not used
        fragment.getResources().getInteger(R.integer.payment_details_dialog_flag);
        ViewModeAdapter accountlistadapter = new ViewModeAdapter(fragment, fragment.getActivity(), fragment.app.settings.accounts);

        ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contextthemewrapper);
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_payment_details, null);
        LayoutInflater layoutinflater = (LayoutInflater)fragment.getActivity().getSystemService("layout_inflater");
        View header = layoutinflater.inflate(R.layout.view_payment_details_header, null, false);
        ListView listview = (ListView)view.findViewById(R.id.list);
        // The header is added before setAdapter, which older Android versions require; it takes
        // list position 0, so adapter rows start at position 1 in ListView callbacks.
        listview.addHeaderView(header);
        listview.setAdapter(accountlistadapter);
        TextView headerText = (TextView)header.findViewById(R.id.header);
        headerText.setText("Select Account");
        headerText.setTypeface(fragment.fontRegular);
        builder.setView(view);
        fragment.accountPickerDialog = builder.create();
        Window window = fragment.accountPickerDialog.getWindow();
        WindowManager.LayoutParams layoutparams = fragment.accountPickerDialog.getWindow().getAttributes();
        layoutparams.gravity = Gravity.CENTER;
        window.setAttributes(layoutparams);
        // Unlike the PIN dialog, this one turns off dimming behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.accountPickerDialog.setCancelable(true);
        fragment.accountPickerDialog.setCanceledOnTouchOutside(true);
        fragment.accountPickerDialog.show();
        return;
    }


    /**
     * Needs the views bound in onCreateView. The fonts stay null, giving default typefaces, until
     * onCreate has run.
     */
    @Override
    public final void onActivityCreated(Bundle savedstate)
    {
        super.onActivityCreated(savedstate);
        // Must be set here, before the currency and account calls below and before any helper
        // reads settings.
        app = (MyApplication)getActivity().getApplication();
        progressDialog = new ProgressDialog(getActivity());
        qrWidth = getResources().getInteger(R.integer.balance_image_width);
        qrHeight = getResources().getInteger(R.integer.balance_image_height);
        // prefsEditor is created once and reused by applyPaymentDetails for every store.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        senderLabel.setTypeface(fontRegular);
        accountName.setTypeface(fontRegular);
        accountNumber.setTypeface(fontRegular);
        reasonInput.setTypeface(fontRegular);
        amountInput.setTypeface(fontLight);
        currencyLabel.setTypeface(fontLight);
        payButton.setTypeface(fontLight);
        // setPadding takes left, top, right, bottom, so reason_input_padding_vertical sets the
        // sides and reason_input_padding_horizontal the top and bottom.
        reasonInput.setPadding(getResources().getDimensionPixelOffset(R.dimen.reason_input_padding_vertical), getResources().getDimensionPixelOffset(R.dimen.reason_input_padding_horizontal), getResources().getDimensionPixelOffset(R.dimen.reason_input_padding_vertical), getResources().getDimensionPixelOffset(R.dimen.reason_input_padding_horizontal));
        currencyLabel.setText(AppUtils.getCountryCurrency(app));
        // Listener code 9 handles pay, 12 and 13 the send and receive rows; the account row gets
        // 14 below only when accounts exist.
        payButton.setOnClickListener(new PaymentDetailsClickListener(this, 9));
        sendLayout.setOnClickListener(new PaymentDetailsClickListener(this, 12));
        receiveLayout.setOnClickListener(new PaymentDetailsClickListener(this, 13));
        // With no accounts, accountDetails is never read and the account row gets no click
        // listener.
        if(!app.settings.accounts.isEmpty()) 
        {
            TextView textview = senderLabel;
            FieldUtils.appendAndShow(new StringBuilder("Me - "), app.settings.accountNumber, textview);
            senderLabel.setText("From");
            // accountDetails must be non-null whenever accounts is non-empty, or these lines
            // throw.
            accountName.setText((CharSequence)app.settings.accountDetails.get("accName"));
            accountNumber.setText(AppUtils.maskAccountNumber((String)app.settings.accountDetails.get("accNum")));
            // An empty imagePath means no avatar; imagePath must not be null.
            if(!app.settings.imagePath.equals("")) {
                BezelImageView accountimageview = avatarImage;
                String avatar = app.settings.imagePath;
                // Decoded to fit qrWidth by qrHeight.
                android.graphics.Bitmap bitmap = AppUtils.decodeScaledImage(qrWidth, qrHeight, avatar);
                accountimageview.setImageBitmap(bitmap);
                // The avatar and the placeholder are always shown one
                // at a time.
                avatarImage.setVisibility(View.VISIBLE);
                placeholderImage.setVisibility(View.GONE);
            } else 
            {
                avatarImage.setVisibility(View.GONE);
                placeholderImage.setVisibility(View.VISIBLE);
            }
            accountLayout.setOnClickListener(new PaymentDetailsClickListener(this, 14));
        }
        // The watcher is attached whether or not any account exists.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    @Override
    public final void onCreate(Bundle savedstate) 
    {
        super.onCreate(savedstate);
        AssetManager assetmanager = getActivity().getAssets();
        // onCreate runs before onCreateView and onActivityCreated, so the faces are ready when
        // views are styled; each call reads the font files from assets again.
        fontLight = Typeface.createFromAsset(assetmanager, "fonts/Roboto-Light.ttf");
        fontRegular = Typeface.createFromAsset(assetmanager, "fonts/Roboto-Regular.ttf");
        fontMedium = Typeface.createFromAsset(assetmanager, "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedstate) 
    {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; only fields are bound here, and styling waits for onActivityCreated.
        ViewGroup v = (ViewGroup)layoutinflater.inflate(R.layout.fragment_payment_details, viewgroup, false);
        amountInput = (EditText)v.findViewById(R.id.amount);
        reasonInput = (EditText)v.findViewById(R.id.reason);
        EditText phoneInput = (EditText)v.findViewById(R.id.phoneNumber);
        currencyLabel = (TextView)v.findViewById(R.id.bank);
        accountName = (TextView)v.findViewById(R.id.ref);
        accountNumber = (TextView)v.findViewById(R.id.accountNumber);
        accountLayout = (RelativeLayout)v.findViewById(R.id.accountLayout);
        payButton = (Button)v.findViewById(R.id.btnSend);
        placeholderImage = (ImageView)v.findViewById(R.id.cardImage);
        avatarImage = (BezelImageView)v.findViewById(R.id.avatarImage);
        sendLayout = (RelativeLayout)v.findViewById(R.id.send);
        receiveLayout = (RelativeLayout)v.findViewById(R.id.receive);
        senderLabel = (TextView)v.findViewById(R.id.paidReceivedTO);
        RelativeLayout relativelayout = (RelativeLayout)v.findViewById(R.id.announcementBox);
        return v;
    }

    /**
     * Must stay balanced with the registration in onResume. Unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public final void onPause() 
    {
        super.onPause();
        getActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    public final void onResume() 
    {
        super.onResume();
        if(app == null)
        {
            app = (MyApplication)getActivity().getApplication();
        }
        android.content.IntentFilter intentfilter = new android.content.IntentFilter("KCBRraMessage.intent.MAIN");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from smsReceiver; each
        // resume registers once and the matching pause unregisters.
        getActivity().registerReceiver(smsReceiver, intentfilter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public final void submitPin() 
    {
        // An empty PIN shows a toast and returns, leaving any keypad dialog open for more input.
        if(pinValue.equals("")) 
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // pinDialog is null when no keypad dialog was ever built, as on the saved-PIN path.
        if(pinDialog != null)
        {
            pinDialog.dismiss();
        }
        // All whitespace is stripped first, so "1 500" reaches parseAmount as "1500"; the result
        // becomes amount for the request.
        amount = FieldUtils.parseAmount(new DecimalFormat("#,###"), amountInput.getText().toString().replaceAll("\\s+", "").toString(), "");
        // authReference is cleared, then a BankRequestTask starts with the PIN, amount and
        // tokenNumber and mode 4.
        authReference = "";
        (new BankRequestTask(this, pinValue, amount, tokenNumber, "", 4)).execute(new Integer[0]);
        return;
    }
	
}
