/*
 * Handles taps on the service buttons of a ServicesFragment and picks its behaviour from the
 * action number given at construction. Transfer actions reset and fill static fields on
 * CashTransferFragment and FundsTransferActivity and then start FundsTransferActivity. Contact
 * actions first make sure READ_CONTACTS is granted, and numbers not matched by a case open
 * UserRecipientsActivity in mode 7. Launch failures are caught and dropped, which leaves the user
 * on the current screen.
 */
package com.velrotro.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 start transfers, 2 and 5 open contacts, 3 and 4 do
     * nothing, and any other value opens recipients.
     */
    public final int action;
    public final ServicesFragment owner;

    public ActionClickListener(ServicesFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    public void onClick(View v) {
        ServicesFragment fragment = this.owner;
        int defaultValue;
        ArrayList ownAccounts;
        Iterator iterator;
        HashMap accountMap;
        SavedAccountRecord account;
        switch (this.action) {
            // Starts a transfer with transferType "1" and mode 3, using the fragment's contacts as
            // the account list; recipient, narration and branch are static, so they are cleared to
            // stop values from an earlier transfer carrying over.
            case 0:
                defaultValue = ServicesFragment.defaultValue;
                try {
                    CashTransferFragment.selectedBank = null;
                    CashTransferFragment.intermediaryBank = null;
                    CashTransferFragment.selectedBank = null;
                    FundsTransferActivity.transferType = "1";
                    CashTransferFragment.accountList = fragment.contacts;
                    FundsTransferActivity.transferMode = 3;
                    CashTransferFragment.recipientName = "";
                    CashTransferFragment.recipientAccount = "";
                    CashTransferFragment.narration = "";
                    CashTransferFragment.recipientBranch = "";
                    fragment.startActivity(new Intent(fragment.getActivity(), FundsTransferActivity.class));
                } catch (Exception e) {
                }
                return;
            // Starts a transfer between the user's own accounts, with transferType "0" and mode 1.
            case 1:
                defaultValue = ServicesFragment.defaultValue;
                ownAccounts = new ArrayList();
                iterator = fragment.app.settings.accounts.iterator();
                // Offer every account except the one currently selected
                for (; iterator.hasNext(); ) {
                    accountMap = (HashMap) iterator.next();
                    // Example: accounts A, B and C with B selected give a list of A and C, each
                    // wrapped in a SavedAccountRecord with 1 as its second argument.
                    if (!((String) accountMap.get("accNum")).equals(fragment.app.settings.accountDetails.get("accNum"))) {
                        account = new SavedAccountRecord((String) accountMap.get("accName"), 1, (String) accountMap.get("accNum"));
                        ownAccounts.add(account);
                    }
                }
                // When no other account exists the tap is ignored and no screen opens.
                if (ownAccounts.isEmpty()) {
                    return;
                }
                try {
                    CashTransferFragment.selectedBank = null;
                    CashTransferFragment.intermediaryBank = null;
                    CashTransferFragment.selectedBank = null;
                    FundsTransferActivity.transferType = "0";
                    CashTransferFragment.accountList = ownAccounts;
                    FundsTransferActivity.transferMode = 1;
                    CashTransferFragment.recipientName = "";
                    CashTransferFragment.recipientAccount = "";
                    CashTransferFragment.narration = "";
                    CashTransferFragment.recipientBranch = "";
                    fragment.startActivity(new Intent(fragment.getActivity(), FundsTransferActivity.class));
                } catch (Exception e) {
                }
                return;
            case 2:
                defaultValue = ServicesFragment.defaultValue;
                // Without the permission, a request with code 7 is made and the contacts are not
                // opened on this tap; the answer arrives through the activity's permission result
                // callback.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 7);
                    return;
                } else {
                    fragment.openContacts();
                    return;
                }
            case 3:
            case 4:
                // These actions do nothing
                break;
            // Reached by any action other than 0 to 5; action 5 still goes to its own case below,
            // because a switch matches labels regardless of their order in the source.
            default:
                defaultValue = ServicesFragment.defaultValue;
                try {
                    UserRecipientsActivity.mode = 7;
                    CashTransferFragment.showNarration = false;
                    fragment.startActivity(new Intent(fragment.getActivity(), UserRecipientsActivity.class));
                } catch (Exception e) {
                }
                return;
            case 5:
                defaultValue = ServicesFragment.defaultValue;
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 7);
                    return;
                } else {
                    fragment.openContacts();
                    return;
                }
        }
    }
}
