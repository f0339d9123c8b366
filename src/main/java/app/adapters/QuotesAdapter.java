/*
 * Lists motor insurance quote products as rows showing provider, duration and a KES price. It also
 * offers static helpers that open the save-quote screen, the quote-questions screen or the
 * transaction status screen, and that log analytics events. The vehicle details (registration,
 * make, model, value and so on) are static fields shared by every instance. Whatever fills them
 * must do so before a helper copies them into intent extras. The quote helpers take the adapter
 * for its context, plus a product list and a position that pick the product.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.Insuarance.Activities.PrivateMotorVehicleSaveQuoteActivity;
import com.velrotro.android.Insuarance.Activities.QuoteQuestionsActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import java.util.ArrayList;

import insurance.model.MotorProductItem;
import app.view.PositionClickListener;
import app.insurance.ui.InsuranceFormFragment;

public final class QuotesAdapter extends BaseAdapter {
    public static String pendingQuoteId;
    public static int pendingRequestCode;
    public static String registration;
    public static String vehicleAge;
    public static String vehicleExpiry;
    public static String vehicleMake;
    public static String vehicleMakeName;
    public static String vehicleModel;
    public static String vehicleModelName;
    public static String vehicleTonnage;
    public static String vehicleUsage;
    public static String vehicleValue;
    public static String yearOfManufacture;
    public Context context;
    /**
     * Set from the context's application object on each getView call, so it stays null until the
     * first row is drawn. logAnalyticsEvent reads it to get the currency.
     */
    public MyApplication app;
    public SharedPreferences preferences;
    /**
     * Read from preferences in getView, and an empty string when the key is absent.
     */
    public String userEmail;
    public String savedQuoteId;
    public ArrayList quotes;
    public int selectedPosition;
    public static String numberPassengers = "";
    public ArrayList cachedItems;
    public int itemCount;

    public QuotesAdapter(Context context, ArrayList quotes) {
        this.context = context;
        this.quotes = quotes;
        this.cachedItems = new ArrayList();
    }

    static {
        // Every vehicle field and numberPassengers starts as an empty string, and
        // pendingRequestCode starts at 0. pendingQuoteId has no initializer and stays null until
        // something assigns it.
        registration = "";
        vehicleValue = "";
        yearOfManufacture = "";
        vehicleMake = "";
        vehicleModel = "";
        vehicleMakeName = "";
        vehicleModelName = "";
        vehicleExpiry = "";
        vehicleUsage = "";
        vehicleTonnage = "";
        pendingRequestCode = 0;
        vehicleAge = "";
    }

    /**
     * Differs from openQuoteQuestions in two ways. It adds normalQuestions "0" and imageQuestions
     * "[]", and it leaves InsuranceFormFragment.formMode unchanged.
     */
    public static void openSaveQuote(QuotesAdapter quotesAdapter, int position, ArrayList products) {
        Context context = quotesAdapter.context;
        Intent intent = new Intent(context, PrivateMotorVehicleSaveQuoteActivity.class);
        // The product comes from the list passed in, not from quotes, so position must index that
        // list. An out-of-range position throws before any activity starts.
        intent.putExtra("productID", ((MotorProductItem) products.get(position)).productId);
        intent.putExtra("yom", yearOfManufacture);
        intent.putExtra("vehicleMake", vehicleMake);
        intent.putExtra("vehicleModel", vehicleModel);
        intent.putExtra("vehicleValue", vehicleValue);
        intent.putExtra("registration", registration);
        intent.putExtra("vehicleExpiry", vehicleExpiry);
        intent.putExtra("vehicleUsage", vehicleUsage);
        intent.putExtra("price", ((MotorProductItem) products.get(position)).price);
        intent.putExtra("provider", ((MotorProductItem) products.get(position)).provider);
        intent.putExtra("duration", ((MotorProductItem) products.get(position)).duration);
        intent.putExtra("description", ((MotorProductItem) products.get(position)).description);
        intent.putExtra("name", ((MotorProductItem) products.get(position)).name);
        intent.putExtra("normalQuestions", "0");
        intent.putExtra("vehicleMakeName", vehicleMakeName);
        intent.putExtra("vehicleModelName", vehicleModelName);
        intent.putExtra("imageQuestions", "[]");
        intent.putExtra("vehicleTonnage", vehicleTonnage);
        intent.putExtra("numberPassengers", numberPassengers);
        intent.putExtra("vehicleAge", vehicleAge);
        context.startActivity(intent);
    }

    public static void openQuoteQuestions(QuotesAdapter quotesAdapter, int position, ArrayList products) {
        Context context = quotesAdapter.context;
        Intent intent = new Intent(context, QuoteQuestionsActivity.class);
        intent.putExtra("productID", ((MotorProductItem) products.get(position)).productId);
        intent.putExtra("yom", yearOfManufacture);
        intent.putExtra("vehicleMake", vehicleMake);
        intent.putExtra("vehicleModel", vehicleModel);
        intent.putExtra("vehicleValue", vehicleValue);
        intent.putExtra("registration", registration);
        intent.putExtra("vehicleExpiry", vehicleExpiry);
        intent.putExtra("vehicleUsage", vehicleUsage);
        intent.putExtra("price", ((MotorProductItem) products.get(position)).price);
        intent.putExtra("provider", ((MotorProductItem) products.get(position)).provider);
        intent.putExtra("duration", ((MotorProductItem) products.get(position)).duration);
        intent.putExtra("description", ((MotorProductItem) products.get(position)).description);
        intent.putExtra("name", ((MotorProductItem) products.get(position)).name);
        intent.putExtra("vehicleMakeName", vehicleMakeName);
        intent.putExtra("vehicleModelName", vehicleModelName);
        intent.putExtra("vehicleTonnage", vehicleTonnage);
        intent.putExtra("numberPassengers", numberPassengers);
        intent.putExtra("vehicleAge", vehicleAge);
        // Set before startActivity, so the mode is already in place when the questions screen
        // starts.
        InsuranceFormFragment.formMode = 2;
        context.startActivity(intent);
    }

    /**
     * Fills static fields of the status screen before starting it; the reference and the detail
     * are both the detail, and the amount is 0.
     */
    public static void openTransactionStatus(QuotesAdapter quotesAdapter, String detail) {
        quotesAdapter.getClass();
        // The status screen receives everything through these static fields, and the intent
        // carries no extras.
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = detail;
        TransactionStatusActivity.transactionReference = detail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0d;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        Context context = quotesAdapter.context;
        context.startActivity(new Intent(context, (Class<?>) TransactionStatusActivity.class));
    }

    /**
     * Status 1 logs a success event with a fixed value of 0.0, as the quotes screen does; any other
     * status logs transaction_failed with the service name.
     */
    public static void logAnalyticsEvent(QuotesAdapter quotesAdapter, int eventType, String service) {
        quotesAdapter.getClass();
        if (eventType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0d));
            // The currency depends on app, which only getView sets. A row must have been drawn
            // before this event is logged for app to be non-null.
            bundle.putString("currency", AppUtils.getCountryCurrency(quotesAdapter.app));
            FirebaseAnalytics.getInstance(quotesAdapter.context).logEvent("mobiloan_status", bundle);
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("service", service);
        FirebaseAnalytics.getInstance(quotesAdapter.context).logEvent("transaction_failed", bundle2);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The constructor stores quotes as given, so it must be non-null for the list to draw.
        return this.quotes.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.quotes.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context = this.context;
        // app, preferences and userEmail are refreshed on every row, so they reflect the most
        // recent call.
        this.app = (MyApplication) context.getApplicationContext();
        // Opens the app's private preferences file. PS_USER_INSURANCE_EMAIL falls back to an empty
        // string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        sharedPreferences.edit();
        this.userEmail = this.preferences.getString("PS_USER_INSURANCE_EMAIL", "");
        View row = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.item_quotes, (ViewGroup) null);
        ThreeFieldHolder threeFieldHolder = new ThreeFieldHolder();
        threeFieldHolder.nameView = (TextView) row.findViewById(R.id.item_quotes_name_view);
        threeFieldHolder.descriptionView = (TextView) row.findViewById(R.id.fragment_description_view);
        threeFieldHolder.priceView = (TextView) row.findViewById(R.id.fragment_amount_input);
        row.setTag(threeFieldHolder);
        threeFieldHolder.nameView.setText(((MotorProductItem) this.quotes.get(position)).provider);
        threeFieldHolder.descriptionView.setText(((MotorProductItem) this.quotes.get(position)).duration);
        // The price is always labelled KES, and the raw price string is passed to formatAmount.
        threeFieldHolder.priceView.setText("KES " + AppUtils.formatAmount(((MotorProductItem) this.quotes.get(position)).price));
        // Row taps go to PositionClickListener with the position, the code 12 and this adapter.
        row.setOnClickListener(new PositionClickListener(position, 12, this));
        return row;
    }
}
