/*
 * Handles taps on an offer row in OfferAndPendingLoanAdapter. Type 0 stores the offer as an
 * ImageItem in OfferDetailsActivity's static offer field, opens that activity and logs an
 * open_promo_banner event. Any other type sends the offer title through the share chooser. A
 * failure in either path shows the same long toast instead of propagating.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class OfferClickListener implements View.OnClickListener {
    public final int type;
    public final OfferItem offer;
    public final OfferAndPendingLoanAdapter holder;

    public OfferClickListener(OfferAndPendingLoanAdapter holder, OfferItem offer, int type){
        this.type = type;
        this.holder = holder;
        this.offer = offer;
    }

    @Override
    public final void onClick(View view) {
        OfferItem offer = this.offer;
        OfferAndPendingLoanAdapter holder = this.holder;
        switch (this.type) {
            case 0:
                try {
                    // Only the first image URL is used. An empty list throws before anything
                    // starts, and the catch shows the toast.
                    OfferDetailsActivity.offer = new ImageItem(2, offer.title,
                            offer.subtitle, (String) offer.imageUrls.get(0), offer.link,
                            offer.description, "Visit partner site");
                    Intent intent = new Intent(holder.context, OfferDetailsActivity.class);
                    holder.context.startActivity(intent);

                    // This is logged only after startActivity returns, so a failed launch logs
                    // nothing. holder.analytics must be a FirebaseAnalytics, or the cast throws
                    // into the toast.
                    FirebaseAnalytics analytics = (FirebaseAnalytics) holder.analytics;
                    Bundle parameters = new Bundle();
                    parameters.putString("title" , offer.title);
                    parameters.putString("link" , offer.link);
                    parameters.putString("item_opened_from" , "Section");
                    analytics.logEvent("open_promo_banner" , parameters);
                } catch (Exception e) {
                    Toast.makeText(holder.context,
                            "Sorry, a problem occurred while opening.",
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the offer title plus a fixed promotional line; no other
                    // offer field goes out.
                    String shareBody = offer.title +
                            " - Check out amazing deals from Acme: \n\n" +
                            "https://deals.example/getdeals\n\n@AcmeDeals";
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    holder.context.startActivity(Intent.createChooser(intent, "Spread the cheer"));
                } catch (Exception e) {
                    Toast.makeText(holder.context, "Sorry, a problem occurred while opening.",
                            Toast.LENGTH_LONG).show();
                }
        }
    }
}
