package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

/**
 * Button handler for home dialogs and bottom-sheet actions.
 */
public final class HomeScreenButtonListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment owner;

    public HomeScreenButtonListener(HomeFragment homeFragment, int action) {
        this.action = action;
        owner = homeFragment;
    }

    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                owner.updateDialog.dismiss();
                com.google.android.gms.internal.measurement.AppUtils.openUpdatePage(owner.getActivity());
                break;
            case 1:
                owner.updateDialog.dismiss();
                break;
            case 2:
                owner.activeDialog.dismiss();
                break;
            case 3:
                owner.activeDialog.dismiss();
                break;
            case 4:
                owner.activeDialog.dismiss();
                break;
            // The bottom sheet is collapsed and the selected account cleared before opening
            // withdrawal; the host must be a HomeActivity or the cast throws.
            case 5:
                ((HomeActivity) Objects.requireNonNull(owner.getActivity())).collapseBottomSheet();
                WithdrawFragment.pendingSmsCode = "";
                Intent intent = new Intent(owner.getActivity(), WithdrawActivity.class);
                owner.startActivity(intent);
                break;
            default:
                ((HomeActivity) Objects.requireNonNull(owner.getActivity())).collapseBottomSheet();
                owner.openCardScreen();
                break;
        }
    }
}
