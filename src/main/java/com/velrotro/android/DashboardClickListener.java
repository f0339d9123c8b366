/*
 * Routes clicks on AccountListFragment's controls back to the fragment. The action number set at
 * construction picks the branch: redraw the chart in mode 1 or 2, reload the account, close
 * errorDialog and the screen, or open the statement filter or the activity list. Branches that
 * launch a screen write static fields on the target class before calling startActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

public final class DashboardClickListener implements View.OnClickListener {
    public final int action;
    public final AccountListFragment host;

    public DashboardClickListener(AccountListFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        AccountListFragment host = this.host;
        switch (action) {
            case 0:
                HashMap hashMap = DashboardActivity.accountDetails;
                boolean refresh = AccountListFragment.needsRefresh;
                host.drawChart(1);
                return;
            case 1:
                host.errorDialog.dismiss();
                host.loadAccount();
                return;
            case 2:
                host.errorDialog.dismiss();
                // getActivity() returns null once the fragment is detached, so this branch needs
                // the fragment still attached.
                host.getActivity().finish();
                return;
            case 3:
                HashMap hashMap2 = DashboardActivity.accountDetails;
                boolean refresh2 = AccountListFragment.needsRefresh;
                host.drawChart(2);
                return;
            case 4:
                // Written before startActivity, so the filter screen is launched with periodType 1
                // and the current dateRange.kind as its selected index.
                StatementFilterActivity.periodType = 1;
                StatementFilterActivity.selectedIndex = DashboardActivity.dateRange.kind;
                StatementFilterActivity.filterTitle = "Select Duration";
                host.startActivity(new Intent(host.getActivity(), StatementFilterActivity.class));
                return;
            case 5:
                boolean refresh3 = AccountListFragment.needsRefresh;
                AccountActivityListActivity.screenTitle = "Activity";
                TransactionsChartFragment.selectedCategory = new MenuItemModel(0, 0, 0, "", R.color.textColorSecondary, R.drawable.activity);
                host.startActivity(new Intent(host.getActivity(), AccountActivityListActivity.class));
                return;
            default:
                boolean refresh4 = AccountListFragment.needsRefresh;
                // Unlike case 1, this branch reloads without dismissing errorDialog.
                host.loadAccount();
                return;
        }
    }
}
