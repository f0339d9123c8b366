package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The service list of the "Transact" (BankingAltActivity, SVCCATID 0) and "SERVICES"
 * (BankingVoomaActivity, SVCCATID 1) screens. Category 0 lists the country's transactions, each
 * tile handled by DashboardTileClickListener with the index of its screen; category 1 lists the wallet
 * services, handled by WalletServiceClickListener.
 */
public class DashboardFragment extends Fragment {
    /** The service category last shown. */
    public static int lastCode;
    public MyApplication app;
    public LinearLayout tiles;

    // Labels and DashboardTileClickListener indexes per country (settings.reference).
    private static final String[] RWANDA_LABELS = {"BUY AIRTIME", "SEND MONEY", "WITHDRAW", "AIRTEL-TIGO", "MTN MONEY", "PAY BILL"};
    private static final int[] RWANDA_ACTIONS = {13, 14, 15, 16, 17, 18};
    private static final String[] UGANDA_LABELS = {"BUY AIRTIME", "CASH TRANSFERS", "WITHDRAW", "BALANCE", "MTN MONEY", "AIRTEL MONEY", "PAY BILL"};
    private static final int[] UGANDA_ACTIONS = {19, 20, 21, 22, 23, 24, 25};
    private static final String[] BURUNDI_LABELS = {"BUY AIRTIME", "BALANCE", "PAY BILL", "CASH TRANSFERS"};
    private static final int[] BURUNDI_ACTIONS = {26, 27, 28, 29};
    private static final String[] DEFAULT_LABELS = {"SEND TO M-PESA", "TRANSFER TO ACCOUNT", "SEND TO MOBILE", "LOAD CARD",
            "WITHDRAW CASH", "WITHDRAW", "BALANCE", "STATEMENT", "CASH TRANSFERS"};
    private static final int[] DEFAULT_ACTIONS = {0, 1, 3, 4, 6, 8, 10, 11, 12};
    // The wallet services, with their WalletServiceClickListener indexes.
    private static final String[] SERVICE_LABELS = {"WITHDRAW", "BUY AIRTIME", "BALANCE", "PAY BILL", "CASH TRANSFERS",
            "VOOMA WALLET", "M-PESA BUY GOODS", "AIRTEL MONEY", "T-KASH", "BUY VOOMA FLOAT", "WESTERN UNION"};
    private static final int[] SERVICE_ACTIONS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 12, 13};

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_services, container, false);
        tiles = view.findViewById(R.id.dashboard_tiles);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        int category = getArguments() != null ? getArguments().getInt("SVCCATID", 0) : 0;
        lastCode = category;
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        tiles.removeAllViews();
        if (category == 1) {
            for (int i = 0; i < SERVICE_LABELS.length; i++) {
                addTile(SERVICE_LABELS[i], font).setOnClickListener(new WalletServiceClickListener(this, SERVICE_ACTIONS[i]));
            }
            return;
        }
        String[] labels;
        int[] actions;
        String country = app.settings.reference;
        if (country.equals("250")) {
            labels = RWANDA_LABELS;
            actions = RWANDA_ACTIONS;
        } else if (country.equals("256")) {
            labels = UGANDA_LABELS;
            actions = UGANDA_ACTIONS;
        } else if (country.equals("257")) {
            labels = BURUNDI_LABELS;
            actions = BURUNDI_ACTIONS;
        } else {
            labels = DEFAULT_LABELS;
            actions = DEFAULT_ACTIONS;
        }
        for (int i = 0; i < labels.length; i++) {
            addTile(labels[i], font).setOnClickListener(new DashboardTileClickListener(this, actions[i]));
        }
    }

    private TextView addTile(String label, Typeface font) {
        TextView tile = new TextView(getActivity());
        tile.setText(label);
        tile.setTypeface(font);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tile.setPadding(padding, padding, padding, padding);
        tiles.addView(tile, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tile;
    }
}
