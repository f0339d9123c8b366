/*
 * Shows a Western Union payment page in a WebView once a pin is known. onCreate styles the
 * toolbar, then takes the pin either from the stored settings or from PasscodeActivity, whose
 * result reaches onActivityResult. Both paths end in verifyPin, which starts BackgroundTask on a
 * pool thread. loadPaymentPage and showErrorDialog are static helpers that take the activity as an
 * argument and work on its public fields (webView, iframeUrl, the typefaces, errorDialog), so they
 * depend on onCreate having set those fields. The back key walks the WebView history before
 * leaving, and the up arrow closes the screen.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import androidx.core.content.ContextCompat;

public class WesternUnionActivity extends AppCompatActivity {
    public AlertDialog progressDialog;

    public MyApplication app;
    public String jwtKey;
    public String jwtToken;
    public String iframeUrl;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public Typeface boldTypeface;
    public AlertDialog errorDialog;
    public WebView webView;
    /**
     * Starts empty so that verifyPin rejects any call made before a pin has been obtained.
     */
    public String pin = "";

    public final TimeoutTimer pinTimeoutTimer = new TimeoutTimer(this, 11000L, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = (MyApplication) this.getApplication();
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor has any effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(
                ContextCompat.getColor(this, R.color.colorPrimaryDark)
        );

        this.setContentView(R.layout.activity_iframe);
        lightTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.brand_primary);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightTypeface);
        title.setText("Western Union");

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);

        webView = (WebView) this.findViewById(R.id.webview);

        // A non-empty settings.postalCode is used directly as the pin, which skips the passcode
        // screen.
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            verifyPin();
        } else {
            String accountNumber = (String) app.settings.accountDetails.get("accNum");
            // Ask for the PIN first; the result arrives in onActivityResult with request code 522
            Intent intent = new Intent(this, PasscodeActivity.class);
            this.startActivityForResult(intent, 522);
            // Applies the push animations to the transition that was just started.
            this.overridePendingTransition(R.anim.push_in, R.anim.push_out);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522) {
            // Re-reads the application object if app is unset, because the passcode is read from
            // it below.
            if (this.app == null) {
                this.app = (MyApplication) this.getApplication();
            }
            // Any other result, or a null or empty passcode, ends the activity.
            if (resultCode != RESULT_OK || this.app == null || this.app.passcode == null || this.app.passcode.length() <= 0) {
                this.finish();
            } else {
                this.pin = this.app.passcode;
                this.verifyPin();
            }
        }
    }

    /**
     * Fills the key and token into the HTML template and enables JavaScript and DOM storage. It
     * then loads iframeUrl with the URL-encoded token appended. An empty iframeUrl is first
     * replaced with the default endpoint. For example, a token a+b=c is appended as a%2Bb%3Dc, so
     * characters that have a meaning in a query string reach the server unchanged.
     */
    public static void loadPaymentPage(WesternUnionActivity activity, String publicKey, String jwtToken) {
        String template = "<!DOCTYPE html> <html> <head> <script type=\"text/javascript\" src=\"" + com.google.android.gms.internal.measurement.Endpoints.url("https://kenya-uat.wu.com/wuHosted.js") + "\"></script> </head> <body> <div id=\"root\"></div> <h1>A Web Page</h1> <p id=\"demo\">A Paragraph</p> <script type=\"text/javascript\"> WUHosted.init({ container: document.getElementById('root'), country: 'kenya', publicKey: '$PUBLIC_KEY$', jwt:'$JWT_TOKEN$', unixtime: Math.round(new Date().getTime() / 1000).toString(), lang: 'en', action: '$ACTION$', start_with_history: true }); </script> </body> </html>";
        String html = template.replace("$PUBLIC_KEY$", publicKey).replace("$JWT_TOKEN$", jwtToken);
        activity.webView.setWebViewClient(new WebViewClient());
        WebSettings settings = activity.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below only
            // satisfies the checked exception.
            String encodedToken = URLEncoder.encode(jwtToken, "utf-8");
            if (activity.iframeUrl.equals("")) {
                activity.iframeUrl = com.google.android.gms.internal.measurement.Endpoints.url("https://superapp.example:9447/mebank_v2/iframeWU?jwt=");
            }
            // A WebView keeps only the last client set, so this one replaces the plain client set
            // above before the page loads.
            activity.webView.setWebViewClient(new PageLoadClient(activity));
            activity.webView.loadUrl(activity.iframeUrl + encodedToken);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Builds a centered, non-cancelable dialog titled "Sorry" around the given message, with OK
     * and CANCEL buttons. It stores the dialog in activity.errorDialog so the button listeners can
     * reach it through the activity.
     */
    public static void showErrorDialog(WesternUnionActivity activity, String message) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_with_heading, (ViewGroup) null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView yesTV = (TextView) dialogView.findViewById(R.id.tv_yes);
        TextView noTV = (TextView) dialogView.findViewById(R.id.tv_no);
        DialogHelper.setTitleAndMessage(message, messageView, titleView, "Sorry");
        yesTV.setText("OK");
        noTV.setText("CANCEL");
        titleView.setTypeface(activity.regularTypeface);
        messageView.setTypeface(activity.lightTypeface);
        yesTV.setTypeface(activity.boldTypeface);
        noTV.setTypeface(activity.boldTypeface);
        activity.errorDialog = DialogHelper.createDialog(messageView, 0.0f, 1.3f, builder, dialogView);
        Window window = activity.errorDialog.getWindow();
        // Reads the window's current attributes and changes only gravity, so the other layout
        // settings are kept when they are written back.
        WindowManager.LayoutParams layoutParams = activity.errorDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Without the dim flag, the screen behind the dialog is not darkened.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Because back presses and outside touches are both ignored, the dialog closes only
        // through its two buttons.
        activity.errorDialog.setCancelable(false);
        activity.errorDialog.setCanceledOnTouchOutside(false);
        // One listener class serves both buttons; 0 marks OK and 1 marks CANCEL.
        yesTV.setOnClickListener(new DialogButtonListener(activity, 0));
        noTV.setOnClickListener(new DialogButtonListener(activity, 1));
        activity.errorDialog.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history. Only when there is no history left
        // does the default handling run.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * With an empty pin, it shows a toast and starts nothing. Otherwise it dismisses any progress
     * dialog and launches the background check.
     */
    public final void verifyPin() {
        if (this.pin.equals("")) {
            (Toast.makeText(WesternUnionActivity.this, "Please enter pin", Toast.LENGTH_LONG)).show();
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // Running on THREAD_POOL_EXECUTOR keeps the task from queuing behind other AsyncTasks on
        // the default serial executor.
        new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
