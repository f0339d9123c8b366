package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.task.ApiTask;

/**
 * My prepaid cards: one page per card (AccountCardFragment, SharedTabPagerAdapter type 2) with its
 * statement, load and remove actions, and buttons to add a card (CardsClickListener 0) or load
 * another card (1). Removing a card (AccountOptionsClickListener, confirmed with
 * CardsClickListener 4) asks for the PIN and sends CARDDEACT through ApiTask task 2, which then
 * drops the card from cachedCards; a failure shows the retry dialog (CardsClickListener 2 and 3).
 */
public class CardsActivity extends AppCompatActivity {
    /** The prepaid cards (account maps) the pages show. */
    public static ArrayList cachedCards = new ArrayList();
    /** The card the remove action works on. */
    public static HashMap accountCache;
    /** Set after a card was loaded elsewhere, so the cards are fetched again on return. */
    public static boolean needsRefresh;

    public MyApplication app;
    /** The request ApiTask sends: "CARDDEACT" to remove accountCache, anything else to load. */
    public String pendingRequest = "";
    /** The PIN the request goes out with; on success it becomes the session's stored PIN. */
    public String transactionId = "";
    public View cardLayout;
    public View accountLayout;
    public ViewPager viewPager;
    public SharedTabPagerAdapter cardsAdapter;
    public AlertDialog errorDialog;
    public AlertDialog confirmDialog;
    public Typeface titleTypeface, messageTypeface, buttonTypeface;

    /** The retry dialog: RETRY repeats the pending request (CardsClickListener 2), CANCEL closes it (3). */
    public static void showErrorDialog(CardsActivity host, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(host, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View dialogView = host.getLayoutInflater().inflate(R.layout.dialog_input2, null);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_text);
        TextView retryButton = (TextView) dialogView.findViewById(R.id.send_btn);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_btn);
        DialogHelper.setTitleAndMessage(message, messageView, titleView, "Sorry");
        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");
        titleView.setTypeface(host.titleTypeface);
        messageView.setTypeface(host.messageTypeface);
        retryButton.setTypeface(host.buttonTypeface);
        cancelButton.setTypeface(host.buttonTypeface);
        host.errorDialog = DialogHelper.createDialog(messageView, 0.0f, 1.3f, builder, dialogView);
        Window window = host.errorDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        host.errorDialog.setCancelable(false);
        retryButton.setOnClickListener(new CardsClickListener(host, 2));
        cancelButton.setOnClickListener(new CardsClickListener(host, 3));
        host.errorDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        setContentView(R.layout.activity_cards);
        titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        messageTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        buttonTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(messageTypeface);
        title.setText("MY CARDS");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        cardLayout = findViewById(R.id.card_layout);
        accountLayout = findViewById(R.id.account_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        cardsAdapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 2);
        viewPager.setAdapter(cardsAdapter);
        findViewById(R.id.add_card_btn).setOnClickListener(new CardsClickListener(this, 0));
        findViewById(R.id.load_card_btn).setOnClickListener(new CardsClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            loadNetWorth();
        }
    }

    /** Fetches the cards again. */
    public final void loadNetWorth() {
        pendingRequest = "NETWTH";
        verifyAndLoad();
    }

    /** A stored PIN sends the pending request at once; otherwise the passcode screen asks for it. */
    public final void verifyAndLoad() {
        if (!app.settings.postalCode.equals("")) {
            transactionId = app.settings.postalCode;
            new ApiTask(this).execute();
            return;
        }
        startActivityForResult(new Intent(this, PasscodeActivity.class), 522);
        overridePendingTransition(R.anim.slide_up_anim, R.anim.anim_nothing);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 522) {
            return;
        }
        if (resultCode == RESULT_OK && app.passcode != null && app.passcode.length() > 0) {
            transactionId = app.passcode;
            new ApiTask(this).execute();
        } else if (resultCode == RESULT_OK) {
            Toast.makeText(this, "Please enter pin", Toast.LENGTH_LONG).show();
        } else if (cachedCards.isEmpty()) {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
