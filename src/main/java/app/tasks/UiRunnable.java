/*
 * Runnable with two uses, chosen by the constructor that built it. Kind 0 applies a typeface and
 * style to a TextView. Kind 1 finishes one start request of a measurement service. The fields are
 * shared, so target, extra and payload hold different types for each kind, and run casts them back
 * to match.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import app.services.MeasurementService;
import app.tasks2.EventItem;
import app.tasks2.MetadataService;
import app.tasks2.OfferItem;

public final class UiRunnable implements Runnable {

    public final Object target;
    public final int value;
    public final Object extra;
    public final Object payload;
    public final int kind;

    /**
     * FontLoadCallback posts this for attached views. i is the style passed to setTypeface.
     */
    public UiRunnable(FontHolder holder, TextView textView, Typeface typeface, int i) {
        this.kind = 0;
        this.payload = holder;
        this.target = textView;
        this.extra = typeface;
        this.value = i;
    }

    /**
     * i is the start id of the service request this runnable completes.
     */
    public UiRunnable(MeasurementService service, int i, OfferItem offerItem, Intent intent) {
        this.kind = 1;
        this.target = service;
        this.value = i;
        this.extra = offerItem;
        this.payload = intent;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0:
                ((TextView)target).setTypeface((Typeface)extra, value);
                return;

            default:
                MeasurementService service = (MeasurementService)target;
                OfferItem offerItem = (OfferItem)extra;
                Intent intent = (Intent)payload;
                // The service's context is cast to MetadataService, so it must be that class.
                Context context = service.context;
                MetadataService service2 = (MetadataService)context;
                int startId = value;
                // stopSelfResult returns true only when startId matches the latest start request,
                // and the service then stops. Only in that case are the log and wakeful-intent
                // completion done, so older requests are ignored.
                if (service2.stopSelfResult(startId)) {
                    offerItem.logger.info("Local AppMeasurementService processed last upload request. StartId", Integer.valueOf(startId));
                    OfferItem offer = EventItem.getInstance(context, null, null).offer;
                    EventItem.checkReady(offer);
                    offer.logger.log("Completed wakeful intent.");
                    // This runs last, after the completion is logged.
                    service2.completeWakefulIntent(intent);
                }
                return;
        }

    }
}
