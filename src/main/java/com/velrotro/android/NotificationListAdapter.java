/*
 * A list adapter with two row styles chosen by the final mode field. The three-argument
 * constructor sets mode 1, whose rows render AccountDetails items with either a Glide-loaded logo
 * or a coloured initial badge drawn in turn from iconStack. The two-argument constructor sets mode
 * 0, whose rows render AlertEvent items whose look depends on the event type, image URL and
 * detail. Both styles reuse row views through holder objects kept as view tags. showAlertDialog
 * builds a dialog for one alert and stores it in iconStack. Several fields hold different types
 * depending on the constructor, so each must be cast to what that constructor stored.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.FieldUtils;
import app.tasks.ClickHandler;
import widget.BezelImageView;

public final class NotificationListAdapter extends BaseAdapter {
    /**
     * Which asset each holds depends on the constructor: mode 1 keeps Roboto regular and light,
     * while mode 0 ends with Montserrat light in regularFont and Montserrat regular in lightFont.
     */
    public Typeface regularFont, lightFont;
    /**
     * Holds the DecimalFormat in mode 1 and the Montserrat bold Typeface in mode 0;
     * showAlertDialog casts it to Typeface, which succeeds only on a mode 0 adapter.
     */
    public final Object boldFont;
    /**
     * The constructors store the caller's list itself, so rows reflect later changes made to that
     * list.
     */
    public ArrayList items = new ArrayList();
    public final Context context;
    /**
     * A DecelerateInterpolator in mode 1 but the Montserrat semi-bold Typeface in mode 0, where
     * getView casts it to Typeface for the date text.
     */
    public final Object interpolator;
    /**
     * In mode 1 this is the row layout inflated in getView; in mode 0 it is set to the item count,
     * and mode 0 rows inflate a fixed layout instead.
     */
    public int layoutId;
    /**
     * 0 for alert rows, 1 for account rows; getCount, getItem, getItemId and getView switch on it.
     */
    public final int mode;
    /**
     * A Stack of drawable ids in mode 1 and null in mode 0 until showAlertDialog replaces it with
     * the AlertDialog it builds.
     */
    public Object iconStack;

    public NotificationListAdapter(FragmentActivity context, ArrayList items, DecimalFormat amountFormat) {
        this.mode = 1;
        this.iconStack = new Stack();
        this.context = context;
        this.items = items;
        this.boldFont = amountFormat;
        this.layoutId = R.layout.item_notification_list_3;
        this.regularFont =
                FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        this.interpolator = new DecelerateInterpolator();
    }

    /**
     * Mode 0 constructor: the later createFromAsset calls overwrite the first lightFont and
     * regularFont assignments, so the Montserrat fonts are what rows use.
     */
    public NotificationListAdapter(FragmentActivity context, ArrayList items) {
        this.mode = 0;
        new ArrayList();
        this.context = context;
        this.items = items;
        this.lightFont = FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.lightFont =
                Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        this.regularFont =
                Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.ttf");
        this.interpolator =
                Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-SemiBold.ttf");
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
        ArrayList currentItems = this.items;
        // layoutId stays 0 when the list is null.
        if (currentItems != null) this.layoutId = currentItems.size();
    }

    @Override
    public final int getCount() {
        // Both cases of this switch, and of those in getItem and getItemId, do the same thing, so
        // count, item and id do not depend on mode.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        switch (this.mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                {
                    NotificationViewHolder viewHolder;
                    // A null convertView means no recycled row: inflate the alert layout, look up
                    // every child once and keep them in a holder stored as the tag; recycled rows
                    // reuse that holder.
                    if (convertView == null) {
                        View view = LayoutInflater.from(this.context)
                                .inflate(R.layout.item_notification_list, parent, false);
                        viewHolder = new NotificationViewHolder();
                        viewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.item_row_layout);
                        viewHolder.titleText = (TextView) view.findViewById(R.id.dialog_title_text);
                        viewHolder.messageText = (TextView) view.findViewById(R.id.dialog_message_text);
                        viewHolder.dateText = (TextView) view.findViewById(R.id.day_label);
                        viewHolder.amountText = (TextView) view.findViewById(R.id.item_amount_text);
                        viewHolder.iconView = (ImageView) view.findViewById(R.id.item_notification_list_icon_view);
                        viewHolder.bannerView = (ImageView) view.findViewById(R.id.banner_view);
                        viewHolder.statusIcon = (ImageView) view.findViewById(R.id.item_status_icon);
                        viewHolder.imageLayout =
                                (RelativeLayout) view.findViewById(R.id.item_image_layout);
                        viewHolder.imageView = (BezelImageView) view.findViewById(R.id.item_notification_list_bezel_image_view);
                        viewHolder.actionLayout =
                                (LinearLayout) view.findViewById(R.id.item_action_layout);
                        viewHolder.captionText = (TextView) view.findViewById(R.id.caption_text);
                        viewHolder.bodyText = (TextView) view.findViewById(R.id.item_body_text);
                        view.setTag(viewHolder);
                        convertView = view;
                    } else {
                        viewHolder = (NotificationViewHolder) convertView.getTag();
                    }
                    // Fonts and spacing are reapplied on every bind; letter spacing is in ems, so
                    // 0.02 on 14sp text adds about 0.28sp per character.
                    viewHolder.titleText.setTypeface(this.lightFont);
                    viewHolder.messageText.setTypeface(this.lightFont);
                    // The cast to Typeface holds only for the mode 0 constructor, which stored
                    // Montserrat semi-bold in this field.
                    viewHolder.dateText.setTypeface((Typeface) this.interpolator);
                    viewHolder.amountText.setTypeface(this.regularFont);
                    viewHolder.bodyText.setTypeface(this.lightFont);
                    viewHolder.captionText.setTypeface(this.lightFont);
                    viewHolder.bodyText.setLetterSpacing(0.02f);
                    viewHolder.messageText.setLetterSpacing(0.01f);
                    // In mode 0 every item must be an AlertEvent, or this cast throws.
                    AlertEvent alertEvent = (AlertEvent) this.items.get(position);
                    // Any exception while setting the title, message or date, such as a null
                    // title, is swallowed, so the later fields of a recycled row keep their
                    // previous text.
                    try {
                        viewHolder.messageText.setText(alertEvent.message);
                        viewHolder.titleText.setText(
                                alertEvent.title.toUpperCase(Locale.ENGLISH));
                        // Replaces the plain message set just above with the HTML-rendered one, so
                        // markup shows as formatting.
                        viewHolder.messageText.setText(Html.fromHtml(alertEvent.message));
                        String date = alertEvent.timestamp;
                        // A timestamp in yyyy-MM-dd HH:mm:ss form is shown as abbreviated month,
                        // two-digit day and year; if parsing fails, the date text is set empty.
                        SimpleDateFormat inputFormat =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat displayFormat =
                                new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                        String formattedDate = "";
                        try {
                            formattedDate = displayFormat.format(inputFormat.parse(date));
                        } catch (ParseException e) {
                        }
                        viewHolder.dateText.setText(formattedDate);
                    } catch (Exception ignored) {
                    }
                    // This visibility is later overwritten, because every alert row sets the
                    // amount text to GONE after the type handling.
                    if (alertEvent.detail == null || alertEvent.detail.equals("")) {
                        viewHolder.amountText.setVisibility(View.GONE);
                    } else {
                        viewHolder.amountText.setVisibility(View.VISIBLE);
                    }
                    // A non-empty image URL shows the banner in place of the message and loads it
                    // with Glide; the type checks below may override both visibilities.
                    String imageUrl = alertEvent.imageUrl;
                    if (imageUrl == null || imageUrl.equals("")) {
                        viewHolder.bannerView.setVisibility(View.GONE);
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bannerView.setVisibility(View.VISIBLE);
                        viewHolder.messageText.setVisibility(View.GONE);
                        Glide.with(this.context).load(imageUrl).into(viewHolder.bannerView);
                    }
                    // The type picks the status icon and which of message, banner or image block
                    // shows; a null or empty type keeps the visibilities from the URL check and
                    // leaves the status icon and image layout as the recycled row had them.
                    String type = alertEvent.type;
                    if (type == null || type.equals("")) {
                        // do nothing
                    } else if (type.equals("MSG_ALERT")) {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_status_icon_3);
                        viewHolder.bannerView.setVisibility(View.GONE);
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                        viewHolder.imageLayout.setVisibility(View.GONE);
                    } else if (type.equals("BANNER_ALERT")) {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_status_icon_2);
                        viewHolder.bannerView.setVisibility(View.VISIBLE);
                        viewHolder.messageText.setVisibility(View.GONE);
                        viewHolder.imageLayout.setVisibility(View.GONE);
                        Glide.with(this.context).load(imageUrl).into(viewHolder.bannerView);
                    } else if (type.equals("IMG_ALERT")) {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_status_icon);
                        viewHolder.bannerView.setVisibility(View.GONE);
                        viewHolder.messageText.setVisibility(View.GONE);
                        viewHolder.imageLayout.setVisibility(View.VISIBLE);
                        Glide.with(this.context).load(imageUrl).into(viewHolder.imageView);
                        viewHolder.bodyText.setText(alertEvent.message);
                    } else if (type.equals("BANNER_IMG_ALERT")) {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_status_icon);
                        viewHolder.bannerView.setVisibility(View.GONE);
                        viewHolder.messageText.setVisibility(View.GONE);
                        viewHolder.imageLayout.setVisibility(View.VISIBLE);
                        Glide.with(this.context).load(imageUrl).into(viewHolder.imageView);
                        viewHolder.bodyText.setText(alertEvent.message);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.drawable.ic_status_icon_3);
                        viewHolder.bannerView.setVisibility(View.GONE);
                        viewHolder.messageText.setVisibility(View.VISIBLE);
                        viewHolder.imageLayout.setVisibility(View.GONE);
                    }
                    // These three views are hidden on every alert row, whatever the type; their
                    // listeners are still attached below.
                    viewHolder.actionLayout.setVisibility(View.GONE);
                    viewHolder.amountText.setVisibility(View.GONE);
                    viewHolder.iconView.setVisibility(View.GONE);
                    // Each listener receives the adapter and usually the event, plus a number that
                    // distinguishes the instances attached to different views.
                    viewHolder.iconView.setOnClickListener(new AlertRowClickListener(this, alertEvent, 0));
                    viewHolder.amountText.setOnClickListener(new AlertRowClickListener(this, alertEvent, 1));
                    viewHolder.actionLayout.setOnClickListener(new AlertAdapterClickListener(this, 0));
                    // Read after binding, so this is the HTML-rendered message as plain text, or
                    // leftover text if binding threw above.
                    String message = viewHolder.messageText.getText().toString();
                    viewHolder.rowLayout.setOnClickListener(
                            new AccountActionClickListener(this, message, alertEvent, 0));
                    viewHolder.imageLayout.setOnClickListener(
                            new AccountActionClickListener(this, message, alertEvent, 1));
                    viewHolder.imageView.setOnClickListener(
                            new AccountActionClickListener(this, message, alertEvent, 2));

                    return convertView;
                }
            default:
                {
                    BillerRowViewHolder rowHolder;
                    // Inflates the layout held in layoutId, which the mode 1 constructor sets to
                    // item_notification_list_3.
                    if (convertView == null) {
                        View rowView = LayoutInflater.from(this.context)
                                .inflate(this.layoutId, parent, false);
                        rowHolder = new BillerRowViewHolder();
                        rowHolder.logoImage = (ImageView) rowView.findViewById(R.id.item_logo_image);
                        rowHolder.subtitleText = (TextView) rowView.findViewById(R.id.dialog_title_text);
                        rowHolder.amountText = (TextView) rowView.findViewById(R.id.dialog_message_text);
                        rowHolder.titleText = (TextView) rowView.findViewById(R.id.item_title_text);
                        rowView.setTag(rowHolder);
                        convertView = rowView;
                    } else {
                        rowHolder = (BillerRowViewHolder) convertView.getTag();
                    }
                    String accountNumber;
                    String logoUrl;
                    rowHolder.subtitleText.setTypeface(this.regularFont);
                    rowHolder.amountText.setTypeface(this.lightFont);
                    // In mode 1 every item must be an AccountDetails; its expiry field is what
                    // serves as the logo URL.
                    AccountDetails accountDetails = (AccountDetails) this.items.get(position);
                    // If expiry is empty or the text null, the logo is hidden and a coloured
                    // initial badge shows; logoUrl is assigned only when the first test fails,
                    // which is exactly when the else branch loads it with Glide.
                    if (accountDetails.expiry.equals("")
                            || (logoUrl = accountDetails.expiry).equals("null")) {
                        rowHolder.logoImage.setVisibility(View.GONE);
                        rowHolder.titleText.setVisibility(View.VISIBLE);
                        TextView titleText = rowHolder.titleText;
                        // The seven badge backgrounds are pushed in order and popped one per
                        // logo-less row, so ic_icon_stack_3, pushed last, is used first; after
                        // seven pops the stack refills and the cycle repeats, and a recycled item
                        // may get a different colour each time it is bound.
                        if (((Stack) this.iconStack).isEmpty()) {
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_2);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_7);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_4);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_5);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_6);
                            ((Stack) this.iconStack).add(R.drawable.ic_icon_stack_3);
                        }
                        titleText.setBackgroundResource(
                                ((Integer) ((Stack) this.iconStack).pop()).intValue());
                    } else {
                        rowHolder.logoImage.setVisibility(View.VISIBLE);
                        rowHolder.titleText.setVisibility(View.GONE);
                        Glide.with(this.context).load(logoUrl).into(rowHolder.logoImage);
                    }
                    // The badge shows the name's first character upper-cased, so savings gives S;
                    // a null or empty name leaves the recycled badge text unchanged.
                    String name = accountDetails.name;
                    if (name != null) {
                        if (!name.equals("")) {
                            rowHolder.titleText.setText(name.substring(0, 1).toUpperCase());
                        }
                    }
                    rowHolder.subtitleText.setText(name);
                    String description = accountDetails.description;
                    // A description that is empty or the literal string null falls back to showing
                    // only the school's account (its "acc"); a null description throws here.
                    if (description.equals("") || description.equals("null")) {
                        // Shows Acc: followed by the number; otherwise a description of Fees with
                        // account name Main reads Fees - Main.
                        accountNumber = accountDetails.number;
                        rowHolder.amountText.setText("Acc: " + accountNumber);
                    } else {
                        rowHolder.amountText.setText(description + " - " + accountDetails.accountName);
                    }
                    // Taps anywhere on the row go to ClickActionHandler with code 11 and this
                    // row's AccountDetails.
                    convertView.setOnClickListener(new ClickActionHandler(this, 11, accountDetails));
                    return convertView;
                }
        }
    }

    /**
     * Static builder for one alert's dialog: it fills the dialog layout from the arguments, styles
     * it with the adapter's fonts, stores the AlertDialog in adapter.iconStack and shows it.
     */
    public static void showAlertDialog(
            NotificationListAdapter adapter,
            String message,
            String alertType,
            String imageUrl,
            String title,
            String action) {
        // getClass() throws NullPointerException for a null adapter before any view is inflated.
        adapter.getClass();
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(adapter.context, R.style.NotificationDialogTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
        View view = LayoutInflater.from(adapter.context).inflate(R.layout.item_notification_list_2, null);
        LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.item_confirm_button);
        LinearLayout closeLayout = (LinearLayout) view.findViewById(R.id.item_cancel_button);
        TextView positiveButton = view.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = view.findViewById(R.id.dialog_negative_button);
        TextView titleView = view.findViewById(R.id.dialog_title_text);
        ImageView closeIcon = (ImageView) view.findViewById(R.id.close_icon);
        EditText hiddenText = (EditText) view.findViewById(R.id.dialog_message_text);
        // The view with the dialog_message_text id is hidden; the message goes into
        // item_message_text instead.
        hiddenText.setVisibility(View.GONE);
        EditText messageText = (EditText) view.findViewById(R.id.item_message_text);
        EditText extraText = (EditText) view.findViewById(R.id.item_extra_text);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.banner_view);
        titleView.setText(title);
        messageText.setText(MyApplication.formatHtml(message));
        // boldFont is a Typeface only for an adapter built with the two-argument constructor, so
        // the cast depends on that.
        titleView.setTypeface((Typeface) adapter.boldFont);
        positiveButton.setTypeface(adapter.lightFont);
        negativeButton.setTypeface(adapter.lightFont);
        hiddenText.setTypeface(adapter.lightFont);
        messageText.setTypeface(adapter.lightFont);
        extraText.setTypeface(adapter.lightFont);
        // Every branch sets the same formatted message; they differ only in banner and extra-text
        // visibility, banner types load imageUrl into the banner, and unknown types behave like
        // MSG_ALERT.
        if (alertType.equals("MSG_ALERT")) {
            messageText.setText(MyApplication.formatHtml(message));
            bannerImage.setVisibility(View.GONE);
            extraText.setVisibility(View.GONE);
        } else if (alertType.equals("BANNER_ALERT")) {
            messageText.setText(MyApplication.formatHtml(message));
            Glide.with(adapter.context).load(imageUrl).into(bannerImage);
            extraText.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        } else if (alertType.equals("IMG_ALERT") || alertType.equals("BANNER_IMG_ALERT")) {
            messageText.setText(MyApplication.formatHtml(message));
            extraText.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(adapter.context).load(imageUrl).into(bannerImage);
        } else {
            messageText.setText(MyApplication.formatHtml(message));
            bannerImage.setVisibility(View.GONE);
            extraText.setVisibility(View.GONE);
        }
        // A message that formats to empty text hides the message box entirely.
        if (messageText.getText().toString().equals("")) {
            messageText.setVisibility(View.GONE);
        }
        // Set after the type branches, so the extra text and close icon end up hidden for every
        // alert type.
        extraText.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        // With no action the button reads OKAY, THANKS; otherwise GO, or the third comma-separated
        // part if present, so a,b,Pay now shows Pay now while a,b shows GO.
        if (action == null || action.equals("")) {
            positiveButton.setText("OKAY, THANKS");
        } else {
            positiveButton.setText("GO");
            String[] actionParts = action.split(",");
            if (actionParts.length > 2) {
                positiveButton.setText(actionParts[2]);
            }
        }
        builder.setView(view);
        // The dialog replaces whatever iconStack held, including the badge Stack of a mode 1
        // adapter.
        adapter.iconStack = builder.create();
        Window window = ((AlertDialog) adapter.iconStack).getWindow();
        WindowManager.LayoutParams windowLayoutParams = ((AlertDialog) adapter.iconStack).getWindow().getAttributes();
        // Width is in pixels, so 400 is about 200dp on a density-2.0 screen; ColorDrawable(0) is
        // fully transparent, leaving the layout's own background visible.
        windowLayoutParams.width = 400;
        windowLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(windowLayoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        ((AlertDialog) adapter.iconStack).setCancelable(true);
        ((AlertDialog) adapter.iconStack).setCanceledOnTouchOutside(true);
        ((AlertDialog) adapter.iconStack).setTitle("");
        // Close and cancel get AlertAdapterClickListener codes 1 and 2; the confirm layout passes
        // the action string to ClickHandler with code 5.
        closeIcon.setOnClickListener(new AlertAdapterClickListener(adapter, 1));
        actionLayout.setOnClickListener(new ClickHandler(adapter, 5, action));
        closeLayout.setOnClickListener(new AlertAdapterClickListener(adapter, 2));
        ((AlertDialog) adapter.iconStack).show();
    }
}
