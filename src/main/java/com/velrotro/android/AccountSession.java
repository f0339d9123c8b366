package com.velrotro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wallet account's mini statement (MKCSD), hosted by MkAccountStatementActivity. It asks for the
 * PIN (the session's stored PIN, else PasscodeActivity with request 522), then BackgroundTask (task
 * 6) fetches the latest rows (at most 14) into transactions, shown by TransactionHistoryAdapter as
 * kind -2 rows. A failed request shows the bank's message with RETRY.
 */
public class AccountSession extends Fragment implements ActionCallback {
    /** The PIN the statement request goes out under; BackgroundTask keeps it for the session once it works. */
    public static String pin = "";
    public MyApplication app;
    public final ArrayList transactions = new ArrayList();
    public TransactionHistoryAdapter adapter;
    public ListView listView;

    /** Shows why the statement could not be loaded; RETRY asks again. */
    public static void showError(AccountSession fragment, String message) {
        DialogHelper.showActionDialog(fragment.getActivity(), fragment, "Sorry", message, "RETRY", "CANCEL");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_statement, container, false);
        listView = (ListView) view.findViewById(R.id.wallet_statement_list);
        listView.setEmptyView(view.findViewById(R.id.wallet_statement_empty));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        adapter = new TransactionHistoryAdapter(getActivity(), app, transactions, new HashMap(), AppUtils.getAmountFormat());
        listView.setAdapter(adapter);
        loadStatement();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 522) {
            return;
        }
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // No PIN given (the pad was cancelled) closes the statement.
        if (resultCode != Activity.RESULT_OK || app.passcode == null || app.passcode.length() == 0) {
            getActivity().finish();
            return;
        }
        pin = app.passcode;
        new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /** A stored session PIN loads at once; otherwise the PIN pad asks for it first. */
    public final void loadStatement() {
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public final void onPrimaryAction() {
        getActivity().finish();
    }

    /** RETRY loads the statement again. */
    @Override
    public final void onSecondaryAction() {
        loadStatement();
    }
}
