/*
 * One callback class stands in for six listener interfaces across many screens. Each method casts
 * target to the class it expects, so a callback must only be registered where its target matches.
 * handleSuccess, onFailure and onMenuItemActionCollapse use type to choose that class.
 * onMarkerClick, onCameraIdle and onQueryTextChange ignore type and expect MortgageMapActivity,
 * OtherCountryHomeFragment and StocksActivity. Apart from onMarkerClick, which catches its own
 * exceptions, a mismatched target throws ClassCastException. The SlidingUpPanelLayout constructors
 * set type 16.
 */
package com.velrotro.android;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.talteno.TalteNoFragment;
import app.talteno.OpenTalteNoFragment;
import app.insurance.ui.QuotePaymentFragment;
import androidx.appcompat.widget.SearchView;


// Shared callback; the behaviour depends on type and the kind of target
public final class SwitchingCallback implements GoogleMap.OnMarkerClickListener, OnFailureListener, OnSuccessListener,
        GoogleMap.OnCameraIdleListener, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    /**
     * type is not final, but only the constructors assign it within this class.
     */
    public int type;
    public final Object target;

    public SwitchingCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The marker's title is parsed as an index into MortgageMapActivity.mapPlaces; a bad number, an
     * index out of range or a target of the wrong type all land in the catch and nothing opens.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        Object target = this.target;
        try {
            ((MortgageMapActivity) target).markerCount = Integer.parseInt(marker.getTitle());
            DestinationDetailsActivity.selectedProperty = (Destination) MortgageMapActivity.mapPlaces.get(((MortgageMapActivity) target).markerCount);
            Intent intent = new Intent((MortgageMapActivity) target, DestinationDetailsActivity.class);
            ((MortgageMapActivity) target).startActivity(intent);
        } catch (Exception e) {
            // entries without a valid index are ignored
        }
        // Returning false lets the map also run its default marker behaviour, moving the camera to
        // the marker and showing its info window.
        return false;
    }

    @Override
    public final void onCameraIdle() {
        // The banner opens only when AppUtils.isLocationEnabled returns true for the fragment's
        // activity.
        OtherCountryHomeFragment fragment = (OtherCountryHomeFragment) this.target;
        if (com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(fragment.getActivity())) {
            fragment.openPromoBanner();
        }
    }

    /**
     * Called from onSuccess; type picks the target class: 2 OpenTalteNoFragment, 5
     * SendMoneyFragment, 8 MvisaPaymentFragment, 10 RedeemPointsFragment, and any other value
     * PaymentPinFragment.
     */
    public final void handleSuccess() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 2: {
                OpenTalteNoFragment fragment = (OpenTalteNoFragment) target;
                int goalType = TalteNoFragment.goalAction;
                int statusCode = OpenTalteNoFragment.statusCode;
                fragment.submitRequest(goalType);
                return;
            }
            case 5: {
                SendMoneyFragment fragment = (SendMoneyFragment) target;
                String pendingInput = SendMoneyFragment.pendingInput;
                fragment.runTransfer();
                return;
            }
            case 8: {
                MvisaPaymentFragment fragment = (MvisaPaymentFragment) target;
                String lastInput = MvisaPaymentFragment.lastInput;
                fragment.executeTransaction();
                return;
            }
            case 10: {
                RedeemPointsFragment fragment = (RedeemPointsFragment) target;
                String otpText = RedeemPointsFragment.OTP_TXT;
                fragment.fetchRedeemOptions();
                return;
            }
            default: {
                PaymentPinFragment fragment = (PaymentPinFragment) target;
                String smsCode = PaymentPinFragment.smsCode;
                fragment.startPaymentTask();
                return;
            }
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // happens in onQueryTextChange.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // An empty query is turned into null, so clearing the box and a never-set searchQuery
        // compare as equal.
        if (TextUtils.isEmpty(query)) {
            query = null;
        }
        StocksActivity stocksActivity = (StocksActivity) this.target;
        String currentQuery = stocksActivity.searchQuery;
        if (currentQuery == null && query == null) {
            return true;
        }
        // An unchanged query returns before filtering. For example, with searchQuery "ab", a
        // change to "ab" stops here, while clearing to "" (now null) stores null and reapplies the
        // filter.
        if (currentQuery != null && currentQuery.equals(query)) {
            return true;
        }
        stocksActivity.searchQuery = query;
        stocksActivity.applySearchFilter();
        return true;
    }

    /**
     * Type 7 targets MortgageTabbedActivity, 9 NewsActivity and any other value TariffActivity.
     * Each clears searchQuery before reloading so the reload shows unfiltered data, and returning
     * true lets the action view collapse.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 7: {
                MortgageTabbedActivity activity = (MortgageTabbedActivity) target;
                activity.searchQuery = null;
                activity.setupTabs();
                return true;
            }
            case 9: {
                NewsActivity activity = (NewsActivity) target;
                activity.searchQuery = null;
                activity.loadCategories();
                return true;
            }
            default: {
                TariffActivity activity = (TariffActivity) target;
                activity.searchQuery = null;
                activity.refresh();
                return true;
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Every branch calls handleSuccess, which switches on type again; the result object is not
        // used.
        switch (type) {
            case 2:
                handleSuccess();
                return;
            case 5:
                handleSuccess();
                return;
            case 8:
                handleSuccess();
                return;
            case 10:
                handleSuccess();
                return;
            default:
                handleSuccess();
                return;
        }
    }

    /**
     * Types 1 and 4 call onTaskFailure on CashTransferFragment or QuotePaymentFragment. Type 11
     * calls LoaderFragment.sendSmsRequest, and any other type calls
     * BillPaymentFragment.startPaymentTask.
     */
    @Override
    public final void onFailure(Exception exc) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 1: {
                CashTransferFragment cashTransferFragment = (CashTransferFragment) target;
                boolean reloadPending = CashTransferFragment.reloadPending;
                cashTransferFragment.onTaskFailure();
                return;
            }
            case 4: {
                QuotePaymentFragment quotePaymentFragment = (QuotePaymentFragment) target;
                int pendingStatus = QuotePaymentFragment.pendingStatus;
                quotePaymentFragment.onTaskFailure();
                return;
            }
            case 11: {
                LoaderFragment paymentFragment = (LoaderFragment) target;
                String pendingMessage = LoaderFragment.pendingMessage;
                paymentFragment.sendSmsRequest();
                return;
            }
            default: {
                BillPaymentFragment billPaymentFragment = (BillPaymentFragment) target;
                String billReference = BillPaymentFragment.billReference;
                billPaymentFragment.startPaymentTask();
                return;
            }
        }
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the action view expand; only a collapse triggers a reload.
        return true;
    }

    /**
     * This constructor sets type 16 with a non-fragment target; none of the switches above names
     * that value, so it falls into the default casts.
     */
    public SwitchingCallback(SlidingUpPanelLayout target) {
        type = 16;
        this.target = target;
    }

    /**
     * flags is not used; this delegates to the single-argument constructor.
     */
    public SwitchingCallback(SlidingUpPanelLayout layout, int flags) {
        this(layout);
    }
}
