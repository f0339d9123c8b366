package com.velrotro.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the mVisa dialog buttons. owner.owner must be a MvisaDashboardFragment, and every action
 * dismisses its dialog first.
 */
public final class MvisaDialogClickListener implements DialogInterface.OnClickListener {

    public final BackgroundTask owner;
    public final int action;

    public MvisaDialogClickListener(BackgroundTask owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (action){
            case 0:  ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                MvisaDashboardFragment shareFragment = ((MvisaDashboardFragment) owner.owner);
                String mvisaNumber = shareFragment.selectedNumber;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // A null selectedNumber ends up in the text as "null", because of Java string
                // concatenation.
                String shareBody = "You can send me money through mVisa at my Visa number: "+mvisaNumber;
                String shareSub = "Example App";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareFragment.startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case 1:  ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                MvisaDashboardFragment copyFragment = ((MvisaDashboardFragment) owner.owner);
                String numberToCopy = copyFragment.selectedNumber;
                // Copies the number to the clipboard; no message is shown to the user afterwards.
                ClipboardManager clipboard = (ClipboardManager)copyFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("mVisa Number", numberToCopy);
                clipboard.setPrimaryClip(clip);
                break;
            // Actions 2, 3 and any unknown value only dismiss the dialog.
            case 2: ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                break;
            case 3: ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                break;
            case 4:  ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                ((MvisaDashboardFragment) owner.owner).dashboardType = "MVISADASHB";
                ((MvisaDashboardFragment) owner.owner).loadDashboard();
                break;
            default: ((MvisaDashboardFragment) owner.owner).dialog.dismiss();
                break;
        }
    }
}
