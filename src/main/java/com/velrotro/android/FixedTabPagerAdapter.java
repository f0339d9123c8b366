/*
 * Supplies the pages and tab titles of a pager for one of four host screens, picked by the type
 * number given at construction. The count, the titles and the pages all switch on tabType and cast
 * host to that screen's activity class, so the type and the host must agree or a
 * ClassCastException follows. Most pages are created once and kept in the host's public fields,
 * and later calls reuse that same instance. The loans screen instead gets a new fragment on each
 * call.
 */
package com.velrotro.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.Loans.MSMELoansActivity;

import java.util.ArrayList;

public final class FixedTabPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * 0, 1 and 2 pick the dashboard, quotes and loans screens. Any other value falls to the
	 * default, which is the pay screen.
	 */
	public final int tabType;
	public final AppCompatActivity host;

//==============================================================================
	public FixedTabPagerAdapter(AppCompatActivity hostActivity, FragmentManager fm, int type)
	{
		super(fm);

		tabType = type;
		host = hostActivity;
	}

	@Override
	public float getPageWidth(int position) {
		// Each page fills the whole pager width; 1 is the full width.
		return 1;
	}

//==============================================================================
	@Override
	public int getCount()
	{
		// Must agree with the positions handled in getPageTitle and getItem. Types 0 to 2 have
		// positions 0 to 2, and the default has positions 0 and 1.
		switch (tabType) {
			case 0:	// DashboardActivity
			case 1:	// QuotesActivity
			case 2:	// MSMELoansActivity
				return 3;

			default:	// PayVoomaActivity
				return 2;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (tabType) {
			case 0:	// DashboardActivity
				// Dashboard titles come from the host, so that screen decides its own labels.
				return ((DashboardActivity) host).getTabTitle(position);

			case 1:	// QuotesActivity
				int selectedType = QuotesActivity.selectedType;
				// Position 0 and 1 get their own titles, and any other position gets "Claims".
				return (position == 0) ? "SavedQuotes" : ((position == 1) ? "Policies" : "Claims");

			case 2:	// MSMELoansActivity
				ArrayList items = MSMELoansActivity.tabOneItems;
				return (position == 0) ? "Loan Products" : ((position == 1) ? "Active Loans" : "Pending Loans");

			default:	// PayVoomaActivity
				int earlierTab = PayVoomaActivity.defaultTab;
				return (position == 0) ? "PAY BILL" : "BUY GOODS";
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null only if no branch below runs, and every branch sets it, so a non-null
		// fragment is returned.
		Fragment scrn = null;

		switch (tabType) {
			case 0:	// DashboardActivity
				// The fragment is created only when the host field is null and is stored there, so
				// the host and the adapter share one instance per tab.
				if (position == 0) {
					if (((DashboardActivity) host).activityFragment == null)
						((DashboardActivity) host).activityFragment = new AccountsFragment();
					scrn = ((DashboardActivity) host).activityFragment;
				}
				else if (position == 1) {
					if (((DashboardActivity) host).accountListFragment == null)
						((DashboardActivity) host).accountListFragment = new AccountListFragment();
					scrn = ((DashboardActivity) host).accountListFragment;
				}
				else {
					if (((DashboardActivity) host).budgetsFragment == null) {
						((DashboardActivity) host).budgetsFragment = new BudgetFragment();

						// An empty argument bundle is attached only on first creation, before the
						// fragment is added.
						Bundle bdl = new Bundle();
						((DashboardActivity) host).budgetsFragment.setArguments(bdl);
					}
					scrn = ((DashboardActivity) host).budgetsFragment;
				}
				break;

			case 1:	// QuotesActivity
				if (position == 0) {
					if (((QuotesActivity) host).personalFragment == null) {
						((QuotesActivity) host).personalFragment = new app.insurance.ui.QuotesFragment();

						Bundle bdl = new Bundle();
						((QuotesActivity) host).personalFragment.setArguments(bdl);
					}
					scrn = ((QuotesActivity) host).personalFragment;
				}
				else if (position == 1) {
					if (((QuotesActivity) host).motorFragment == null) {
						((QuotesActivity) host).motorFragment = new app.insurance.ui.InsurancePoliciesFragment();

						Bundle bdl = new Bundle();
						((QuotesActivity) host).motorFragment.setArguments(bdl);
					}
					scrn = ((QuotesActivity) host).motorFragment;
				}
				else {
					if (((QuotesActivity) host).claimFragment == null) {
						((QuotesActivity) host).claimFragment = new app.insurance.ui.QuotesListFragment();

						Bundle bdl = new Bundle();
						((QuotesActivity) host).claimFragment.setArguments(bdl);
					}
					scrn = ((QuotesActivity) host).claimFragment;
				}
				break;

			case 2:	// MSMELoansActivity
				// Unlike the other screens, a new fragment is built on every call and replaces the
				// host field. The field then holds the latest instance the adapter handed out for
				// that position.
				if (position == 0) {
					((MSMELoansActivity) host).repaymentFragment = new app.loan.LoanStatusFragment();

					Bundle bdl = new Bundle();
					((MSMELoansActivity) host).repaymentFragment.setArguments(bdl);
					scrn = ((MSMELoansActivity) host).repaymentFragment;
				}
				else if (position == 1) {
					((MSMELoansActivity) host).loanFragment = new app.loan.ActiveLoansFragment();

					Bundle bdl = new Bundle();
					((MSMELoansActivity) host).loanFragment.setArguments(bdl);
					scrn = ((MSMELoansActivity) host).loanFragment;
				}
				else {
					((MSMELoansActivity) host).statusFragment = new app.loan.PendingLoansFragment();

					Bundle bdl = new Bundle();
					((MSMELoansActivity) host).statusFragment.setArguments(bdl);
					scrn = ((MSMELoansActivity) host).statusFragment;
				}
				break;

			default:	// PayVoomaActivity
				// Position 0 gets the bill payment page and any other position gets the buy-goods
				// page, matching the count of 2 for this type.
				if (position == 0) {
					if (((PayVoomaActivity) host).pageListener == null)
						((PayVoomaActivity) host).pageListener = new BillerPaymentFragment();

					scrn = ((PayVoomaActivity) host).pageListener;
				}
				else {
					if (((PayVoomaActivity) host).tabController == null)
						((PayVoomaActivity) host).tabController = new BuyGoodsFragment();

					scrn = ((PayVoomaActivity) host).tabController;
				}
				break;
		}

		return scrn;
	}
}
