/*
 * Handles a tap on one option row. It stores the chosen StringPair on the AirtimePurchaseFragment
 * held by the OptionsHolder, copies the pair's second value into that fragment's amount field, and
 * dismisses the fragment's dialog. Both switch branches do the same thing, so mode does not change
 * the outcome.
 */
package com.velrotro.android;

import android.view.View;

import app.tasks.OptionsHolder;

public final class OptionClickListener implements View.OnClickListener {
  public final StringPair item;
  public final OptionsHolder holder;
  public final int mode;
  public OptionClickListener(OptionsHolder holder, StringPair item, int mode) {
    this.mode = mode;
    this.holder = holder;
    this.item = item;
  }

  /**
   * The holder's fragment is cast to AirtimePurchaseFragment, so the holder must carry that type
   * or the cast throws ClassCastException.
   */
  @Override public void onClick(View view) {
    switch (mode){
      case 0:
        ((AirtimePurchaseFragment)this.holder.fragment).selectedBenefit = this.item;
        ((AirtimePurchaseFragment)this.holder.fragment).amountInput.setText(item.second);
        ((AirtimePurchaseFragment)this.holder.fragment).alertDialog.dismiss();
        break;
      default:
        ((AirtimePurchaseFragment)this.holder.fragment).selectedBenefit = this.item;
        ((AirtimePurchaseFragment)this.holder.fragment).amountInput.setText(item.second);
        ((AirtimePurchaseFragment)this.holder.fragment).alertDialog.dismiss();
        break;
    }

  }

}
