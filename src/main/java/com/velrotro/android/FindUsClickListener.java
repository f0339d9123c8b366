/*
 * Turns clicks on FindUsActivity's views into actions chosen by a fixed code: filter tabs, contact
 * options for the selected branch, location-settings and dialog handling, and clearing the search.
 * Each case reads or writes the activity's fields directly, so those fields must be set by the
 * time the view is clicked.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class FindUsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; each value picks one case in onClick, and codes above 11 fall through
     * to the default ATM tab.
     */
    public final int action;
    public final FindUsActivity activity;

    public FindUsClickListener(FindUsActivity findUsActivity, int i) {
        action = i;
        activity = findUsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        int i = action;
        FindUsActivity findUsActivity = activity;
        switch (i) {
            // Tab cases select a tab, filter by a type code (3, 101, 1, or 2 for the default) and
            // pass -1 to clear the highlighted branch.
            case 0:
                findUsActivity.selectTab(findUsActivity.agentsTab);
                findUsActivity.filterByType(3);
                findUsActivity.highlightBranch(-1);
                return;
            case 1:
                findUsActivity.selectTab(findUsActivity.allTab);
                findUsActivity.filterByType(101);
                findUsActivity.highlightBranch(-1);
                return;
            case 2:
                try {
                    // Uses the branch at selectedIndex in visibleBranches; an index outside the
                    // list throws, and the click then does nothing.
                    findUsActivity.phoneNumber = findUsActivity.visibleBranches.get(findUsActivity.selectedIndex).phone;
                    FindUsActivity.callBranchPhone(findUsActivity);
                    return;
                } catch (Exception e) {
                    e.toString();
                    return;
                }
            case 3:
                try {
                    BranchLocation branch = findUsActivity.visibleBranches.get(findUsActivity.selectedIndex);
                    Intent intent = new Intent("android.intent.action.SEND");
                    // EMAIL takes an array, so the branch address is wrapped in a one-element
                    // String array.
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{branch.email});
                    intent.putExtra("android.intent.extra.SUBJECT", "Hi Example Bank");
                    intent.putExtra("android.intent.extra.TEXT", "Hi Example Bank, \n");
                    intent.setType("message/rfc822");
                    findUsActivity.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(findUsActivity, "A problem occurred while trying invoke the email app", Toast.LENGTH_LONG).show();
                    return;
                }
            case 4:
                try {
                    BranchLocation branch = findUsActivity.visibleBranches.get(findUsActivity.selectedIndex);
                    // Builds a maps directions URL from the user's coordinates to the branch's; a
                    // null userLatLng or a bad index shows the toast instead.
                    findUsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + findUsActivity.userLatLng.latitude + "," + findUsActivity.userLatLng.longitude + "&daddr=" + branch.latitude + "," + branch.longitude)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(findUsActivity, "Sorry, a problem occurred", Toast.LENGTH_LONG).show();
                    return;
                }
            case 5:
                findUsActivity.dialog.dismiss();
                // Set before the settings screen opens, marking that a permission check is pending
                // when the user returns.
                findUsActivity.pendingPermissionCheck = true;
                findUsActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 6:
                FindUsActivity.setupMapListeners(findUsActivity);
                return;
            case 7:
                findUsActivity.dialog.dismiss();
                findUsActivity.finish();
                return;
            case 8:
                findUsActivity.searchField.setText("");
                FindUsActivity.filterBranches(findUsActivity, "");
                // Clearing the field swaps the
                // clear button back to the search button.
                findUsActivity.clearButton.setVisibility(View.GONE);
                findUsActivity.searchButton.setVisibility(View.VISIBLE);
                FindUsActivity.hideKeyboard(findUsActivity);
                return;
            // Clears the text and resets the filter, but leaves the button visibility and the
            // keyboard as they are.
            case 9:
                findUsActivity.searchField.setText("");
                FindUsActivity.filterBranches(findUsActivity, "");
                return;
            // No action. Like 11 it breaks instead of returning, and nothing runs after the
            // switch.
            case 10:
                break;
            case 11:
                findUsActivity.selectTab(findUsActivity.branchesTab);
                findUsActivity.filterByType(1);
                findUsActivity.highlightBranch(-1);
                break;
            default:
                findUsActivity.selectTab(findUsActivity.atmsTab);
                findUsActivity.filterByType(2);
                findUsActivity.highlightBranch(-1);
                return;
        }
    }
}
