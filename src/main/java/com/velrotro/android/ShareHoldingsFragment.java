/*
 * Shows the user's share holdings in an expandable list with a totals header and a buy footer, and
 * runs the dialog for entering shares, cost and purchase date. Lifecycle order matters: onCreate
 * loads the fonts, onCreateView finds the list, and onActivityCreated builds the adapter, header
 * and footer, loads the watch list and starts a background task. The static pendingEdit and
 * pendingHolding let other code queue a holding, which onResume then opens in the dialog in mode
 * 1. SAVE and CANCEL in that dialog go to FormSubmitClickListener and ShareHoldingsClickListener.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import androidx.fragment.app.Fragment;

public class ShareHoldingsFragment extends Fragment {
    /**
     * Shared by all instances and set together by callers to request the entry dialog on the next
     * onResume; pendingHolding also supplies the dialog's title and, outside mode 1, its prefilled
     * values.
     */
    public static boolean pendingEdit = false;
    public static StockItem pendingHolding = null;
    public MyApplication app;
    public HoldingsAdapter adapter;
    public ExpandableListView expandableList;
    public Typeface fontLight, fontMedium, fontBoldless;
    public AlertDialog confirmDialog;
    /**
     * The adapter is given this same list object, and final keeps the field from ever pointing to
     * another list.
     */
    public final ArrayList holdingsList = new ArrayList();
    public RelativeLayout layoutHolding;
    public TextView totalLabel, totalValue, balanceValue;
    public CardSettings homeCards;
    public DecimalFormat priceFormat;
    public TextView accountName, totalPriceValue, marketAbbr, totalPrice;
    public ImageView addImage;
    public final ArrayList watchList = new ArrayList();
    public AlertDialog shareDialog;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // US-locale formatter with ',' grouping, handed to the adapter for prices; 1234.5 prints
        // as 1,234.5.
        priceFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = priceFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        priceFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        getActivity().getSharedPreferences("exampleAppPrefs", Context.MODE_PRIVATE).edit();
        app = (MyApplication) getActivity().getApplication();
        homeCards = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
        Context context = getActivity();
        HoldingsAdapter holdingsAdapter = new HoldingsAdapter();
        new ArrayList();
        holdingsAdapter.context = context;
        // The adapter receives holdingsList itself, not a copy, so entries later added to the
        // field show once the adapter is refreshed.
        holdingsAdapter.groups = holdingsList;
        holdingsAdapter.app = app;
        holdingsAdapter.headerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        holdingsAdapter.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        if (holdingsList != null) {
            holdingsList.size();
        }
        holdingsAdapter.priceFormat = priceFormat;
        // Share counts print as whole numbers with comma grouping: 1234567 prints as 1,234,567,
        // and any fraction is rounded away.
        holdingsAdapter.sharesFormat = new DecimalFormat("#,###");
        adapter = holdingsAdapter;
        // Inflated with no parent because the list owns this view once it is added as a header.
        View headerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.share_header, null, false);
        layoutHolding = (RelativeLayout) headerView.findViewById(R.id.layout_holdings);
        totalValue = (TextView) headerView.findViewById(R.id.tv_account_value);
        marketAbbr = (TextView) headerView.findViewById(R.id.view_total_label);
        totalPriceValue = (TextView) headerView.findViewById(R.id.tv_avbalance);
        addImage = (ImageView) headerView.findViewById(R.id.img_add);
        totalPrice = (TextView) headerView.findViewById(R.id.tv_balance);
        totalLabel = (TextView) headerView.findViewById(R.id.Currency);
        TextView headerCaption = (TextView) headerView.findViewById(R.id.total_caption);
        balanceValue = (TextView) headerView.findViewById(R.id.tv_balance_bottom);
        // The fonts were created earlier in onCreate, which runs before this method; moving them would
        // pass null typefaces here.
        marketAbbr.setTypeface(fontLight);
        totalPriceValue.setTypeface(fontMedium);
        totalPrice.setTypeface(fontMedium);
        headerCaption.setTypeface(fontLight);
        balanceValue.setTypeface(fontLight);
        // Header and footer are attached before setAdapter at the end of this method; older
        // platform releases reject header views added after an adapter is set.
        expandableList.addHeaderView(headerView);
        View footerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.watch_list_child, null, false);
        RelativeLayout buyButton = (RelativeLayout) footerView.findViewById(R.id.buy_button);
        TextView buyLabel = (TextView) footerView.findViewById(R.id.tv_quote);
        accountName = (TextView) footerView.findViewById(R.id.tv_account_value);
        buyLabel.setTypeface(fontLight);
        // The footer's buy button uses listener index 0; the dialog's cancel button uses index 1
        // of the same class.
        buyButton.setOnClickListener(new ShareHoldingsClickListener(this, 0));
        expandableList.addFooterView(footerView);
        // Cleared first so that running this method again on the same instance, as when its view
        // is recreated, does not duplicate entries.
        watchList.clear();
        watchList.addAll(com.google.android.gms.internal.measurement.AppUtils.parsePayees(homeCards.watchListData));
        // Runs on the thread pool so it is not queued behind other AsyncTasks on the default
        // serial executor.
        new MultiModeAsyncTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        expandableList.setOnGroupClickListener(new ExpandGroupListener(3,this));
        expandableList.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.account_list, container, false);
        expandableList = (ExpandableListView) contentView.findViewById(R.id.expandableListView1);
        return contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        fontMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        fontBoldless = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // The flag is cleared before the dialog opens, so one request shows the dialog only once
        // across repeated resumes.
        if (pendingEdit && pendingHolding != null) {
            pendingEdit = false;
            showShareDialog(1);
        }
    }

    /**
     * Builds and shows the holding entry dialog; pendingHolding must be non-null on entry because
     * its name is read first. modeType 1 opens blank fields, any other value prefills shares,
     * price and date from pendingHolding, and modeType is passed on to the submit listener.
     */
    public final void showShareDialog(int modeType) {
        String holdingName = pendingHolding.name;
        // Wraps the activity in a Holo light dialog theme without action bar so the builder styles
        // the dialog with it.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_with_entry_field, null);

        TextView securityName = (TextView) dialogView.findViewById(R.id.title_alias_name);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogLabel = (TextView) dialogView.findViewById(R.id.balance_label);
        EditText inputShares = (EditText) dialogView.findViewById(R.id.et_name_entry);
        EditText inputPrice = (EditText) dialogView.findViewById(R.id.input_pin);
        EditText inputDay = (EditText) dialogView.findViewById(R.id.change_pin);
        EditText inputMonth = (EditText) dialogView.findViewById(R.id.et_pin_repeat);
        EditText inputYear = (EditText) dialogView.findViewById(R.id.et_confirm_pinn);
        TextView addLabel = (TextView) dialogView.findViewById(R.id.tv_add_name);
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel_name);

        securityName.setText(holdingName);
        title.setText("Please enter the number of shares and cost per share");
        addLabel.setText("SAVE");
        cancel.setText("CANCEL");
        securityName.setTypeface(fontMedium);
        title.setTypeface(fontLight);
        dialogLabel.setTypeface(fontLight);
        addLabel.setTypeface(fontBoldless);
        cancel.setTypeface(fontBoldless);
        //set old values
        if (pendingHolding != null) {
            if (modeType == 1) {
                inputShares.setText("");
                inputPrice.setText("");
                inputDay.setText("");
                inputMonth.setText("");
                inputYear.setText("");
            } else {
                inputShares.setText(pendingHolding.shares + "");
                inputPrice.setText(pendingHolding.buyPrice + "");
                // An empty purchase date or the literal text "null" leaves the three date fields
                // untouched.
                if (pendingHolding.purchaseDate.equals("") || pendingHolding.purchaseDate.equals("null")) {
                } else {
                    try {
                        Date purchaseDate;
                        // The date must match yyyy-MM-dd HH:mm:ss; a parse failure is swallowed
                        // and the date fields stay untouched.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        purchaseDate = sdf.parse(pendingHolding.purchaseDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(purchaseDate);
                        int day = cal.get(Calendar.DATE);
                        // Calendar months are zero-based, so 1 is added; day and month are
                        // zero-padded to two digits, so month index 2 shows as 03 and day 7 as 07.
                        int month = cal.get(Calendar.MONTH) + 1;
                        int year = cal.get(Calendar.YEAR);
                        inputDay.setText(String.format("%02d", day));
                        inputMonth.setText(String.format("%02d", month));
                        inputYear.setText(year + "");
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            inputShares.setText("");
            inputPrice.setText("");
            inputDay.setText("");
            inputMonth.setText("");
            inputYear.setText("");
        }

        shareDialog = DialogHelper.createDialog(title, 0.0f, 1.3f, dialogBuilder, dialogView);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back and touches outside the dialog both close it without saving.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        // The submit listener holds all five fields and modeType, so it reads whatever text is
        // entered at the moment SAVE is tapped.
        addLabel.setOnClickListener(new FormSubmitClickListener(this, inputShares, inputPrice, inputDay, inputMonth, inputYear, modeType));
        cancel.setOnClickListener(new ShareHoldingsClickListener(this, 1));

        shareDialog.show();
        // Watchers are attached only after the fields are filled, so the prefilled text does not
        // trigger them; the day watcher is given the month field and the month watcher the year
        // field.
        inputShares.addTextChangedListener(new EditTextFocusWatcher(inputShares, 1));
        inputPrice.addTextChangedListener(new EditTextFocusWatcher(inputPrice, 2));
        inputDay.addTextChangedListener(new AutoAdvanceTextWatcher(inputDay, inputMonth, 1));
        inputMonth.addTextChangedListener(new AutoAdvanceTextWatcher(inputMonth, inputYear, 0));
        inputYear.addTextChangedListener(new EditTextFocusWatcher(inputYear, 0));
    }
}
