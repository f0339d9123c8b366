package app.tasks2;

import android.content.Intent;

import app.talteno.EditTalteNoFragment;
import app.talteno.TalteNoFragment;
import app.talteno.OpenTalteNoFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velrotro.android.AirtimePurchaseFragment;
import com.velrotro.android.AppSettings;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.LipaKaroPaymentFragment;
import com.velrotro.android.Destination;
import com.velrotro.android.DestinationDetailsActivity;
import com.velrotro.android.OtherCountryHomeFragment;
import com.velrotro.android.MortgageMapActivity;
import com.velrotro.android.MvisaPaymentFragment;
import com.velrotro.android.MvisaSendMoneyFragment;
import com.velrotro.android.SendMoneyFragment;
import com.velrotro.android.LoyaltyTransferFragment;

/**
 * One listener shared by many screens; kind picks the cast of target and the action. For the SMS
 * retriever kinds, the screen goes on with its request once the retriever has started (or failed
 * to start), as it does at once on devices with an old Play services.
 */
public final class ServiceSuccessListener implements OnSuccessListener<Object>, OnFailureListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

    public final int kind;
    public final Object target;

    public ServiceSuccessListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        proceed();
    }

    @Override
    public final void onFailure(Exception exception) {
        proceed();
    }

    /** Sends the screen's request; the SMS code, if one comes, is read by the screen's receiver. */
    public final void proceed() {
        switch (kind) {
            case 15:
                ((AirtimePurchaseFragment) target).startTransaction();
                return;
            case 16:
                ((BalanceFragment) target).startTransactionTask();
                return;
            case 17:
                ((LipaKaroPaymentFragment) target).startPaymentTask();
                return;
            case 20:
                ((AppSettings) target).requestPinChange();
                return;
            case 22:
                ((EditTalteNoFragment) target).verifyPin();
                return;
            case 23:
                ((OpenTalteNoFragment) target).submitRequest(TalteNoFragment.goalAction);
                return;
            case 25:
                ((LoyaltyTransferFragment) target).startTransaction();
                return;
            case 26:
                ((SendMoneyFragment) target).runTransfer();
                return;
            case 28:
                ((MvisaSendMoneyFragment) target).executeTransfer();
                return;
            case 29:
                ((MvisaPaymentFragment) target).executeTransaction();
                return;
            default:
                throw new IllegalStateException("No SMS step for kind " + kind);
        }
    }

    /** Kind 24: a tap on the home screen's nearby-deal map opens the deal, as the banner does. */
    @Override
    public final void onMapClick(LatLng point) {
        ((OtherCountryHomeFragment) target).openPromoBanner();
    }

    /**
     * Kind 27: a tap on a property's info window opens its details. The marker's title is the
     * property's index in MortgageMapActivity.mapPlaces; a title that is no index opens nothing.
     */
    @Override
    public final void onInfoWindowClick(Marker marker) {
        MortgageMapActivity activity = (MortgageMapActivity) target;
        try {
            activity.markerCount = Integer.parseInt(marker.getTitle());
            DestinationDetailsActivity.selectedProperty = (Destination) MortgageMapActivity.mapPlaces.get(activity.markerCount);
            activity.startActivity(new Intent(activity, DestinationDetailsActivity.class));
        } catch (Exception e) {
            // a marker without a valid index opens nothing
        }
    }
}
