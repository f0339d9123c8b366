package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import checks.Preconditions;
import invite.ApiConstants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * One listener class serves many buttons; index picks the action, so each number must stay matched
 * to the view it was attached to.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity activity;

    public NavigationClickListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        boolean isLocalImage = true;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                // State 4 is passed to the bottom sheet before opening the next screen, the same
                // as in the default branch.
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                homeActivity.startActivity(new Intent(homeActivity, PaybillActivity.class));
                return;
            case 1:
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // These shared static fields are reset before navigation so the M-PESA screen
                // starts without leftover input from an earlier visit.
                MPESAActivity.requestMode = 1;
                MpesaState.pendingInput = "";
                MpesaState.selectedChannel = "11";
                MpesaState.savedNumber = "";
                MpesaState.savedContact = "";
                MpesaState.photoUrl = "";
                MpesaState.pendingRestore = false;
                MpesaState.serviceId = 2;
                homeActivity.startActivity(new Intent(homeActivity, MPESAActivity.class));
                return;
            case 2:
                // Index 2 does nothing.
                break;
            case 3:
                homeActivity.collapseBottomSheet();
                homeActivity.refreshViews();
                // Unlike case 4, this breaks out of the switch instead of returning; the effect is
                // the same because nothing follows the switch.
                break;
            case 4:
                homeActivity.collapseBottomSheet();
                homeActivity.refreshViews();
                return;
            case 5:
                homeActivity.cardLayout.setVisibility(8);
                return;
            case 6:
                homeActivity.dialog.dismiss();
                String title = homeActivity.getString(R.string.invitation_title);
                Preconditions.checkNotNull(title);
                Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");
                intent.putExtra("com.google.android.gms.appinvite.TITLE", (CharSequence) title);
                intent.setPackage("com.google.android.gms");
                String message = homeActivity.sessionStore.inviteMessage;
                // A message over 100 characters throws here, before the dialog opens; null is
                // allowed and stored as is.
                if (message != null && message.length() > 100) {
                    throw new IllegalArgumentException(String.format("Message must be %d chars or less.", Integer.valueOf(100)));
                }
                intent.putExtra("com.google.android.gms.appinvite.MESSAGE", (CharSequence) message);
                Uri deepLink = Uri.parse(homeActivity.getString(R.string.baseUrl));
                if (deepLink != null) {
                    intent.putExtra("com.google.android.gms.appinvite.DEEP_LINK_URL", deepLink);
                } else {
                    intent.removeExtra("com.google.android.gms.appinvite.DEEP_LINK_URL");
                }
                Uri imageUri = Uri.parse(homeActivity.sessionStore.inviteImage);
                Preconditions.checkNotNull(imageUri);
                Preconditions.checkArgument("Image uri is not an absolute uri. Did you forget to add a scheme to the Uri?", imageUri.isAbsolute());
                // The scheme is lowercased and written back into the data URI, so "HTTPS" and
                // "https" are treated the same.
                String scheme = imageUri.getScheme().toLowerCase();
                boolean isResourceScheme = scheme.equals("android.resource");
                if (!isResourceScheme && !scheme.equals("content") && !scheme.equals("file")) {
                    isLocalImage = false;
                }
                Preconditions.checkArgument("Image uri must be a content URI with scheme \"android.resource\", \"content\" or \"file\", or a network url with scheme \"http\" or \"https\".", isLocalImage || scheme.equals("http") || scheme.equals("https"));
                if (!isLocalImage) {
                    String lastPathSegment = imageUri.getLastPathSegment();
                    // The extension is the text after the last dot of the last path segment;
                    // "a.b.PNG" gives "png", and no dot gives null.
                    String extension = (lastPathSegment == null || lastPathSegment.lastIndexOf(".") == -1) ? null : lastPathSegment.substring(lastPathSegment.lastIndexOf(".") + 1, lastPathSegment.length()).toLowerCase();
                    // An empty extension passes; otherwise it must be one of the first three supported types
                    boolean supported = true;
                    if (!TextUtils.isEmpty(extension)) {
                        supported = false;
                        // Only the first three entries of supportedImageTypes are checked.
                        for (int typeIndex = 0; typeIndex < 3; typeIndex++) {
                            if (ApiConstants.supportedImageTypes[typeIndex].equals(extension)) {
                                supported = true;
                                break;
                            }
                        }
                    }
                    Preconditions.checkArgument(String.valueOf(extension).concat(" images are not supported. Only jpg, jpeg, or png images are supported."), supported);
                }
                intent.setData(imageUri.buildUpon().scheme(scheme).build());
                if (isLocalImage) {
                    // Flag value 1 grants read permission on the URI, which only local schemes
                    // need.
                    intent.addFlags(1);
                }
                String buttonText = homeActivity.getString(R.string.action_button_text);
                // The button text must be 2 to 20 characters long, inclusive.
                if (buttonText == null || buttonText.length() < 2 || buttonText.length() > 20) {
                    throw new IllegalArgumentException(String.format("Text must be between %d and %d chars in length.", 2, 20));
                }
                intent.putExtra("com.google.android.gms.appinvite.BUTTON_TEXT", (CharSequence) buttonText);
                // Both email checks test a literal null, so neither branch ever runs and no email
                // extras are set.
                if (!TextUtils.isEmpty(null)) {
                    Preconditions.requireNonNull("Email html content must be set when email subject is set.", null);
                    Preconditions.checkArgument("Custom image must not be set when email html content is set.", intent.getData() == null);
                    Preconditions.checkArgument("Call to action text must not be set when email html content is set.", TextUtils.isEmpty(intent.getCharSequenceExtra("com.google.android.gms.appinvite.BUTTON_TEXT")));
                    intent.putExtra("com.google.android.gms.appinvite.EMAIL_SUBJECT", (String) null);
                    intent.putExtra("com.google.android.gms.appinvite.EMAIL_CONTENT", (String) null);
                } else if (!TextUtils.isEmpty(null)) {
                    throw new IllegalArgumentException("Email subject must be set when email html content is set.");
                }
                // Request code 0 identifies this invite result when it comes back to the activity.
                homeActivity.startActivityForResult(intent, 0);
                return;
            case 7:
                homeActivity.dialog.dismiss();
                com.google.android.gms.internal.measurement.P1_2.D0(homeActivity);
                return;
            case 8:
                homeActivity.collapseBottomSheet();
                DrawerLayout drawerLayout = homeActivity.drawer;
                // 8388611 is Gravity.START; a missing start drawer throws instead of failing
                // silently.
                View drawerView = drawerLayout.d(8388611);
                if (drawerView != null) {
                    drawerLayout.n(drawerView);
                    return;
                }
                throw new IllegalArgumentException("No drawer view found with gravity " + "LEFT");
            case 9:
                homeActivity.dialog.dismiss();
                return;
            case 10:
                // Cases 10 and 11 are identical: both reset the bottom navigation to the first
                // tab, then show the home fragment. Any change must be made in both.
                homeActivity.navLabelOne.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelTwo.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelThree.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelFour.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navIconOne.setImageResource(R.drawable.dash_active);
                homeActivity.navIconTwo.setImageResource(R.drawable.accounts_inactive);
                homeActivity.navIconThree.setImageResource(R.drawable.insights_inactive);
                homeActivity.navIconFour.setImageResource(R.drawable.more_inactive);
                homeActivity.navViewOne.setVisibility(8);
                homeActivity.navViewTwo.setVisibility(0);
                homeActivity.navViewThree.setVisibility(0);
                homeActivity.navViewFour.setVisibility(0);
                homeActivity.navIconOne.setVisibility(0);
                homeActivity.navIconTwo.setVisibility(8);
                homeActivity.navIconThree.setVisibility(8);
                homeActivity.navIconFour.setVisibility(8);
                homeActivity.navBackgroundOne.setBackgroundResource(0);
                homeActivity.navBackgroundThree.setBackgroundResource(0);
                homeActivity.navBackgroundTwo.setBackgroundResource(0);
                homeActivity.navBackgroundFour.setBackgroundResource(0);
                HomeActivity.showHomeFragment(homeActivity);
                return;
            case 11:
                homeActivity.navLabelOne.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelTwo.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelThree.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navLabelFour.setTextColor(homeActivity.getResources().getColor(R.color.separator));
                homeActivity.navIconOne.setImageResource(R.drawable.dash_active);
                homeActivity.navIconTwo.setImageResource(R.drawable.accounts_inactive);
                homeActivity.navIconThree.setImageResource(R.drawable.insights_inactive);
                homeActivity.navIconFour.setImageResource(R.drawable.more_inactive);
                homeActivity.navViewOne.setVisibility(8);
                homeActivity.navViewTwo.setVisibility(0);
                homeActivity.navViewThree.setVisibility(0);
                homeActivity.navViewFour.setVisibility(0);
                homeActivity.navIconOne.setVisibility(0);
                homeActivity.navIconTwo.setVisibility(8);
                homeActivity.navIconThree.setVisibility(8);
                homeActivity.navIconFour.setVisibility(8);
                homeActivity.navBackgroundOne.setBackgroundResource(0);
                homeActivity.navBackgroundThree.setBackgroundResource(0);
                homeActivity.navBackgroundTwo.setBackgroundResource(0);
                homeActivity.navBackgroundFour.setBackgroundResource(0);
                HomeActivity.showHomeFragment(homeActivity);
                return;
            case 12:
                // Any phone value containing this number takes the alternate branch for cases 12
                // to 14 instead of the normal action.
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.P1_2.j(homeActivity, homeActivity.app);
                    return;
                } else {
                    homeActivity.startActivity(new Intent(homeActivity, SavingsActivity.class));
                    return;
                }
            case 13:
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.P1_2.j(homeActivity, homeActivity.app);
                    return;
                } else {
                    // The request code is stored in a static field before checkPasscode, so the
                    // passcode result can decide what to open next: 2 here, 1 in case 14.
                    HomeActivity.pendingRequestCode = 2;
                    homeActivity.checkPasscode();
                    return;
                }
            case 14:
                if (homeActivity.phoneTemp.contains("254000000000")) {
                    com.google.android.gms.internal.measurement.P1_2.j(homeActivity, homeActivity.app);
                    return;
                } else {
                    HomeActivity.pendingRequestCode = 1;
                    homeActivity.checkPasscode();
                    return;
                }
            case 15:
                homeActivity.openDashboard();
                return;
            case 16:
                homeActivity.collapseBottomSheet();
                homeActivity.openDashboard();
                return;
            default:
                // Every index not listed above, including negative ones, opens Buy Goods.
                homeActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                homeActivity.startActivity(new Intent(homeActivity, BuyGoodsActivity.class));
                return;
        }
    }
}
