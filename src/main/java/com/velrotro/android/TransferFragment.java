/*
 * Lets the user enter a transfer amount, a note and an account, and shows the customer's name,
 * account number and avatar from app settings. The profile row, amount area, account field and
 * continue button get MkStandingOrderClickListener instances with actions 10, 11, 12 and 9, and
 * amount edits go to an AmountTextWatcher. The static helpers take the fragment as a parameter.
 * showDurationDialog shows a list of options, appendPinDigit records a digit and adds a dot view,
 * and openTransactionStatus fills TransactionStatusActivity's static fields and starts it. The
 * typefaces loaded in onCreate are used later, so onCreate must run first.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import java.util.Stack;

import app.tasks.OptionsHolder;
import widget.BezelImageView;
import androidx.fragment.app.Fragment;

public class TransferFragment extends Fragment {
    /**
     * Copied to TransactionStatusActivity.transactionType. A value of 1 also marks the loan
     * details screen for reload and finishes the host activity.
     */
    public int transferType;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;

    /**
     * These two hold the target size for decoding the avatar bitmap, and are read from integer
     * resources in onActivityCreated.
     */
    public int imageWidth;
    public int imageHeight;
    public int dayOfMonth;
    public MyApplication app;
    public EditText amountInput;
    public EditText noteInput;
    public EditText accountInput;
    public Button continueButton;
    public TextView nameText;
    public ImageView avatarPlaceholder;
    public TextView accountText;
    public RelativeLayout profileContainer;
    public BezelImageView avatarImage;
    public TextView fromLabel;
    public TextView dialogTitleText;
    public TextView dialogMessageText;
    public TextView keypadText1;
    public TextView keypadText2;
    public TextView keypadText3;
    public TextView keypadText4;
    public TextView keypadText5;
    public TextView keypadText6;
    public TextView keypadText7;
    public TextView keypadText8;
    public TextView keypadText9;
    public TextView keypadText10;
    public TextView keypadText11;
    public TextView keypadText12;
    public TextView keypadText13;
    public TextView keypadText14;
    public TextView keypadText15;
    public TextView keypadText16;
    public TextView keypadText17;
    public TextView keypadText18;
    public TextView keypadText19;
    public TextView keypadText20;
    public LinearLayout keypadLayout1;
    public LinearLayout keypadLayout2;
    public LinearLayout keypadLayout3;
    public LinearLayout keypadLayout4;
    public LinearLayout keypadLayout5;
    public LinearLayout keypadLayout6;
    public LinearLayout keypadLayout7;
    public LinearLayout keypadLayout8;
    public LinearLayout keypadLayout9;
    public LinearLayout keypadLayout10;
    public LinearLayout keypadLayout11;
    public Button keypadButton;
    /**
     * Editor on a private preferences file, created in onActivityCreated.
     */
    public SharedPreferences.Editor prefsEditor;
    public AlertDialog durationDialog;
    public AlertDialog pinDialog;
    public AlertDialog statusDialog;
    public RelativeLayout amountContainer;
    public AlertDialog confirmDialog;
    /**
     * The digits entered so far; appendPinDigit adds one character per call.
     */
    public String enteredPin = "";
    public double amountValue;
    public LinearLayout pinDotsLayout;
    public int durationIndex = 0;
    /**
     * Pool of dot drawables. One is popped per digit, and the pool is refilled with six when
     * empty, so the dot images repeat in a fixed cycle of six.
     */
    public final Stack pinDigitImages = new Stack();

    public static int instanceCounter;

    // The PIN dialog's widgets, set when MkStandingOrderClickListener builds the dialog (action 8).
    public TextView noResultsText;
    public TextView searchResultsLabel;
    public TextView digit0Text, digit1Text, digit2Text, digit3Text, digit4Text, digit5Text, digit6Text, digit7Text, digit8Text, digit9Text;
    public TextView digit0Label, digit1Label, digit2Label, digit3Label, digit4Label, digit5Label, digit6Label, digit7Label, digit8Label, digit9Label;
    public LinearLayout digit0Container, digit1Container, digit2Container, digit3Container, digit4Container, digit5Container, digit6Container, digit7Container, digit8Container, digit9Container;
    public LinearLayout backspaceContainer;
    public Button confirmButton;

    /**
     * Passes data to TransactionStatusActivity through its static fields rather than intent
     * extras, so all of them are set before startActivity. The detail string serves as both detail
     * and reference, the tag category is cleared, the status starts as REQUEST RECEIVED, and the
     * category is 1.
     */
    public static void openTransactionStatus(TransferFragment fragment, String detail, double amount) {
        TransactionStatusActivity.transactionType = fragment.transferType;
        TransactionStatusActivity.transactionDetail = detail;
        TransactionStatusActivity.transactionReference = detail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "REQUEST RECEIVED";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "MKSSO";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

        // Only transfer type 1 flags the loan details screen for reload and closes the host
        // activity; other types leave it open under the status screen.
        if (fragment.transferType == 1) {
            LoanDetailsActivity.needsReload = true;
            fragment.getActivity().finish();
        }

    }

    /**
     * Appends the digit as text; for example, "12" plus 3 gives "123". One dot view is then
     * inflated into pinDotsLayout, which must be non-null, and the host activity must be attached.
     */
    public static void appendPinDigit(TransferFragment fragment, int digit) {
        fragment.enteredPin = fragment.enteredPin + String.valueOf(digit);
        View pinItem = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_payment_details_dot, fragment.pinDotsLayout, false);
        ImageView pinImage = pinItem.findViewById(R.id.pin_image);

        Stack dotImages = fragment.pinDigitImages;
        // The order matters, because a Stack pops the last item pushed. The first dot uses
        // ic_pin_dot_images_6, the second ic_pin_dot_images, and so on down to ic_pin_dot_images_5
        // for the sixth; the seventh digit triggers a refill and the cycle starts again.
        if (dotImages.isEmpty()) {
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images_5));
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images_4));
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images_3));
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images_2));
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images));
            dotImages.add(Integer.valueOf(R.drawable.ic_pin_dot_images_6));
        }

        int image = ((Integer) dotImages.pop()).intValue();

        pinImage.setImageResource(image);
        fragment.pinDotsLayout.addView(pinItem);
    }

    /**
     * Builds a new dialog on each call and stores it in durationDialog, replacing any earlier one.
     * The options come from an OptionsHolder built over this fragment, under a header titled
     * "Select Duration".
     */
    public static void showDurationDialog(TransferFragment fragment) {
        /* Build and show the duration selection dialog */
        int optionsResource = fragment.getResources().getInteger(R.integer.payment_details_dialog_flag);
        OptionsHolder adapter = new OptionsHolder(fragment);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View optionsView = inflater.inflate(R.layout.view_payment_details, null);
        ListView listView = (ListView) optionsView.findViewById(R.id.dialog_list_view);

        LayoutInflater headerInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = headerInflater.inflate(R.layout.view_payment_details_header, null, false);

        // Because the header occupies list position 0, adapter rows start at position 1 in
        // item-click callbacks.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        TextView titleText = header.findViewById(R.id.view_payment_details_header_title_text);
        titleText.setText("Select Duration");
        titleText.setTypeface(fragment.regularTypeface);
        builder.setView(optionsView);
        fragment.durationDialog = builder.create();
        // create() must run first so that the dialog's window exists. Its attributes are copied,
        // set to centre gravity, and written back before show().
        Window dialogWindow = fragment.durationDialog.getWindow();
        WindowManager.LayoutParams windowAttributes = fragment.durationDialog.getWindow().getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(windowAttributes);
        // Clearing the dim-behind window flag leaves the background undimmed.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back or a tap outside the dialog closes it without a selection.
        fragment.durationDialog.setCancelable(true);
        fragment.durationDialog.setCanceledOnTouchOutside(true);
        fragment.durationDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int animDuration = this.getResources().getInteger(R.integer.bank_search_flag);

        // These typefaces are loaded once here and reused by onActivityCreated and
        // showDurationDialog.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /* Inflate main layout */
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.fragment_transfer_2, container, false);
        amountContainer = (RelativeLayout) parent.findViewById(R.id.payment_section);
        RelativeLayout noteLayout = (RelativeLayout) parent.findViewById(R.id.note_layout);
        TextView amountText = (TextView) parent.findViewById(R.id.divider_1);
        // onActivityCreated calls methods on these fields without null checks, so the layout must
        // contain each of these ids.
        amountInput = (EditText) parent.findViewById(R.id.amount_input);
        noteInput = (EditText) parent.findViewById(R.id.day_label);
        accountInput = (EditText) parent.findViewById(R.id.account_input);
        nameText = (TextView) parent.findViewById(R.id.organization_field);
        accountText = (TextView) parent.findViewById(R.id.fragment_account_field);
        profileContainer = (RelativeLayout) parent.findViewById(R.id.account_container);
        avatarPlaceholder = (ImageView) parent.findViewById(R.id.fragment_avatar_placeholder);
        avatarImage = (BezelImageView) parent.findViewById(R.id.fragment_logo_image);
        RelativeLayout typeContainer = (RelativeLayout) parent.findViewById(R.id.fragment_refresh_button);
        fromLabel = (TextView) parent.findViewById(R.id.from_label);
        continueButton = (Button) parent.findViewById(R.id.continue_button);

        return parent;

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        // The editor is opened on a private preferences file named here.
        prefsEditor = getActivity().getSharedPreferences("sampleUSERKCBMeBankPrefs", Context.MODE_PRIVATE)
                .edit();

        // Decode size for the avatar bitmap used below.
        imageWidth = getResources().getInteger(R.integer.balance_image_width);
        imageHeight = getResources().getInteger(R.integer.balance_image_height);
        amountInput.setTypeface(lightTypeface);
        noteInput.setTypeface(lightTypeface);
        accountInput.setTypeface(regularTypeface);
        continueButton.setTypeface(lightTypeface);
        com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("Me - "), app.settings.accountNumber, fromLabel);
        fromLabel.setText("From");
        nameText.setText(app.settings.customerName);
        accountText.setText(app.settings.accountNumber);

        // An empty imagePath means there is no saved avatar, so the placeholder is shown instead.
        // A null path would throw at this equals call.
        if (!app.settings.imagePath.equals("")) {
            BezelImageView imageView = avatarImage;
            String imagePath = app.settings.imagePath;
            // The image at imagePath is decoded scaled to the resource-defined width and height,
            // then shown in the bezel view.
            Bitmap bitmap = com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(imageWidth, imageHeight, imagePath);
            imageView.setImageBitmap(bitmap);

            avatarImage.setVisibility(View.VISIBLE);
            avatarPlaceholder.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.GONE);
            avatarPlaceholder.setVisibility(View.VISIBLE);
        }

        // Actions 10, 11 and 12 go to the profile row, amount area and account field, and action 9
        // to the continue button.
        profileContainer.setOnClickListener(new MkStandingOrderClickListener(this, 10));
        amountContainer.setOnClickListener(new MkStandingOrderClickListener(this, 11));
        accountInput.setOnClickListener(new MkStandingOrderClickListener(this, 12));
        continueButton.setOnClickListener(new MkStandingOrderClickListener(this, 9));
        // The watcher gets this fragment so it can act on edits to the amount field.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Restores app if it is null. During onResume the fragment is attached, so getActivity()
        // returns the host activity.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }


    }


}
