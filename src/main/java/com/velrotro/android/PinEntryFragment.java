/*
 * Drives a PIN entry screen. onCreate loads three Roboto typefaces, onCreateView binds the input,
 * prompt and next button, and onActivityCreated wires listeners and reads the application and
 * preferences, relying on the lifecycle running them in that order. Digits go through addPinDigit,
 * which grows enteredPin and adds one dot image per digit, cycling through a stack of six images.
 * showMessageDialog builds a one-button message dialog styled with the same typefaces and keeps it
 * in messageDialog.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;


import java.util.Stack;

public class PinEntryFragment extends Fragment {
    public EditText pinInput;
    public TextView promptView;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public Typeface mediumTypeface;
    public Button nextButton;
    public MyApplication app;
    public FirebaseAnalytics analytics;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance within the process.
     */
    public static String savedPin = "";

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        // Changes made through this editor are stored only once apply or commit is called on it.
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // promptView comes from onCreateView and lightTypeface from onCreate, and the fragment
        // lifecycle runs both before this method.
        promptView.setTypeface(lightTypeface);

        pinInput.addTextChangedListener(new IndexedTextWatcher(0, this));

        nextButton.setOnClickListener(new PinDialogClickListener(this, 8));

        // Keeps the system soft keyboard hidden when this window takes focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_pin_entry_2, container, false);

        pinInput = rootView.findViewById(R.id.pinInput);
        promptView = rootView.findViewById(R.id.promptView);
        nextButton = rootView.findViewById(R.id.nextButton);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Repeats the lookup from onActivityCreated in case the field is still unset.
        if(app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * Needs the fragment attached to an activity, since the theme wrapper, the inflater and the
     * window all come from getActivity(). finishActivity is only handed on to the OK button's
     * listener.
     */
    public static void showMessageDialog(
            PinEntryFragment fragment, String title, String message, boolean finishActivity) {

        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);

        View confirmView = fragment.getActivity().getLayoutInflater().inflate(
                R.layout.dialog_proceed_cancel, null);

        TextView messageView = confirmView.findViewById(R.id.messageView);
        TextView titleView = confirmView.findViewById(R.id.titleView);
        TextView proceedButton = confirmView.findViewById(R.id.proceedButton);
        TextView cancelButton = confirmView.findViewById(R.id.cancelButton);

        DialogHelper.setTitleAndMessage(message, messageView, titleView, title);

        proceedButton.setText("OK");
        // Hidden so only OK shows, though it still receives a typeface below.
        cancelButton.setVisibility(View.GONE);

        titleView.setTypeface(fragment.regularTypeface);
        messageView.setTypeface(fragment.lightTypeface);
        proceedButton.setTypeface(fragment.mediumTypeface);
        cancelButton.setTypeface(fragment.mediumTypeface);

        // Replaces any earlier messageDialog reference without dismissing that dialog.
        fragment.messageDialog = DialogHelper.createDialog(
                messageView, 0.0f, 1.3f, confirmDialogBuilder, confirmView);
        final Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams layoutParams = fragment.messageDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A back press or a touch outside closes the dialog without the OK listener running.
        fragment.messageDialog.setCancelable(true);
        fragment.messageDialog.setCanceledOnTouchOutside(true);

        proceedButton.setOnClickListener(new MessageDialogPositiveClickListener(7, fragment, finishActivity));
        fragment.messageDialog.show();
    }

    /**
     * Belongs to the instance, so the image cycle carries on from digit to digit for the life of
     * this fragment.
     */
    public final Stack dotImageStack = new Stack<>();

    /**
     * Appends the digit's decimal text, e.g. enteredPin "12" with pinDigit 3 becomes "123". There
     * is no range check, so 10 would append two characters.
     */
    public static void addPinDigit(final PinEntryFragment fragment, int pinDigit) {
        fragment.enteredPin = fragment.enteredPin + String.valueOf(pinDigit);

        // Inflated against pinDotsContainer for its layout params but not attached. addView below
        // attaches it and needs the container to be non-null.
        final View dotView = fragment.getActivity().getLayoutInflater().inflate(
                R.layout.view_payment_details_dot, fragment.pinDotsContainer, false);
        final ImageView dotImage = dotView.findViewById(R.id.dotImage);

        Stack dotImageStack = fragment.dotImageStack;

        // Refill the dot images once all of them have been used
        if(dotImageStack.isEmpty()){
            // Pop returns the last pushed id first, so the order is R.drawable.ic_pin_dot_images_6, R.drawable.ic_pin_dot_images,
            // R.drawable.ic_pin_dot_images_2, R.drawable.ic_pin_dot_images_3, R.drawable.ic_pin_dot_images_4 and then 2131231167. The seventh digit refills
            // the stack and starts over.
            dotImageStack.add(R.drawable.ic_pin_dot_images_5);
            dotImageStack.add(R.drawable.ic_pin_dot_images_4);
            dotImageStack.add(R.drawable.ic_pin_dot_images_3);
            dotImageStack.add(R.drawable.ic_pin_dot_images_2);
            dotImageStack.add(R.drawable.ic_pin_dot_images);
            dotImageStack.add(R.drawable.ic_pin_dot_images_6);
        }

        // The popped Integer is unboxed to int. One image is used per call, so each run of six
        // digits uses each image once.
        dotImage.setImageResource((int) dotImageStack.pop());

        fragment.pinDotsContainer.addView(dotView);
    }

    public LinearLayout pinDotsContainer;
    public TextView hintView;
    public TextView noteView;
    public TextView accountLabelView;
    public TextView accountNumberView;
    public LinearLayout pinRowOne, pinRowTwo, pinRowThree, pinRowFour, pinRowFive, pinRowSix;
    public LinearLayout pinRowSeven, pinRowEight, pinRowNine, pinRowZero, pinRowAction;
    public TextView digit1View, digit2View, digit3View, digit4View, digit5View, digit6View;
    public TextView digit7View, digit8View, digit9View, digit0View, clearView, backspaceView;
    public TextView headerView, subtitleView, nameView, footerView;
    /**
     * Holds the digits typed so far as text.
     */
    public String enteredPin = "";
    public AlertDialog messageDialog;
    public Button submitButton;
    public TextView wrongPinView;
    public TextView lockedView;
    public AlertDialog errorDialog;
    public AlertDialog confirmDialog;

}
