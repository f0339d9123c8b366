package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

/**
 * One listener shared by several fragments. kind decides which type screen is cast to, so a
 * mismatched pair throws ClassCastException on the first click.
 */
public final class ExpandGroupListener implements ExpandableListView.OnGroupClickListener {
    public final int kind;
    public final Fragment screen;

    public ExpandGroupListener(int kind, Fragment screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
        boolean handled = true;
        switch (this.kind) {
            case 0:
                StatementFragment statement = (StatementFragment) this.screen;
                AccountSummaryFragment.account = statement.statementItems.get(groupPosition);
                // Set before starting the activity, which reads these statics. "+-" keeps both
                // signs.
                AccountSummaryFragment.filterMode = "+-";
                statement.startActivity(new Intent(statement.getActivity(), TransactionsActivity.class));
                return handled;
            case 1:
                ((BudgetFragment) this.screen).toggleItem(groupPosition, !listView.isGroupExpanded(groupPosition));
                return handled;
            case 2:
                if (((ItemGroup) ((ProductFilterFragment) this.screen).items.get(groupPosition)).code != 3)
                    handled = false;
                return handled;
            default:
                ShareHoldingsFragment presenter = (ShareHoldingsFragment) this.screen;
                StockItem entry = (StockItem) presenter.holdingsList.get(groupPosition);
                if (listView.isGroupExpanded(groupPosition))
                    presenter.expandableList.collapseGroup(groupPosition);
                else presenter.expandableList.expandGroup(groupPosition);
                return handled;
        }
    }
}
