package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * The app's shared dialog helpers: filling and building the alert dialogs that screens inflate
 * themselves, and a confirmation banner laid over the top of the activity whose buttons report to
 * an ActionCallback. It also holds two small helpers the screens share: amount labels and the maps
 * that make spinner rows.
 */
public final class DialogHelper {
    /** The banner's root view; hiding it closes the banner. */
    public View banner;
    public TextView titleView;
    public TextView messageView;
    /** A note line under the message, hidden until a caller fills it. */
    public TextView noteView;
    /** A picker under the message, shown only by the picker form of create. */
    public Spinner spinner;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Builds the banner and adds it at the top of the activity's content view. The confirm button
     * hides the banner and runs the callback's primary action, the cancel button only hides it.
     * An empty cancel text leaves the cancel button out.
     */
    private DialogHelper(Activity activity, final ActionCallback callback, String title, String message,
                         String confirmText, String cancelText) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.setElevation(8 * density);
        // Touches on the banner must not reach the screen below it.
        layout.setClickable(true);

        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        layout.addView(titleView);

        messageView = new TextView(activity);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setLineSpacing(0, 1.3f);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);

        noteView = new TextView(activity);
        noteView.setTextSize(13);
        noteView.setTextColor(Color.DKGRAY);
        noteView.setPadding(0, padding / 2, 0, 0);
        noteView.setVisibility(View.GONE);
        layout.addView(noteView);

        spinner = new Spinner(activity);
        spinner.setVisibility(View.GONE);
        layout.addView(spinner);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        cancelButton = newButton(activity, cancelText, padding);
        if (cancelText.isEmpty()) {
            cancelButton.setVisibility(View.GONE);
        }
        buttons.addView(cancelButton);
        confirmButton = newButton(activity, confirmText, padding);
        buttons.addView(confirmButton);
        layout.addView(buttons);

        banner = layout;
        confirmButton.setOnClickListener(v -> {
            banner.setVisibility(View.GONE);
            callback.onPrimaryAction();
        });
        cancelButton.setOnClickListener(new SwitchClickListener(0, this));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private static TextView newButton(Activity activity, String text, int padding) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setAllCaps(true);
        button.setTextSize(15);
        button.setTextColor(Color.BLACK);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    /**
     * Banner with styled buttons: each button gets an icon at its start and a text colour; the
     * message is held to maxLines lines. The caller usually puts its own listener on confirmButton.
     */
    public static DialogHelper show(Activity activity, ActionCallback callback, String title, String message,
                                    String confirmText, String cancelText, int cancelIcon, int confirmIcon,
                                    int cancelColor, int confirmColor, int maxLines) {
        DialogHelper helper = new DialogHelper(activity, callback, title, message, confirmText, cancelText);
        helper.cancelButton.setCompoundDrawablesRelativeWithIntrinsicBounds(cancelIcon, 0, 0, 0);
        helper.confirmButton.setCompoundDrawablesRelativeWithIntrinsicBounds(confirmIcon, 0, 0, 0);
        helper.cancelButton.setTextColor(ContextCompat.getColor(activity, cancelColor));
        helper.confirmButton.setTextColor(ContextCompat.getColor(activity, confirmColor));
        helper.messageView.setMaxLines(maxLines);
        return helper;
    }

    /**
     * Plain message banner: Confirm hides it and runs the callback's primary action unless the
     * caller puts its own listener on confirmButton; an empty cancel text leaves Cancel out.
     */
    public static DialogHelper show(Activity activity, ActionCallback callback, String title, String message,
                                    String confirmText, String cancelText) {
        return new DialogHelper(activity, callback, title, message, confirmText, cancelText);
    }

    /**
     * Picker banner: the spinner is shown under the message and the confirm button stays hidden
     * until the caller has filled the spinner and shows it.
     */
    public static DialogHelper create(Activity activity, ActionCallback callback, String title, String message) {
        DialogHelper helper = new DialogHelper(activity, callback, title, message, "Confirm", "Cancel");
        helper.spinner.setVisibility(View.VISIBLE);
        helper.confirmButton.setVisibility(View.GONE);
        return helper;
    }

    /** Asks the user to confirm; Confirm runs the callback's primary action. */
    public static void showConfirmDialog(Activity activity, ActionCallback callback, String title, String message) {
        new DialogHelper(activity, callback, title, message, "Confirm", "Cancel");
    }

    /**
     * Offers one action besides cancel (for example a retry after an SMS code did not arrive); the
     * action runs the callback's secondary action.
     */
    public static void showActionDialog(Activity activity, final ActionCallback callback, String title, String message,
                                        String actionText, String cancelText) {
        final DialogHelper helper = new DialogHelper(activity, callback, title, message, actionText, cancelText);
        helper.confirmButton.setOnClickListener(v -> {
            helper.banner.setVisibility(View.GONE);
            callback.onSecondaryAction();
        });
    }

    /** Fills a dialog's title and message views. */
    public static void setTitleAndMessage(CharSequence message, TextView messageView, TextView titleView, CharSequence title) {
        titleView.setText(title);
        messageView.setText(message);
    }

    /**
     * Sets the message's line spacing (extra pixels, multiplier), puts the inflated view into the
     * builder and returns the created dialog; the caller positions and shows it.
     */
    public static AlertDialog createDialog(TextView messageView, float spacingAdd, float spacingMult,
                                           AlertDialog.Builder builder, View view) {
        messageView.setLineSpacing(spacingAdd, spacingMult);
        builder.setView(view);
        return builder.create();
    }

    /** Shows an amount after its prefix, for example "KES " and "5000" give "KES 5000". */
    public static void setAmountText(String amount, StringBuilder prefix, TextView view) {
        prefix.append(amount);
        view.setText(prefix.toString());
    }

    /** A map with one entry, for a list row that is filled further by the caller. */
    public static HashMap<String, String> newMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A map with two entries, for example the prompt row that heads a spinner's list. */
    public static HashMap<String, String> newMap(String key, String value, String secondKey, String secondValue) {
        HashMap<String, String> map = newMap(key, value);
        map.put(secondKey, secondValue);
        return map;
    }
}
