/*
 * Handles spinner selections for MobiLoanRequestFragment, with the behaviour chosen by a mode
 * fixed at construction. Mode 0 makes the chosen account the app's current account and stores it,
 * encrypted, as the default. Any other mode reads a loan-period map and copies its fields onto the
 * fragment.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import app.cipher.RequestContext;
import com.google.gson.Gson;

public final class SpinnerSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  public final int mode;
  public final MobiLoanRequestFragment owner;

  public SpinnerSelectionListener(MobiLoanRequestFragment fragment, int selectionMode)
  {
	mode = selectionMode;
    owner = fragment;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
	switch(mode)
    {
    case 0:{
    // The account is taken from copyAccounts by spinner position, so the spinner order must match
    // that list.
    HashMap selectedAccount = (HashMap)owner.app.settings.copyAccounts().get(position);
    owner.app.settings.accountDetails = selectedAccount;
	String accountData = new Gson().toJson(selectedAccount);

    try
    {
      // The JSON is encrypted and hex-encoded before it is stored under PS_DEFAULT_ACCOUNT. If
      // this throws, the in-memory choice stays set but nothing is saved.
      String encodedAccount = RequestContext.toHex(new RequestContext(owner.app, 0).encrypt(accountData));
      owner.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encodedAccount);
      owner.prefsEditor.commit();
    }
    catch (Exception e) {
    }
    return;
    }
    default:{
      HashMap loanPeriod = (HashMap) owner.loanPeriods.get(position);
      // Key "1" must hold an integer string, or parseInt throws NumberFormatException. Key "2"
      // becomes selectedAccount.
      owner.lastRequestTime = Integer.parseInt((String)loanPeriod.get("1"));
      if (loanPeriod.containsKey("3"))
        Double.parseDouble((String)loanPeriod.get("3"));
      owner.selectedAccount = ((String)loanPeriod.get("2"));
      return;
    }
    }
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
