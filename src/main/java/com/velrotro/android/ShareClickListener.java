/*
 * Handles two buttons of an AboutImagesActivity: position 0 shares the current page's entry as
 * plain text through a chooser, and any other position closes the activity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class ShareClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (this.position){
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen share target as its own document
                    // in the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.putExtra("android.intent.extra.SUBJECT", "");
                    // The text is the ToolsActivity.entries element at the pager's current index,
                    // followed by " via " and the app name; an index beyond the list throws and
                    // the toast is shown.
                    intent.putExtra("android.intent.extra.TEXT", ToolsActivity.entries.get(this.activity.viewPager.getCurrentItem()) + " via " + this.activity.appConfig.appName);
                    this.activity.startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (Exception exception) {
                    Toast.makeText(this.activity, "Sorry, an error occurred", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                this.activity.finish();
                this.activity.finish();
                break;
        }
    }

    public final int position;

    public final AboutImagesActivity activity;

    public ShareClickListener(AboutImagesActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }
}
