/*
 * A fragment that shows an amount screen built from an inflated layout and three Roboto typefaces.
 * It relies on the framework calling onCreate, onCreateView and onActivityCreated in that order:
 * the first loads the fonts, the second binds six text views into fields, and the third applies
 * the fonts and calls bindAmount to label and reveal the amount views. The static retryPending
 * flag is consumed once in onResume, which then copies the account number from the application
 * settings. showErrorDialog builds a centred, undimmed retry/cancel dialog, stores it in
 * errorDialog and gives its two buttons AmountFragmentClickListener instances with codes 2 and 3.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import com.google.android.gms.internal.measurement.AppUtils;
import app.cipher.RequestContext;

public class AmountFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; onResume clears it as soon as it reads true, so
     * setting it once triggers one pass through the retry branch.
     */
    public static boolean retryPending = false;
    /**
     * Set from the hosting activity's application in onActivityCreated, and again in onResume if
     * still null.
     */
    public MyApplication app;
    /**
     * Empty until onResume runs with retryPending set, when it takes the account number from the
     * application settings.
     */
    public String accountNumber = "";
    /**
     * Assigned by showErrorDialog each time it runs, replacing any earlier dialog reference.
     */
    public AlertDialog errorDialog;
    public final String placeholder = "";

    /**
     * Created from assets in onCreate; used by onActivityCreated for the screen and by
     * showErrorDialog for the dialog text.
     */
    public Typeface lightFont, regularFont, mediumFont;

    /**
     * Bound in onCreateView from the inflated layout; onActivityCreated and bindAmount dereference
     * them, so they are null before the view exists.
     */
    public TextView titleView, labelView, valueView, bodyView, captionView, footerView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the application class is MyApplication; any other class throws
        // ClassCastException.
        this.app = (MyApplication) this.getActivity().getApplication();
        this.getActivity()
                .getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)
                .edit();
        // Fonts are loaded in onCreate, which must run before this method or these calls set null
        // typefaces.
        this.titleView.setTypeface(this.lightFont);
        this.valueView.setTypeface(this.regularFont);
        this.labelView.setTypeface(this.lightFont);
        this.titleView.setTypeface(this.lightFont);
        this.bodyView.setTypeface(this.lightFont);
        this.captionView.setTypeface(this.mediumFont);
        // No extra spacing and a multiplier of 1.3, so a 20px line height becomes about 26px.
        this.bodyView.setLineSpacing(0.0f, 1.3f);
        // Runs last because bindAmount uses labelView, valueView, footerView and titleView, which
        // must already be bound.
        this.bindAmount();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each call reads a font file from the activity's assets, so the fragment must be attached
        // here.
        this.lightFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container adds the returned view itself; the cast needs the
        // layout root to be a ViewGroup.
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_amount, container, false);
        // findViewById returns null for an id absent from this layout, which would surface later
        // when onActivityCreated sets a typeface.
        this.titleView = (TextView) view.findViewById(R.id.fragment_amount_title_view);
        this.labelView = (TextView) view.findViewById(R.id.fragment_label_view);
        this.valueView = (TextView) view.findViewById(R.id.value_view);
        this.bodyView = (TextView) view.findViewById(R.id.fragment_body_view);
        this.captionView = (TextView) view.findViewById(R.id.caption_view);
        this.footerView = (TextView) view.findViewById(R.id.footer_view);
        RelativeLayout rowLayout = (RelativeLayout) view.findViewById(R.id.fragment_row_layout);
        ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
        RelativeLayout innerLayout = (RelativeLayout) view.findViewById(R.id.inner_layout);
        TextView innerText = (TextView) view.findViewById(R.id.inner_text);
        TextView rowText = (TextView) view.findViewById(R.id.row_text);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The application reference may still be null if onActivityCreated did not reach its assignment, so it is
        // fetched again.
        if (this.app == null) this.app = (MyApplication) this.getActivity().getApplication();
        // Check-and-clear: resetting the flag first means the next resume skips this branch unless
        // something sets it again.
        if (retryPending) {
            retryPending = false;
            MyApplication myApplication = this.app;
            this.accountNumber = myApplication.settings.accountNumber;
            // Any exception in this block, including one from the RequestContext constructor, is
            // caught and discarded, so resume carries on.
            try {
                new RequestContext(myApplication, 0);
                throw null;
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Sets up a US number format with comma grouping and shows the amount views.
     */
    public final void bindAmount() {
        // The cast relies on NumberFormat.getInstance(Locale.US) returning a DecimalFormat.
        DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = amountFormat.getDecimalFormatSymbols();
        // With ',' grouping, 1234567.5 formats as 1,234,567.5.
        decimalFormatSymbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        this.labelView.setText("Amount");
        this.footerView.setVisibility(View.VISIBLE);
        this.valueView.setVisibility(View.VISIBLE);
        this.labelView.setVisibility(View.VISIBLE);
        this.titleView.setBackgroundResource(R.drawable.bg_title_view);
    }

    /**
     * Static helper taking the fragment explicitly; the fragment must be attached, since
     * getActivity() supplies the theme context, the inflater and the network check.
     */
    public static void showErrorDialog(AmountFragment amountFragment) {
        // getClass() throws NullPointerException for a null fragment before any view work starts.
        amountFragment.getClass();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                amountFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View errorView = amountFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_proceed_cancel, null);
        TextView title = errorView.findViewById(R.id.dialog_title_text);
        TextView message = errorView.findViewById(R.id.dialog_message_text);
        TextView retryButton = errorView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = errorView.findViewById(R.id.dialog_negative_button);
        // The longer text asking the user to check the connection is chosen when AppUtils.isNetworkAvailable returns
        // true for the activity.
        DialogHelper.setTitleAndMessage(
                AppUtils.isNetworkAvailable(amountFragment.getActivity())
                        ? "An error occurred while tagging transaction. Kindly check your internet connection."
                        : "An error occurred while tagging transaction.",
                message,
                title,
                "Sorry");
        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");
        title.setTypeface(amountFragment.regularFont);
        message.setTypeface(amountFragment.lightFont);
        retryButton.setTypeface(amountFragment.mediumFont);
        cancelButton.setTypeface(amountFragment.mediumFont);
        // Passes the message view and the same 0.0 and 1.3 spacing values that onActivityCreated
        // gives bodyView, along with the builder and the inflated view.
        amountFragment.errorDialog = DialogHelper.createDialog(
                message,
                0.0f,
                1.3f,
                dialogBuilder,
                errorView);
        Window window = amountFragment.errorDialog.getWindow();
        // Gravity is changed on the window's attribute object and written back with setAttributes
        // so the change takes effect.
        WindowManager.LayoutParams layoutParams =
                amountFragment.errorDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Both a back press and a touch outside dismiss the dialog.
        amountFragment.errorDialog.setCancelable(true);
        amountFragment.errorDialog.setCanceledOnTouchOutside(true);
        // The second argument distinguishes the two listener instances: 2 for the retry button, 3
        // for cancel.
        retryButton.setOnClickListener(new AmountFragmentClickListener(amountFragment, 2));
        cancelButton.setOnClickListener(new AmountFragmentClickListener(amountFragment, 3));
        amountFragment.errorDialog.show();
    }
}
