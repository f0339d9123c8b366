package ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.AccountActivityListActivity;
import com.velrotro.android.AccountListFragment;
import com.velrotro.android.MenuItemModel;
import com.velrotro.android.R;
import com.velrotro.android.TransactionsChartFragment;

/**
 * A spending category of the dashboard's chart page (AccountListFragment's category rows and pie
 * slices): opens the category's transactions in AccountActivityListActivity, whose list
 * (ScreenTask, TransactionsChartFragment.selectedCategory) is filtered to that category from the
 * dashboard's data.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final AccountListFragment fragment;
    public final int kind;
    public final MenuItemModel category;

    public AccountClickListener(AccountListFragment fragment, int kind, MenuItemModel category) {
        this.fragment = fragment;
        this.kind = kind;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        AccountActivityListActivity.screenTitle = category.label.toUpperCase();
        TransactionsChartFragment.selectedCategory = category;
        fragment.startActivity(new Intent(fragment.getActivity(), AccountActivityListActivity.class));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
