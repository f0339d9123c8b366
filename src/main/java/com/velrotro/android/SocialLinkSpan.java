/*
 * Clickable text span that opens its text with a view intent through the EventFeedAdapter's
 * context. It draws in the primary color without underline. A linkType of 3 treats the text as a
 * full URL, and any other value treats it as a handle added to the twitter.com base.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public final class SocialLinkSpan extends ClickableSpan {
    public final EventFeedAdapter activity;
    public final String text;
    public final int linkType;

    public SocialLinkSpan(EventFeedAdapter activity, String text, int linkType) {
        this.activity = activity;
        this.text = text;
        this.linkType = linkType;
    }

    @Override
    public final void onClick(View view) {
        if (linkType == 3) {
            // A failure to start the activity, such as no app able to handle the link, is caught
            // and shown as a long toast.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                activity.context.startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(activity.context, "Sorry an error occurred while opening link", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + text));
                activity.context.startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(activity.context, "Sorry an error occurred while opening link", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(activity.context.getResources().getColor(R.color.primaryColor));
        ds.setUnderlineText(false); // set to false to remove underline
    }
}
