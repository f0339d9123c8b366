/*
 * Handles taps on the statement screen's search button and its three period filters, with
 * filterIndex, fixed at construction, choosing the branch. Index 0 focuses the search field and
 * toggles the soft keyboard. Index 1, 2 and any other value reload the statement through the
 * cached PIN or the passcode screen and store "1", "3" or "6" in periodFilter. The tapped filter
 * then gets the selected background and white text, while the other two get the unselected look.
 */
package app.talteno;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrotro.android.R;

import androidx.core.content.ContextCompat;

public final class StatementFilterClickListener implements View.OnClickListener {

/**
 * 0 is search, 1 one month, 2 three months; GoalStatementFragment passes 3 for six months, which
 * reaches the default branch.
 */
public final int filterIndex;

public final GoalStatementFragment statementFragment;

public StatementFilterClickListener(GoalStatementFragment statementFragment, int filterIndex)
        {
        this.filterIndex=filterIndex;
        this.statementFragment=statementFragment;
        }
@Override
public final void onClick(View view)
        {
        int selectedFilter = filterIndex;
        // Reads and writes the fragment's public fields, so the views must already be bound and
        // app set by onActivityCreated.
        GoalStatementFragment statementFragment = this.statementFragment;
        switch(selectedFilter)
        {

        case 0 : {
        //Search Action
        statementFragment.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) statementFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so a second tap while the keyboard is open can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return;
        }

        case 1 : {
        //One Month Filter

        if (!statementFragment.app.settings.postalCode.equals("")) {
        // submitPin runs before periodFilter is assigned below, so any code that reads
        // periodFilter while the request is being built sees the previous value.
        statementFragment.enteredPin = statementFragment.app.settings.postalCode;
        statementFragment.submitPin();
        } else {
        statementFragment.launchPasscodeScreen();
        }

        statementFragment.periodFilter="1";

        // Each period branch sets all three backgrounds and text colours, so exactly one filter
        // looks selected after any period tap.
        statementFragment.oneMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.selected));
        statementFragment.threeMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));
        statementFragment.sixMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));

        statementFragment.oneMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.white));
        statementFragment.threeMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));
        statementFragment.sixMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));

        return;
        }

        case 2 : {
        //Three Month Filter
        if (!statementFragment.app.settings.postalCode.equals("")) {
        statementFragment.enteredPin = statementFragment.app.settings.postalCode;
        statementFragment.submitPin();
        } else {
        statementFragment.launchPasscodeScreen();
        }

        statementFragment.periodFilter="3";

        statementFragment.oneMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));
        statementFragment.threeMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.selected));
        statementFragment.sixMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));

        statementFragment.oneMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));
        statementFragment.threeMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.white));
        statementFragment.sixMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));


        return;
        }

        // Any index other than 0, 1 or 2 ends up here, not only 3.
        default: {
//Six Month Filter

        if (!statementFragment.app.settings.postalCode.equals("")) {
        statementFragment.enteredPin = statementFragment.app.settings.postalCode;
        statementFragment.submitPin();
        } else {
        statementFragment.launchPasscodeScreen();
        }

        // The three period branches differ only in this value and in which filter gets the
        // selected look.
        statementFragment.periodFilter="6";
        statementFragment.oneMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));
        statementFragment.threeMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.unselected_statements));
        statementFragment.sixMonthFilter.setBackground(ContextCompat.getDrawable(statementFragment.getActivity(), R.drawable.selected));

        statementFragment.oneMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));
        statementFragment.threeMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.light_grey));
        statementFragment.sixMonthText.setTextColor(ContextCompat.getColor(statementFragment.getActivity(), R.color.white));


        return;
        }
        }
        }
        }
