/*
 * Routes a click on an account row to one of three screens by mode, handing the chosen account
 * over through static fields on other classes that the target screen reads instead of through
 * Intent extras. Mode 0 opens the statement screen, mode 1 opens the activity list titled Card
 * Statement, and any other value opens the cash load screen.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public final class AccountClickListener implements android.view.View.OnClickListener {
	public final AccountsFragment fragment;
	public final HashMap account;
	 public final int mode;
	 
	 public AccountClickListener(final AccountsFragment fragment, final HashMap account, final int mode) {
		 this.mode = mode;
		this.fragment = fragment;
		this.account = account;
	}
	 
	@Override public final void onClick(final android.view.View view) {
		switch (this.mode){
			case 0:{
				// Must be set before startActivity, because the started screen reads the account
				// from this static field.
				StatementFragment.accountDetails = this.account;
				Context context = (DashboardActivity) this.fragment.getActivity();
				context.startActivity(new Intent(context, AnalyticsActivity.class));
				break;
			}
			case 1:{
				AccountActivityListActivity.screenTitle = "Card Statement";
				TransactionsChartFragment.selectedCategory = new MenuItemModel(-1, 0, 0, "", R.color.field_highlight_background, R.drawable.streamr_payment_dusk_24dp);
				TransactionsChartFragment.cachedTransactions = this.account;
				this.fragment.startActivity(new Intent(this.fragment.getActivity(), AccountActivityListActivity.class));
				this.fragment.getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left_in);
				break;
			}
			default:{
				LoadCardFragment.pendingMessage = "";
				// The map must hold String values under accNum and accName; a missing key gives
				// null, and a non-String value throws ClassCastException.
				CardLoadCashActivity.cardNumber = (String) this.account.get("accNum");
				CardLoadCashActivity.cardAmount = (String) this.account.get("accName");
				this.fragment.startActivity(new Intent(this.fragment.getActivity(), CardLoadCashActivity.class));
				break;
			}
		}
	}
}
