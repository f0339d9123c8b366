/*
 * Shows the linked accounts from app.settings.accounts as a checkable list and, after a passcode
 * screen returns, starts an ApiTask for the chosen account. Lifecycle order carries the setup:
 * onCreate loads the typefaces and onCreateView finds the views. onActivityCreated then builds the
 * Option entries, binds them to the list through OptionsHolder and styles the title. selectAccount
 * checks at most one entry, and onActivityResult and onResume fetch the application object again
 * if it is still null.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.tasks.OptionsHolder;

import app.task.ApiTask;

import app.insurance.ui.DispatchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import androidx.fragment.app.Fragment;

/**
 * Fragment listing the user's accounts as checkable options. Its views come from onCreateView and must exist
 * before onActivityCreated runs.
 */
public class RecipientsHelper extends Fragment {
    public MyApplication app;
    public ArrayList accounts = new ArrayList();
    public OptionsHolder accountsAdapter;
    public LinearLayout selectAllLayout;
    public String mobileNumber = "";
    public Option selectedAccount;
    public AlertDialog dialog;
    public ListView accountList;
    public Typeface lightTypeface, regularTypeface;
    public TextView titleView;

    /**
     * Unchecks every entry, checks only the one at index selected, then redraws the list. With
     * three entries and selected 1, only the second ends up checked; an index outside 0..size-1
     * leaves none checked. accountsAdapter must already be set by onActivityCreated.
     */
    public static void selectAccount(RecipientsHelper recipientsHelper, int selected) {
        for (int i = 0; i < recipientsHelper.accounts.size(); i++) {
            Option account = (Option) recipientsHelper.accounts.get(i);
            account.checked = false;
            if (i == selected) {
                account.checked = true;
            }
        }
        recipientsHelper.accountsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) getActivity().getApplication();
        Iterator it = this.app.settings.accounts.iterator();
        while (it.hasNext()) {
            HashMap accountDetails = (HashMap) it.next();
            String accName = (String) accountDetails.get("accName");
            String accNum = (String) accountDetails.get("accNum");
            Option account = new Option();
            account.name = accName;
            account.value = accNum;
            // Pre-checks the account whose number ends with
            // MvisaDashboardFragment.selectedAccount; endsWith is called on accNum, so each map
            // needs a non-null accNum.
            if (accNum.endsWith(MvisaDashboardFragment.selectedAccount)) {
                account.checked = true;
            }
            this.accounts.add(account);
        }
        getActivity();
        OptionsHolder optionsHolder = new OptionsHolder(this, this.accounts);
        this.accountsAdapter = optionsHolder;
        // accountList comes from onCreateView, which runs before onActivityCreated, so it is
        // already set here.
        this.accountList.setAdapter(optionsHolder);
        this.selectAllLayout.setOnClickListener(new DispatchClickListener(16, this));
        this.titleView.setTypeface(this.lightTypeface);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The char comparison tests only for RESULT_OK.
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            if ((resultCode != Activity.RESULT_OK ? (char) 0 : 65535) == 65535) {
                MyApplication application = this.app;
                // The ApiTask starts only when the passcode is non-empty; a null or empty passcode
                // ends the result handling without any message.
                if (application != null && application.passcode != null && application.passcode.length() > 0) {
                    String passcode = this.app.passcode;
                    this.mobileNumber = passcode;

                    // Runs on the shared thread-pool executor rather than the serial default, so
                    // it can run alongside other AsyncTasks.
                    new ApiTask(this, this.selectedAccount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaded here because onCreate runs before onActivityCreated, where lightTypeface is
        // applied to the title.
        this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        View view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_select_accounts, viewGroup, false);
        this.accountList = view.findViewById(android.R.id.list);
        this.titleView = view.findViewById(R.id.accounts_title_textview);
        this.selectAllLayout = view.findViewById(R.id.select_all_layout);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }
}
