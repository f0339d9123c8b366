/*
 * Routes list and grid row taps to screen-specific actions, chosen by the integer kind given at
 * construction. Each kind expects target to be a particular fragment or activity. Its branch casts
 * target, reads the tapped row's model from that screen's list, and in most cases passes the
 * result on through static fields of other screen classes before starting or finishing an
 * activity. Because those statics carry the data, they are written before startActivity or finish
 * is called. Kind 7 drives the HomeActivity navigation drawer, whose row-to-action map depends on
 * the app's settings reference code and login state.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.ListFragment;

import com.velrotro.android.HeadlinesFragment;
import com.velrotro.android.HomeActivity;

import java.util.ArrayList;

public final class ListItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch of onItemClick. It is public and mutable, so changing it redirects later
     * clicks, and any value outside 0 to 11 falls through to the grid-category branch.
     */
    public int kind;
    /**
     * The screen that the kind's branch acts on. It must be of the class that branch casts to, or
     * the cast throws ClassCastException. Only kinds 3, 4, 8 and 11 absorb that in their catch
     * blocks.
     */
    public final Object target;

    public ListItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Convenience form for the navigation drawer: kind 7 with the activity as target.
     */
    public ListItemClickHandler(HomeActivity activity) {
        this(7, activity);
    }

    @Override
    public final void onItemClick(android.widget.AdapterView adapterView, View view, int row, long id) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            // Kinds 0 and 2 take no action.
            case 0:
                break;
            case 1:
                ListFragment listFragment = (ListFragment) target;
                android.widget.ListView listView = (android.widget.ListView) adapterView;
                listFragment.getClass();
                break;
            case 2:
                break;
            case 3:
                // Acts only while a chart category is selected. When the static selected category
                // position is -1, the tap is ignored.
                if (com.velrotro.android.TransactionsChartFragment.selectedCategory.position != -1) {
                    try {
                        com.velrotro.android.TransactionsChartFragment chartFragment = (com.velrotro.android.TransactionsChartFragment) this.target;

                        // Row 0 is not treated as an entry, so row 1 maps to entry 0 and row 5 to
                        // entry 4.
                        int entryIndex = row - 1;

                        // Get the DealItem record at the selected position
                        com.velrotro.android.DealItem dealItem = (com.velrotro.android.DealItem) chartFragment.visibleEntries.get(entryIndex);
                        com.velrotro.android.TransactionsChartFragment.selectedTransaction = dealItem;

                        // The deal id is encrypted with a RequestContext built from the fragment's
                        // app and argument 0, then hex-encoded, and the result is stored as
                        // tagCategory.
                        app.cipher.RequestContext requestContext = new app.cipher.RequestContext(chartFragment.app, 0);
                        String encryptedDealId = app.cipher.RequestContext.toHex(requestContext.encrypt(String.valueOf(dealItem.id)));

                        // Every detail field goes into TransactionStatusActivity statics before
                        // the activity is started, so all are set when the intent launches. url
                        // fills both detail and reference, and title feeds both the formatted
                        // status text and operationCode.
                        com.velrotro.android.TransactionStatusActivity.transactionType = 80001;
                        com.velrotro.android.TransactionStatusActivity.transactionDetail = dealItem.url;
                        com.velrotro.android.TransactionStatusActivity.transactionReference = dealItem.url;
                        com.velrotro.android.TransactionStatusActivity.tagCategory = encryptedDealId;
                        com.velrotro.android.TransactionStatusActivity.statusText =
                                com.google.android.gms.internal.measurement.AppUtils.formatDateTime(dealItem.title, dealItem.address);
                        com.velrotro.android.TransactionStatusActivity.transactionAmount = dealItem.rating;
                        com.velrotro.android.TransactionStatusActivity.operationCode = dealItem.title;
                        com.velrotro.android.TransactionStatusActivity.categoryId = dealItem.kind;

                        // Any exception in the lookup, encryption or launch ends the branch
                        // silently, leaving whichever statics were already written in place.
                        chartFragment.startActivity(new Intent(chartFragment.getActivity(), com.velrotro.android.TransactionStatusActivity.class));
                    } catch (Exception e) { }
                }
                break;
            case 4:
                try {
                    com.velrotro.android.SelectionListFragment selectionFragment = (com.velrotro.android.SelectionListFragment) this.target;
                    // This static value picks the screen that receives the choice. 2 sends only
                    // the label to bank search, 3 sends the whole field to fund transfer, and any
                    // other value sends it to phone entry. Each path also raises that screen's
                    // flag.
                    int tabMode = com.velrotro.android.SelectionListFragment.defaultCount;

                    if (tabMode == 2) {
                        com.velrotro.android.KeyValueField item = (com.velrotro.android.KeyValueField) selectionFragment.items.get(row);
                        com.velrotro.android.BankSearchFragment.selectedCountry = item.label;
                        com.velrotro.android.BankSearchFragment.needsReload = true;
                    } else if (tabMode == 3) {
                        com.velrotro.android.FundTransferScreen.keyValue = (com.velrotro.android.KeyValueField) selectionFragment.items.get(row);
                        com.velrotro.android.FundTransferScreen.countryShown = true;
                    } else {
                        com.velrotro.android.PhoneEntryFragment.selectedCountry = (com.velrotro.android.KeyValueField) selectionFragment.items.get(row);
                        com.velrotro.android.PhoneEntryFragment.needsRefresh = true;
                    }

                    // Finishing the host activity returns to the screen whose statics were just
                    // set. If the list lookup throws first, the catch skips this call and the
                    // activity stays open.
                    selectionFragment.getActivity().finish();
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case 5:
                com.velrotro.android.FindUsActivity findUsActivity = (com.velrotro.android.FindUsActivity) this.target;
                com.velrotro.android.FindUsActivity.hideKeyboard(findUsActivity);
                // The branch comes from the adapter's list at row. It is appended to
                // visibleBranches only when contains, which compares by equals, finds no match, so
                // repeated taps on the same branch add no duplicates.
                com.velrotro.android.BranchLocation loc = findUsActivity.adapterBranches.get(row);
                ArrayList<com.velrotro.android.BranchLocation> visible = findUsActivity.visibleBranches;
                if (!visible.contains(loc)) {
                    visible.add(loc);
                }
                if (visible.contains(loc)) {
                    // With three visible branches and a new loc, the add puts it at index 3.
                    // indexOf returns 3, which becomes selectedIndex and is passed to
                    // highlightBranch.
                    int position = visible.indexOf(loc);
                    findUsActivity.selectedIndex = position;
                    findUsActivity.highlightBranch(position);
                }
                break;
            case 6:
                HeadlinesFragment headlinesFragment = (HeadlinesFragment) this.target;
                int defaultValue = com.velrotro.android.HeadlinesFragment.defaultValue;
                // The row index is passed straight through to showFullEvent.
                headlinesFragment.showFullEvent(row);
                break;
            case 7:
                com.velrotro.android.HomeActivity homeActivity = (com.velrotro.android.HomeActivity) this.target;

                // Drawer layout depends on the settings reference code. 250, 255 and the pair
                // 256/257 each have their own fixed row order, and any other code chooses between
                // the logged-in and logged-out menus.
                switch (homeActivity.app.settings.reference) {
                    case "250":
                        // Rows outside a layout's range return at once and leave the drawer open.
                        // Handled rows break out to closeDrawers.
                        switch (row) {
                            case 0:
                                homeActivity.openProfile();
                                break;
                            case 1:
                                homeActivity.openMvisa();
                                break;
                            case 2:
                                homeActivity.openApplyNow();
                                break;
                            case 3:
                                homeActivity.openToolsAbout();
                                break;
                            case 4:
                                homeActivity.openFindUs();
                                break;
                            default:
                                return;
                        }
                        homeActivity.drawer.closeDrawers();
                        break;
                    case "255":
                        switch (row) {
                            case 0:
                                homeActivity.openProfile();
                                break;
                            case 1:
                                homeActivity.openToolsAbout();
                                break;
                            case 2:
                                // Position 2 opens only the branch finder.
                                homeActivity.openFindUs();
                                break;
                            case 3:
                                homeActivity.openApplyNow();
                                break;
                            default:
                                return;
                        }
                        homeActivity.drawer.closeDrawers();
                        break;
                    case "256":
                    case "257":
                        switch (row) {
                            case 0:
                                homeActivity.openProfile();
                                break;
                            case 1:
                                homeActivity.openApplyNow();
                                break;
                            case 2:
                                homeActivity.openToolsAbout();
                                break;
                            case 3:
                                homeActivity.openFindUs();
                                break;
                            default:
                                return;
                        }
                        homeActivity.drawer.closeDrawers();
                        break;
                    default:
                        // Logged in: eleven rows, 0 to 10. They include payment, loyalty, alerts,
                        // insurance and till entries that the logged-out menu lacks.
                        if (com.velrotro.android.HomeActivity.isLoggedIn) {
                            switch (row) {
                                case 0:
                                    homeActivity.openProfile();
                                    break;
                                case 1: {
                                    // The bill payment screen's statics are primed before launch
                                    // with a preset biller, empty account and paybill numbers, a
                                    // surcharge of 0 and a remember state of "1". This overwrites
                                    // any values left from earlier use.
                                    com.velrotro.android.BillerPaymentFragment.selectedBiller = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyFloat();
                                    com.velrotro.android.BillerPaymentFragment.accountNumber = "";
                                    com.velrotro.android.BillerPaymentFragment.paybillNumber = "";
                                    com.velrotro.android.BillerPaymentFragment.surchargeAmount = 0;
                                    com.velrotro.android.BillerPaymentFragment.rememberCheckState = "1";
                                    homeActivity.startActivity(new Intent(homeActivity, com.velrotro.android.BillPaymentActivity.class));
                                    break;
                                }
                                case 2: {
                                    homeActivity.startActivity(new Intent(homeActivity, com.velrotro.android.LoyaltyActivity.class));
                                    break;
                                }
                                case 3: {
                                    homeActivity.openDeals();
                                    break;
                                }
                                case 4: {
                                    homeActivity.openMvisa();
                                    break;
                                }
                                case 5: {
                                    Intent intent = new Intent(homeActivity, com.velrotro.android.Insuarance.Activities.InsuaranceHomeActivity.class);
                                    homeActivity.startActivity(intent);
                                    // The analytics event is logged only after the activity has
                                    // been started.
                                    homeActivity.logAnalyticsEvent("open_kcb_insuarance_section");
                                    break;
                                }
                                case 6: {
                                    homeActivity.startActivity(new Intent(homeActivity, com.velrotro.android.AlertsActivity.class));
                                    break;
                                }
                                case 7: {
                                    homeActivity.openApplyNow();
                                    break;
                                }
                                case 8: {
                                    Intent intent = new Intent(homeActivity, com.velrotro.android.TillRequestActivity.class);
                                    homeActivity.startActivity(intent);
                                    homeActivity.logAnalyticsEvent("open_till_linkage_section");
                                    break;
                                }
                                case 9:
                                    homeActivity.openFindUs();
                                    break;
                                case 10:
                                    homeActivity.openToolsAbout();
                                    break;
                                default:
                                    return;
                            }
                            homeActivity.drawer.closeDrawers();
                        } else {
                            // Logged out: five rows, 0 to 4, with row 4 returning before the
                            // drawer is closed.
                            switch (row) {
                                case 0:
                                    homeActivity.openProfile();
                                    break;
                                case 1:
                                    homeActivity.openApplyNow();
                                    break;
                                case 2:
                                    homeActivity.openDeals();
                                    break;
                                case 3:
                                    homeActivity.openToolsAbout();
                                    break;
                                case 4:
                                    // This entry leaves the drawer as it is
                                    homeActivity.openFindUs();
                                    return;
                                default:
                                    return;
                            }
                            homeActivity.drawer.closeDrawers();
                        }
                        break;
                }
                break;
            case 8:
                try {
                    com.velrotro.android.ProductDetailFragment fragment = (com.velrotro.android.ProductDetailFragment) this.target;
                    // The same row item is read three times. Its code, category and subItems are
                    // stored in static fields before ProductDetailsActivity is started, and any
                    // failure is caught so nothing launches.
                    com.velrotro.android.ProductDetailsActivity.productCode = ((com.velrotro.android.AccountItem)
                            fragment.items.get(row)).code;
                    com.velrotro.android.ProductDetailsActivity.productCategory = ((com.velrotro.android.AccountItem)
                            fragment.items.get(row)).category;
                    com.velrotro.android.ViewPagerFragment.pendingItems = ((com.velrotro.android.AccountItem)
                            fragment.items.get(row)).subItems;
                    android.content.Intent startIntent = new android.content.Intent(
                            fragment.getActivity(), com.velrotro.android.ProductDetailsActivity.class
                    );
                    fragment.startActivity(startIntent);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case 9:
                final com.velrotro.android.SchoolSearchFragment schoolSearchFragment = (com.velrotro.android.SchoolSearchFragment) this.target;

                // The tapped school is cast to AccountDetails and stored as the pending payment
                // details, before the keyboard handling below.
                com.velrotro.android.PaymentPinFragment.paymentDetails = (com.velrotro.android.AccountDetails) schoolSearchFragment.schools.get(row);

                InputMethodManager inputMethodManager = (InputMethodManager) schoolSearchFragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden and focus cleared only when some view holds focus,
                // because getCurrentFocus can return null.
                if (schoolSearchFragment.getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(schoolSearchFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                    schoolSearchFragment.getActivity().getCurrentFocus().clearFocus();
                    break;
                }

                break;
            case 10:
                // Kind 10 hands the whole tap to SpendingFragment.openAccountList, ignoring row.
                com.velrotro.android.SpendingFragment.openAccountList((com.velrotro.android.SpendingFragment) this.target);
                break;
            case 11:
                try {
                    com.velrotro.android.ItemListFragment fragment = (com.velrotro.android.ItemListFragment) this.target;
                    // While the stocks search is active, the picked item is handed back as a
                    // holding to edit and the list activity finishes. Otherwise the item opens in
                    // StockDetailsActivity. Both paths read from the static sharedItems, not from
                    // the adapter.
                    if (com.velrotro.android.StocksActivity.isSearching) {
                        com.velrotro.android.StockItem sharedItem = (com.velrotro.android.StockItem) com.velrotro.android.ItemListFragment.sharedItems.get(row);
                        com.velrotro.android.ShareHoldingsFragment.pendingHolding = sharedItem;
                        com.velrotro.android.ShareHoldingsFragment.pendingEdit = true;
                        fragment.getActivity().finish();
                    } else {

                        com.velrotro.android.ItemListFragment itemListFragment = fragment;
                        com.velrotro.android.StockDetailsActivity.pendingStock = (com.velrotro.android.StockItem) com.velrotro.android.ItemListFragment.sharedItems.get(row);
                        Intent intent = new Intent(itemListFragment.getActivity(), com.velrotro.android.StockDetailsActivity.class);
                        itemListFragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            default:
                // Every kind not matched above, including negative values and values over 11,
                // lands here and expects an ItemGridFragment target.
                com.velrotro.android.ItemGridFragment itemGridFragment = (com.velrotro.android.ItemGridFragment) this.target;

                // The category is taken from the grid's own item at row and becomes the static
                // selectedCategory.
                com.velrotro.android.MenuItemModel menuItem = (com.velrotro.android.MenuItemModel) itemGridFragment.gridView.getItemAtPosition(row);
                com.velrotro.android.ItemGridFragment.selectedCategory = menuItem;

                // The search box text is carried over as pendingTitle only when its equality check
                // against the empty string fails.
                if (!itemGridFragment.searchBox.getText().equals("")) {
                    com.velrotro.android.ItemGridFragment.pendingTitle =
                            com.google.android.gms.internal.clearcut.FieldUtils.getText(itemGridFragment.searchBox);
                }

                com.velrotro.android.IconListAdapter iconAdapter = itemGridFragment.adapter;
                int categoryCode = com.velrotro.android.ItemGridFragment.selectedCategory.code;
                // Setting selectedId to the category code and notifying the adapter redraws the
                // grid around the new selection. pendingReset is raised afterwards.
                iconAdapter.selectedId = categoryCode;
                iconAdapter.notifyDataSetChanged();
                com.velrotro.android.ItemGridFragment.pendingReset = true;

                int selected = com.velrotro.android.ItemGridFragment.selectedCategory.code;
                break;
        }
    }
}
