package com.velrotro.android;

import android.view.View;

/**
 * Click listener on a statement month's charts and totals: opens that month's transactions
 * through {@link TransactionsAdapter#openTransactions}.
 */
public final class SummaryClickListener
  implements View.OnClickListener
{
  public final int code;
  public final TransactionsAdapter handler;
  public final StatementMonthSummary target;
  
  
  /**
   * The code is stored but is not read by onClick.
   */
  public SummaryClickListener(final TransactionsAdapter handler, final StatementMonthSummary target, final int code)
  {
    this.code = code;
	this.handler = handler;
	this.target = target;
  }

  /**
   * Every code leads to the same action.
   */
  @Override
  public void onClick(View v)
  {
    // The same call runs whatever the code, handler or view.
    TransactionsAdapter.openTransactions(this.handler, this.target);
  }
}
