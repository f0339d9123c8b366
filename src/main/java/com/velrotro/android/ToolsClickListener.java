package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import util.StringUtil;

/**
 * Support and info actions for the tools screen, chosen by index; the default places a phone call.
 */
public final class ToolsClickListener implements View.OnClickListener {
    public final int index;
    public final ToolsActivity activity;

    public ToolsClickListener(ToolsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToolsActivity activity = this.activity;
        switch (this.index) {
            case 0:
                try {
                    ToolsActivity.sendFeedbackEmail(activity);
                } catch (Exception e) {
                    // This message says "make call" even though the action sends an email.
                    Toast.makeText(activity, "Sorry, a problem occurred while trying to make call", Toast.LENGTH_LONG).show();
                }
                return;
            case 1:
                String handle = activity.supportInfo.twitterHandle;
                // A leading "@" is removed so that the URL holds only the bare handle.
                ToolsActivity.openWebLink(activity, "https://twitter.com/" + (handle.startsWith("@") ? handle.substring(1) : handle));
                return;
            case 2:
                ToolsActivity.openWebLink(activity, "https://www.facebook.com/" + activity.supportInfo.facebookPage);
                return;
            case 3:
                try {
                    // websiteLinks is split on '^' and only the first entry is opened. An empty
                    // string still yields one empty element, so that empty URL is opened.
                    String[] links = activity.supportInfo.websiteLinks.split("\\^");
                    if (links.length > 0) {
                        String link = links[0];
                        try {
                            ViewWebLinkActivity.url = link;
                            activity.startActivity(new Intent(activity, ViewWebLinkActivity.class));
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, "Sorry, a problem occurred while trying to open link", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "Sorry, a problem occurred while trying invoke open the website", Toast.LENGTH_LONG).show();
                    return;
                }
            case 4:
                // These statements have no effect; the case only starts FindUsActivity.
                int returnPage = FindUsActivity.NO_SELECTION;
                new ArrayList<>();
                activity.startActivity(new Intent(activity, FindUsActivity.class));
                return;
            case 5:
                // This check picks between the Google and Huawei builds of the calculator and of
                // the store link.
                if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(activity)) {
                    activity.startActivity(new Intent(activity, LoanCalculatorActivity.class));
                    return;
                } else {
                    activity.startActivity(new Intent(activity, LoanCalculatorActivityHuawei.class));
                    return;
                }
            case 6:
                ArrayList entries = ToolsActivity.entries;
                try {
                    ViewWebLinkActivity.url = "https://bank.example/privacy-policy";
                    activity.startActivity(new Intent(activity, ViewWebLinkActivity.class));
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "Sorry, a problem occurred while trying to open link", Toast.LENGTH_LONG).show();
                    return;
                }
            case 7:
                ToolsActivity.openAppStore(activity);
                return;
            case 8:
                ArrayList shareEntries = ToolsActivity.entries;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The store link added to the shared text follows the same platform check as case
                // 5.
                String shareMessage = com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(activity) ? StringUtil.concat(new StringBuilder(), activity.supportInfo.shareText, " https://play.google.com/store/apps/details?id=com.velrotro.android") : StringUtil.concat(new StringBuilder(), activity.supportInfo.shareText, " https://appgallery.huawei.com/#/app/APP_ID");
                intent.putExtra("android.intent.extra.SUBJECT", "Acme Bank App");
                intent.putExtra("android.intent.extra.TEXT", shareMessage);
                activity.startActivity(Intent.createChooser(intent, "Share via"));
                return;
            case 9:
                activity.startActivity(new Intent(activity, TutorialsActivity.class));
                return;
            case 10:
                activity.startActivity(new Intent(activity, TariffActivity.class));
                return;
            case 11:
                ToolsActivity.openAppStore(activity);
                return;
            default:
                try {
                    String phone = activity.supportInfo.supportPhone;
                    // ACTION_CALL dials straight away; a missing permission or no dialer lands in
                    // the catch.
                    Intent callIntent = new Intent("android.intent.action.CALL");
                    callIntent.setData(Uri.parse("tel:" + phone));
                    activity.startActivity(callIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "Sorry, a problem occurred while trying to make call", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
