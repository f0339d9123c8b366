/*
 * Shows one account as a card: it inflates the card layout and caches its views, then, once the
 * activity exists, styles them and fills them from the entry of CardsActivity.cachedCards chosen
 * by the position argument. onCreate must read the position before onActivityCreated binds data,
 * and onCreateView must have filled the view fields before they are styled. The account number is
 * grouped into blocks of four, the balance is formatted with comma grouping, and three option rows
 * get click listeners bound back to this fragment.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class AccountCardFragment extends Fragment {

    /**
     * Loaded from assets in onActivityCreated; they stay null until then.
     */
    public Typeface fontLight, fontMedium, fontBold;
    public MyApplication app;
    public TextView textAccountNumber, textAccountNumberCopy, textAccountNumberBottom,
            textAccountBranch, textBalance, textBalanceCurrency, textBalanceLabel,
            textAccountName, textAccountType, labelCurrency,
            labelAvailableTitle, labelStatus, textAvailableLabel;
    public ImageView bankLogo;
    public LinearLayout layoutTransfer, layoutStatements, layoutOptions;
    /**
     * Index into CardsActivity.cachedCards, read from the arguments in onCreate; it must be a
     * valid index whenever the cache is non-empty.
     */
    public int position;
    /**
     * Untyped map for the bound account whose values are cast to String when read; accNum and
     * accName must be present Strings, while avbal may be missing or empty.
     */
    public HashMap accountMap;
    public DecimalFormat amountFormat;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.first_card, container, false);

        textAccountNumber = (TextView) root.findViewById(R.id.tv_account_no);
        textAccountNumberCopy = (TextView) root.findViewById(R.id.tv_account_no_copy);
        textAccountNumberBottom = (TextView) root.findViewById(R.id.tv_account_no_bottom);
        textAccountBranch = (TextView) root.findViewById(R.id.tv_account_branch);
        textBalance = (TextView) root.findViewById(R.id.tv_available_amount);
        textBalanceCurrency = (TextView) root.findViewById(R.id.tv_currency);
        textBalanceLabel = (TextView) root.findViewById(R.id.fixed_cur);
        textAccountName = (TextView) root.findViewById(R.id.tv_accountname);
        textAvailableLabel = (TextView) root.findViewById(R.id.tv_available_label);
        textAccountType = (TextView) root.findViewById(R.id.tv_account_type);
        layoutTransfer = (LinearLayout) root.findViewById(R.id.layout_transfer);
        layoutStatements = (LinearLayout) root.findViewById(R.id.layout_statements);
        layoutOptions = (LinearLayout) root.findViewById(R.id.layout_options);
        labelCurrency = (TextView) root.findViewById(R.id.Currency_bottom);
        labelStatus = (TextView) root.findViewById(R.id.tv_status);
        labelAvailableTitle = (TextView) root.findViewById(R.id.tv_available_title);
        bankLogo = (ImageView) root.findViewById(R.id.img_bank);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        fontLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        fontMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        app = (MyApplication) getActivity().getApplication();

        // US-locale formatter with ',' set as the grouping separator; the default US pattern keeps
        // up to three fraction digits, so 1234567.5 prints as 1,234,567.5.
        amountFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = amountFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        textBalanceLabel.setTypeface(fontBold);
        textBalance.setTypeface(fontBold);
        textAccountNumber.setTypeface(fontBold);
        textAccountNumberCopy.setTypeface(fontLight);
        textAccountName.setTypeface(fontBold);
        textBalanceCurrency.setTypeface(fontMedium);
        textAvailableLabel.setTypeface(fontMedium);
        textAccountType.setTypeface(fontMedium);
        labelCurrency.setTypeface(fontMedium);
        labelAvailableTitle.setTypeface(fontMedium);
        labelStatus.setTypeface(fontMedium);
        textAccountNumberBottom.setTypeface(fontBold);
        textAccountBranch.setTypeface(fontMedium);

        // With no cached cards there is nothing to show, so the hosting activity is closed and no
        // view is bound.
        if (CardsActivity.cachedCards == null || CardsActivity.cachedCards.isEmpty()) {
            getActivity().finish();
        } else {
            // Throws an index error if position lies outside the cached list.
            accountMap = (HashMap) CardsActivity.cachedCards.get(position);
            bankLogo.setImageResource(BankLogoHelper.getLogoResource((String) accountMap.get("accNum")));

            // Requires accNum to have at least 16 characters and keeps only the first 16, split
            // into groups of four: 1234567890123456 becomes 1234 5678 9012 3456. A shorter string
            // throws.
            String formattedAccNum = ((String) accountMap.get("accNum")).substring(0, 4) + " "
                    + ((String) accountMap.get("accNum")).substring(4, 8) + " "
                    + ((String) accountMap.get("accNum")).substring(8, 12) + " "
                    + ((String) accountMap.get("accNum")).substring(12, 16);
            // The same grouped number goes through AppUtils.maskCardNumber and is shown in all
            // three number views.
            textAccountNumber.setText(com.google.android.gms.internal.measurement.AppUtils.maskCardNumber(formattedAccNum));
            textAccountNumberCopy.setText(com.google.android.gms.internal.measurement.AppUtils.maskCardNumber(formattedAccNum));
            textAccountNumberBottom.setText(com.google.android.gms.internal.measurement.AppUtils.maskCardNumber(formattedAccNum));
            textAccountName.setText(((String) accountMap.get("accName")).toUpperCase());

            // A missing or empty avbal hides the amount, its label and its currency with
            // INVISIBLE, which keeps their layout space so the card does not shift; visibility is
            // set in both branches so the result never depends on the layout default.
            if (accountMap.get("avbal") == null || ((String) accountMap.get("avbal")).equals("")) {
                textBalanceLabel.setVisibility(View.INVISIBLE);
                textBalanceCurrency.setVisibility(View.INVISIBLE);
                textBalance.setVisibility(View.INVISIBLE);
            } else {
                // avbal must parse as a double; a non-numeric value makes parseDouble throw, and
                // nothing here catches it. Example: 2500 prints as 2,500.
                textBalance.setText(amountFormat.format(Double.parseDouble((String) accountMap.get("avbal"))));
                textBalanceLabel.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app));
                textBalanceLabel.setVisibility(View.VISIBLE);
                textBalanceCurrency.setVisibility(View.VISIBLE);
                textBalance.setVisibility(View.VISIBLE);
            }

            textBalanceCurrency.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_56));
            textAvailableLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_56));
            textAccountType.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_56));
            textAccountNumberCopy.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_56));

            // Each option row gets its own listener carrying this fragment and a distinct index 0,
            // 1 or 2.
            layoutTransfer.setOnClickListener(new AccountOptionsClickListener(this, 0));
            layoutStatements.setOnClickListener(new AccountOptionsClickListener(this, 1));
            layoutOptions.setOnClickListener(new AccountOptionsClickListener(this, 2));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated, so position is ready when the card is bound. getArguments
        // must be non-null; a missing key gives 0, the first card.
        position = getArguments().getInt("FRAGMENTPOSITION");
    }
}
