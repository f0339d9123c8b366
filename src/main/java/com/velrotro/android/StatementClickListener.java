/*
 * Routes clicks from the statement screen's views to actions on StatementFragment, with one
 * integer code per view chosen when the listener is created.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class StatementClickListener implements View.OnClickListener {
    public final int action;
    public final StatementFragment fragment;

    public StatementClickListener(StatementFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 2, 3 and 4 pass the period values 1, 2 and 5 to setPeriod and fetchStatement and
        // highlight the matching tab. Code 5 closes the PIN dialog and loads the statement only
        // when no items are loaded yet. Code 1 does nothing, and any other code closes the dialog
        // and finishes the activity.
        switch (action) {
            case 0:
                // The filter screen reads these static fields when it starts, so they are set
                // before startActivity.
                StatementFilterActivity.periodType = 2;
                StatementFilterActivity.selectedIndex = StatementFragment.selectedIndex;
                Context context = this.fragment.getActivity();
                if (this.fragment.app.settings.language.equals("FR")) {
                    StatementFilterActivity.filterTitle = context.getResources().getString(R.string.statement_filter_title_fr);
                } else {
                    StatementFilterActivity.filterTitle = "Select Duration";
                }
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), StatementFilterActivity.class));
                break;

            case 1:
                break;

            case 2:
                StatementFragment.setPeriod(this.fragment, 1);
                this.fragment.highlightPeriod(this.fragment.oneMonthTab);
                StatementFragment.fetchStatement(this.fragment, 1);
                break;

            case 3:
                StatementFragment.setPeriod(this.fragment, 2);
                this.fragment.highlightPeriod(this.fragment.threeMonthTab);
                StatementFragment.fetchStatement(this.fragment, 2);
                break;

            case 4:
                StatementFragment.setPeriod(this.fragment, 5);
                this.fragment.highlightPeriod(this.fragment.sixMonthTab);
                StatementFragment.fetchStatement(this.fragment, 5);
                break;

            case 5:
                this.fragment.pinDialog.dismiss();
                if (this.fragment.statementItems.isEmpty()) {
                    this.fragment.loadStatement();
                }
                break;

            default:
                this.fragment.pinDialog.dismiss();
                this.fragment.getActivity().finish();
                break;
        }
    }
}
