package com.velrotro.android;

import android.view.View;

/**
 * Click listener that hands an {@link ActionTarget} to its {@link ActionHandler}.
 */
public final class OnClickDispatcher
  implements View.OnClickListener
{
  public final int code;
  public final ActionHandler handler;
  public final ActionTarget target;
  
  
  /**
   * The code is stored but is not read by onClick.
   */
  public OnClickDispatcher(final ActionHandler handler, final ActionTarget target, final int code)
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
    ActionHandler.openTransactions(this.handler, this.target);
  }
}
