/*
 * Routes callbacks from maps, tasks, charts, search views and a navigation view to one owner
 * object. The kind chooses both the owner's expected type and the action. target is cast inside
 * each branch, so a kind paired with an owner of another type fails with ClassCastException when
 * the callback fires. Task success always goes through proceed, which starts a payment or transfer
 * on the owner. Every failure kind except 3 starts a request or transaction on its owner. The
 * search callbacks keep each activity's searchQuery in step with the text box.
 */
package com.velrotro.android;

import android.text.TextUtils;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import app.insurance.ui.QuotePaymentFragment;
import androidx.appcompat.widget.SearchView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.syvodex.ui.FundsTransferTask;
import app.syvodex.ui.FundsTransferFragment;

public final class MarkerClickCallback
        implements
        GoogleMap.OnInfoWindowClickListener,
        OnSuccessListener,
        OnFailureListener,
        OnChartValueSelectedListener,
        SearchView.OnQueryTextListener,
        com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Set once. Every callback switches on it, and kinds without their own case take that method's
     * default branch, whose owner type differs from method to method.
     */
    public final int kind;
    /**
     * The owner, cast per kind: for example FindUsActivity for info windows and TariffActivity for
     * the default search kind.
     */
    public final Object target;

    public MarkerClickCallback(int callbackKind, final Object owner) {
        kind = callbackKind;
        target = owner;
    }

    /** Kind 4: an item of HomeActivity's navigation view was picked; the drawer closes. */
    @Override
    public final boolean onNavigationItemSelected(android.view.MenuItem item) {
        ((HomeActivity) target).drawer.closeDrawers();
        // Returning true marks the picked item as the selected one in the navigation view.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Clears focus on submit for all three search kinds. Returning false lets the SearchView
        // carry out its default submit action.
        switch (kind) {
            default:
                TariffActivity activity = (TariffActivity)target;
                activity.searchView.clearFocus();
                break;
            case 8:
                MortgageTabbedActivity mortgageActivity = (MortgageTabbedActivity)target;
                mortgageActivity.searchView.clearFocus();
                break;
            case 10:
                NewsActivity newsActivity = (NewsActivity)target;
                newsActivity.searchView.clearFocus();
        }
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Empty text becomes null, so an empty box and an unset query compare equal, and the query
        // is replaced only when the old and new values differ. Example: old "loan" with new ""
        // gives null; the values differ, so searchQuery becomes null and applySearchQuery runs.
        // Old null with new "" changes nothing.
        switch (kind) {
            default:
                newText = TextUtils.isEmpty(newText)?null:newText;
                final TariffActivity tariffActivity = (TariffActivity)target;
                final String previousQuery = tariffActivity.searchQuery;
                if ((previousQuery != null || newText != null) && (previousQuery == null || !previousQuery.equals(newText))) {
                    (tariffActivity).searchQuery = newText;
                    tariffActivity.applySearchQuery();
                    return true;
                }
                break;
            case 8:
                newText = (TextUtils.isEmpty(newText)?null:newText);
                final MortgageTabbedActivity mortgageActivity = (MortgageTabbedActivity)target;
                final String searchQuery = mortgageActivity.searchQuery;
                if ((searchQuery != null || newText != null) && (searchQuery == null || !searchQuery.equals(newText))) {
                    (mortgageActivity).searchQuery = newText;
                    mortgageActivity.showSearchResults();
                    return true;
                }
                break;
            // Kind 10 applies the new query like the other kinds but still returns false.
            case 10:
                newText = (TextUtils.isEmpty(newText)?null:newText);
                final NewsActivity newsActivity = (NewsActivity)target;
                final String newsQuery = newsActivity.searchQuery;
                if ((newsQuery != null || newText != null) && (newsQuery == null || !newsQuery.equals(newText))) {
                    (newsActivity).searchQuery = newText;
                    newsActivity.applySearchQuery();
                }
        }
        return false;
    }

    @Override
    public final void onFailure(Exception ex) {
        // Kind 3 does nothing on failure. Every other kind starts its owner's transaction or
        // request anyway.
        switch (kind) {
            case 3:
                break;
            case 6: {
                final LoyaltyTransferFragment sendMoneyFragment = (LoyaltyTransferFragment)target;
                final String pendingMessage = LoyaltyTransferFragment.pendingMessage;
                sendMoneyFragment.startTransaction();
                break;
            }
            case 9: {
                final MvisaSendMoneyFragment confirmFragment = (MvisaSendMoneyFragment)target;
                final String transferReference = MvisaSendMoneyFragment.transferReference;
                confirmFragment.executeTransfer();
                return;
            }
            case 11: {
                final FundsTransferFragment pinFragment = (FundsTransferFragment)target;
                // A new FundsTransferTask is built each time because an AsyncTask instance can
                // only be executed once.
                new FundsTransferTask(pinFragment, pinFragment.pin, "").execute(new Integer[0]);
                return;
            }
            case 13: {
                final MobiLoanRequestFragment loanFragment = (MobiLoanRequestFragment)target;
                final String lastMessage = MobiLoanRequestFragment.lastMessage;
                loanFragment.requestSmsCode();
                return;
            }
            default: {
                final WithdrawFragment paymentConfirmFragment = (WithdrawFragment)target;
                final String pendingSmsCode = WithdrawFragment.pendingSmsCode;
                paymentConfirmFragment.requestTransaction();
                return;
            }
        }
    }

    /**
     * Called from onSuccess for every kind. Kinds 2, 5 and 12 have their own owners; any other
     * kind casts target to BillPaymentFragment.
     */
    public final void proceed() {
        switch (kind) {
            default: {
                final BillPaymentFragment billPaymentFragment = (BillPaymentFragment)target;
                final QrPayload pendingLookup = BillPaymentFragment.pendingLookup;
                (billPaymentFragment).startPaymentTask();
                return;
            }
            case 2: {
                final CashTransferFragment transferFragment = (CashTransferFragment)target;
                final boolean pending = CashTransferFragment.reloadPending;
                (transferFragment).executeTransfer();
                return;
            }
            case 5: {
                final QuotePaymentFragment quotePaymentFragment = (QuotePaymentFragment)target;
                final int displayMode = QuotePaymentFragment.displayMode;
                (quotePaymentFragment).runPaymentTask();
                return;
            }
            case 12: {
                final LoaderFragment paymentFragment = (LoaderFragment)target;
                final String message = LoaderFragment.pendingMessage;
                (paymentFragment).sendSmsRequest();
                return;
            }
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        // The result is cast to Void, so only a null result passes the cast. Every branch then
        // calls proceed.
        switch (kind) {
            case 2: {
                final Void ignored = (Void)result;
                proceed();
                return;
            }
            case 5: {
                final Void ignored = (Void)result;
                proceed();
                return;
            }
            case 12: {
                final Void ignored = (Void)result;
                proceed();
                return;
            }
            default: {
                final Void ignored = (Void)result;
                proceed();
                return;
            }
        }
    }

    @Override
    public final void onValueSelected(final Entry entry, final int dataSetIndex, final Highlight highlight) {
        // A null entry does nothing. Kind 7 only sets AccountActivityListActivity.screenTitle and
        // opens nothing; every other kind opens the account list from SpendingFragment.
        switch (kind) {
            default: {
                if (entry != null) {
                    final SpendingFragment spendingFragment = (SpendingFragment)target;
                    SpendingFragment.openAccountList(spendingFragment);
                    break;
                }
                break;
            }
            case 7: {
                if (entry != null) {
                    AccountActivityListActivity.screenTitle = "Activity";
                    break;
                }
                break;
            }
        }
    }

    /** The chart's selection was cleared; no kind acts on that. */
    @Override
    public final void onNothingSelected() {
    }

    /**
     * Example: a marker titled "12" sets selectedIndex to 12 and highlights that branch.
     */
    @Override
    public final void onInfoWindowClick(final Marker marker) {
        // The marker title must be a decimal branch id. A non-numeric title throws, is ignored,
        // and leaves selectedIndex unchanged.
        try {
            ((FindUsActivity)target).selectedIndex = Integer.parseInt(marker.getTitle());
            ((FindUsActivity)target).highlightBranch(((FindUsActivity)target).selectedIndex);
        }
        catch (Exception ex) {}
    }
}
