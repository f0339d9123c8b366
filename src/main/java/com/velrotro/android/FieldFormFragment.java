package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import app.view.SelectionListener;

import com.renlelix.contacts.ContactsListActivity;

import java.util.ArrayList;
import java.util.Stack;

import widget.BezelImageView;

/**
 * Recipient details screen. The user picks an account number or a mobile number, and can enter a
 * PIN that is drawn as a row of icons.
 */
public class FieldFormFragment extends Fragment
{
    public MyApplication app;
    public TextView nameLabel, phoneLabel, idLabel, pinLabel, mobileLabel, accountLabel;
    public EditText mobileEdit, accountEdit;
    public AppCompatRadioButton accountRadio, mobileRadio;
    public CheckBox saveCheckBox;
    public BezelImageView avatarImage;
    public RelativeLayout bottomRow, contactsLayout, accountRow;
    public LinearLayout pinLayout;
    /** Rows around the account and name inputs and the bank choice; their backgrounds flag a missing entry. */
    public LinearLayout accountLayout, recipientNameLayout, bankLayout;
    /** Pickers shown for the internal and the bank transfer choice. */
    public LinearLayout internalPickerLayout, bankPickerLayout;
    public TextView bankLabel;
    public Typeface lightTypeface, regularFont, mediumFont;

    /**
     * This is static, so every instance shares it. The dialing-code check in onActivityCreated forces it back to
     * 3, and a value of 9 hides the PIN section.
     */
    public static int transferMode = 3;
    /**
     * Holds raw drawable ids. appendPinDigit pops one id per digit and refills the stack when it
     * is empty.
     */
    public final Stack iconStack = new Stack();
    public String recipientName, accountNumber;

    public FieldFormFragment()
    {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup recipientGroup = (ViewGroup) inflater.inflate(R.layout.popup_time_period_day, container, false);
        nameLabel = recipientGroup.findViewById(R.id.textViewNameRecipientDetails);
        phoneLabel = recipientGroup.findViewById(R.id.textViewPhoneRecipientDetails);
        idLabel = recipientGroup.findViewById(R.id.textViewPinOptions);
        pinLabel = recipientGroup.findViewById(R.id.textViewPin);
        accountEdit = recipientGroup.findViewById(R.id.editTextExpiryPost);
        mobileEdit = recipientGroup.findViewById(R.id.editTextMobileConfirm);
        accountRadio = recipientGroup.findViewById(R.id.RadioButtonPostpaidAccount);
        mobileRadio = recipientGroup.findViewById(R.id.RadioButtonPostpaid);
        saveCheckBox = recipientGroup.findViewById(R.id.checkBoxRecipientDetails);
        avatarImage = recipientGroup.findViewById(R.id.ImageMsisdn);
        contactsLayout = recipientGroup.findViewById(R.id.productInfo);
        mobileLabel = recipientGroup.findViewById(R.id.textViewPostpaid);
        accountLabel = recipientGroup.findViewById(R.id.textViewAccountRefBank);
        accountRow = recipientGroup.findViewById(R.id.postpaidSelection);
        pinLayout = recipientGroup.findViewById(R.id.ImageContactPhoneBook);
        bottomRow = recipientGroup.findViewById(R.id.bottomContainer);
        accountLayout = recipientGroup.findViewById(R.id.account_layout);
        recipientNameLayout = recipientGroup.findViewById(R.id.recipient_name_layout);
        bankLayout = recipientGroup.findViewById(R.id.bank_layout);
        internalPickerLayout = recipientGroup.findViewById(R.id.internal_picker_layout);
        bankPickerLayout = recipientGroup.findViewById(R.id.bank_picker_layout);
        bankLabel = recipientGroup.findViewById(R.id.bank_label);

        Spinner spinner = recipientGroup.findViewById(R.id.textViewPostpaidRefAcc);
        // onActivityCreated sets the adapter and listener on recipientSpinner, so the spinner is kept here.
        recipientSpinner = spinner;

        return recipientGroup;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onActivityCreated applies lightTypeface to the inputs, labels and radios.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();

        mobileEdit.setTypeface(lightTypeface);
        accountEdit.setTypeface(lightTypeface);
        saveCheckBox.setTypeface(lightTypeface);
        accountRadio.setTypeface(lightTypeface);
        mobileRadio.setTypeface(lightTypeface);
        mobileLabel.setTypeface(lightTypeface);
        pinLabel.setTypeface(lightTypeface);
        accountLabel.setTypeface(lightTypeface);
        // The shared listener classes pick their action from the number passed in. Here 9 is the
        // account row, 10 the contacts area, and 11 and 12 the two radios.
        accountRow.setOnClickListener(new TransferButtonListener(this, 9));
        contactsLayout.setOnClickListener(new TransferButtonListener(this, 10));
        accountEdit.addTextChangedListener(new FieldHighlightWatcher(this, 0));
        mobileEdit.addTextChangedListener(new FieldHighlightWatcher(this, 1));
        accountRadio.setOnClickListener(new TransferButtonListener(this, 11));
        mobileRadio.setOnClickListener(new TransferButtonListener(this, 12));
        saveCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(2, this));

