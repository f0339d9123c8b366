/*
 * Click handler that routes each tap on the home screen to an action chosen by a fixed integer
 * index. Each instance holds its index and the HomeActivity it acts on, so one class serves many
 * buttons, sheets, dialogs and navigation tabs. Each branch works directly on that activity's
 * public views, dialog, bottom sheet, drawer and session store, or writes shared static fields
 * before launching another activity. Several branches check phoneTemp first and open a dialog
 * instead of the requested feature. Any index with no case of its own opens BuyGoodsActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.gms.appinvite.AppInviteInvitation;

/**
 * Both fields are final and set only in the constructor, so a listener always performs the same
 * action for the same activity.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity activity;

    public NavigationClickListener(HomeActivity homeActivity, int index) {
        this.index = index;
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The index and activity are copied to locals once, and every branch reads those copies.
        int i = this.index;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            // Index 0 collapses the bottom sheet before opening PaybillActivity, so the sheet is
            // closed when the user comes back.
            case 0:
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                homeActivity.startActivity(new Intent(homeActivity, PaybillActivity.class));
                return;
            case 1:
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // These static fields are process-wide state, written before startActivity so they
                // already hold these values when MPESAActivity is created: a transfer mode of 1,
                // channel "11", service id 2, empty number, contact and photo, and no pending
                // restore.
                MPESAActivity.transferMode = 1;
                SendMoneyFragment.pendingInput = "";
                SendMoneyFragment.selectedChannel = "11";
                SendMoneyFragment.savedNumber = "";
                SendMoneyFragment.savedContact = "";
                SendMoneyFragment.photoUrl = "";
                SendMoneyFragment.pendingRestore = false;
                SendMoneyFragment.serviceId = 2;
                homeActivity.startActivity(new Intent(homeActivity, MPESAActivity.class));
                return;
            // Index 2 breaks without any action and leaves the screen as it was.
            case 2:
                break;
            // Indexes 3 and 4 have the same effect; 3 leaves by break and 4 by return, and nothing
            // follows the switch.
            case 3:
                homeActivity.collapseBottomSheet();
                homeActivity.openProfile();
                break;
            case 4:
                homeActivity.collapseBottomSheet();
                homeActivity.openProfile();
                return;
            case 5:
                homeActivity.cardLayout.setVisibility(View.GONE);
                return;
            // Request code 0 marks this launch, so the invitation result returns to the activity's
            // onActivityResult with requestCode 0. Uri.parse throws NullPointerException if
            // inviteImage is null.
            case 6:
                homeActivity.dialog.dismiss();
                String title = homeActivity.getString(R.string.invitation_title);
                // The builder rejects a message over 100 characters, an image that is not jpg, jpeg
                // or png, and a button text outside 2 to 20 characters, before the dialog opens.
                Intent intent = new AppInviteInvitation.IntentBuilder(title)
                        .setMessage(homeActivity.sessionStore.inviteMessage)
                        .setDeepLink(Uri.parse(homeActivity.getString(R.string.baseUrl)))
                        .setCustomImage(Uri.parse(homeActivity.sessionStore.inviteImage))
                        .setCallToActionText(homeActivity.getString(R.string.action_button_text))
                        .build();
                homeActivity.startActivityForResult(intent, 0);
                return;
            // Closes the dialog before opening the update page, so the dialog is not left showing
            // when the user returns.
            case 7:
                homeActivity.dialog.dismiss();
                com.google.android.gms.internal.measurement.AppUtils.openUpdatePage(homeActivity);
                return;
            case 8:
                homeActivity.collapseBottomSheet();
                DrawerLayout drawerLayout = homeActivity.drawer;
                // The start drawer (8388611 is Gravity.START) is the menu list; a missing one
                // throws instead of failing silently.
                View drawerView = homeActivity.menuList;
                if (drawerView != null) {
                    drawerLayout.openDrawer(drawerView);
                    return;
                }
                // The exception names LEFT, although the view opened is the start drawer.
                throw new IllegalArgumentException("No drawer view found with gravity " + "LEFT");
            case 9:
                homeActivity.dialog.dismiss();
                return;
            // Selects the first navigation tab: all four labels take the separator colour, icon
            // one is set to dash_active and is the only icon shown, nav view one is hidden while
            // views two to four are shown, and resource id 0 clears every tab background. The home
            // fragment is shown last, after the bar is updated.
            case 10:
                homeActivity.navLabelOne.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelTwo.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelThree.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelFour.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navIconOne.setImageResource(R.drawable.dash_active);
                homeActivity.navIconTwo.setImageResource(R.drawable.accounts_inactive);
                homeActivity.navIconThree.setImageResource(R.drawable.insights_inactive);
                homeActivity.navIconFour.setImageResource(R.drawable.more_inactive);
                homeActivity.navViewOne.setVisibility(View.GONE);
                homeActivity.navViewTwo.setVisibility(View.VISIBLE);
                homeActivity.navViewThree.setVisibility(View.VISIBLE);
                homeActivity.navViewFour.setVisibility(View.VISIBLE);
                homeActivity.navIconOne.setVisibility(View.VISIBLE);
                homeActivity.navIconTwo.setVisibility(View.GONE);
                homeActivity.navIconThree.setVisibility(View.GONE);
                homeActivity.navIconFour.setVisibility(View.GONE);
                homeActivity.navBackgroundOne.setBackgroundResource(0);
                homeActivity.navBackgroundThree.setBackgroundResource(0);
                homeActivity.navBackgroundTwo.setBackgroundResource(0);
                homeActivity.navBackgroundFour.setBackgroundResource(0);
                HomeActivity.showHomeFragment(homeActivity);
                return;
            // Index 11 repeats the same tab reset and home fragment as index 10.
            case 11:
                homeActivity.navLabelOne.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelTwo.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelThree.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelFour.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navIconOne.setImageResource(R.drawable.dash_active);
                homeActivity.navIconTwo.setImageResource(R.drawable.accounts_inactive);
                homeActivity.navIconThree.setImageResource(R.drawable.insights_inactive);
                homeActivity.navIconFour.setImageResource(R.drawable.more_inactive);
                homeActivity.navViewOne.setVisibility(View.GONE);
                homeActivity.navViewTwo.setVisibility(View.VISIBLE);
                homeActivity.navViewThree.setVisibility(View.VISIBLE);
                homeActivity.navViewFour.setVisibility(View.VISIBLE);
                homeActivity.navIconOne.setVisibility(View.VISIBLE);
                homeActivity.navIconTwo.setVisibility(View.GONE);
                homeActivity.navIconThree.setVisibility(View.GONE);
                homeActivity.navIconFour.setVisibility(View.GONE);
                homeActivity.navBackgroundOne.setBackgroundResource(0);
                homeActivity.navBackgroundThree.setBackgroundResource(0);
                homeActivity.navBackgroundTwo.setBackgroundResource(0);
                homeActivity.navBackgroundFour.setBackgroundResource(0);
                HomeActivity.showHomeFragment(homeActivity);
                return;
            // If phoneTemp contains that fixed number string, the feature is replaced by
            // showDemoAccountDialog; phoneTemp must not be null, or contains throws.
            case 12:
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(homeActivity, homeActivity.app);
                    return;
                } else {
                    homeActivity.startActivity(new Intent(homeActivity, SavingsActivity.class));
                    return;
                }
            case 13:
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(homeActivity, homeActivity.app);
                    return;
                } else {
                    // selectedProduct is set before checkPasscode, so it already holds 2 when the
                    // passcode check runs; index 14 does the same with 1.
                    HomeActivity.selectedProduct = 2;
                    homeActivity.checkPasscode();
                    return;
                }
            case 14:
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.AppUtils.showDemoAccountDialog(homeActivity, homeActivity.app);
                    return;
                } else {
                    HomeActivity.selectedProduct = 1;
                    homeActivity.checkPasscode();
                    return;
                }
            case 15:
                homeActivity.openDashboard();
                return;
            // Index 16 is index 15 with the bottom sheet collapsed first.
            case 16:
                homeActivity.collapseBottomSheet();
                homeActivity.openDashboard();
                return;
            // Every index not listed, including negative values and values above 16, opens
            // BuyGoodsActivity.
            default:
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                homeActivity.startActivity(new Intent(homeActivity, BuyGoodsActivity.class));
                return;
        }
    }
}