        // The order is significant. Position 0 is the account-number option and position 1 is the
        // mobile-number option.
        ArrayList recipientSpinnerItems = new ArrayList();
        recipientSpinnerItems.add("RECIPIENT TYPE: ACCOUNT NUMBER");
        recipientSpinnerItems.add("RECIPIENT TYPE: MOBILE NUMBER");

        CountryAdapter optionsAdapter = new CountryAdapter(0, getActivity(), recipientSpinnerItems);
        recipientSpinner.setAdapter(optionsAdapter);
        optionsAdapter.notifyDataSetChanged();
        recipientSpinner.setOnItemSelectedListener(new SelectionListener(11, this));

        // For dialing codes 257, 255 and 256 the PIN section is always hidden. Both this class's
        // and UserRecipientsActivity's static mode are also forced to 3. For any other code the
        // section shows unless contactMode is 9.
        if (!app.settings.reference.equals("257") && !app.settings.reference.equals("255") && !app.settings.reference.equals("256"))
        {
            if (transferMode == 9)
            {
                pinLayout.setVisibility(View.GONE);
            }
            else
            {
                pinLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            pinLayout.setVisibility(View.GONE);
            transferMode = 3;
            UserRecipientsActivity.mode = 3;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * The picker's static transfer type and pendingTransfer are set before its activity starts.
     * Any exception during launch is swallowed, so a failure leaves the user here with no message.
     */
    public static void startContactsList(FieldFormFragment fragmentRef)
    {
        try
        {
            ContactsListActivity.transferType = 3;
            ContactsListActivity.pendingTransfer = false;
            Intent intent = new Intent(fragmentRef.getActivity(), ContactsListActivity.class);
            fragmentRef.startActivity(intent);
        }
        catch (java.lang.Exception e)
        {
        }
    }

    /**
     * An empty PIN only shows a toast. Otherwise the dialog is dismissed if one is held, and the
     * task runs on the thread pool instead of the serial AsyncTask executor.
     */
    public final void finishPinEntry()
    {
        if (pinEntry.equals(""))
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else
        {
            if (pinDialog != null)
            {
                pinDialog.dismiss();
            }

            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
    }

    /**
     * Each digit appends to pinEntered and adds one icon view to pinDots. For example, after four
     * digits pinEntered has length 4 and pinDots has gained four children. Icons pop in reverse
     * push order: user, settings, check, shop, court, gpsprocom, then the stack refills.
     */
    public static void appendDigit(FieldFormFragment fragmentRef, int digit)
    {
        fragmentRef.pinEntry = fragmentRef.pinEntry + String.valueOf(digit);
        LayoutInflater dotInflater = fragmentRef.getActivity().getLayoutInflater();
        LinearLayout dotRoot = fragmentRef.pinDots;
        View dotView = dotInflater.inflate(R.layout.list_filter_category, dotRoot, false);
        ImageView dotImage = dotView.findViewById(R.id.img_filter_category);

        Stack iconStack = fragmentRef.iconStack;

        // Refill the icons once every one has been shown
        if (iconStack.isEmpty())
        {
            iconStack.add(R.drawable.ic_gpsprocom_pro);
            iconStack.add(R.drawable.ic_court);
            iconStack.add(R.drawable.ic_shop);
            iconStack.add(R.drawable.ic_check);
            iconStack.add(R.drawable.ic_settings);
            iconStack.add(R.drawable.ic_user);
        }

        dotImage.setImageResource(((Integer) iconStack.pop()).intValue());
        fragmentRef.pinDots.addView(dotView);
    }

    /**
     * It starts as an empty string so the first digit appends cleanly and submitPin can test for
     * "".
     */
    public String pinEntry = "";
    public Spinner recipientSpinner;
    public AlertDialog pinDialog, dialog;
    public TextView headerText, digit1Text, digit2Text, digit3Text, digit4Text, digit5Text, digit6Text, promptText, digit7Text, digit8Text, digit9Text, digit0Text, subLabel1, subLabel2, subLabel3, subLabel4, subLabel5, subLabel6, subLabel7, subLabel8, subLabel9, subLabel10;
    public LinearLayout digit1Key, digit2Key, pinDots, digit3Key, digit4Key, digit5Key, digit6Key, digit7Key, digit8Key, digit9Key, digit0Key, backspaceKey;
    public Button cancelButton;
}
