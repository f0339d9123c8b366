/*
 * One View.OnClickListener class serves many screens. The constructor stores an integer kind and a
 * target object, and onClick switches on kind, casts the target to the matching screen type and
 * runs that screen's action. The actions finish or back out of an activity, reset a search field
 * and its buttons, dismiss a dialog, focus a search box and force the soft keyboard, or launch
 * another activity, sometimes after first setting static fields that the next screen reads. Kind
 * and target must be paired correctly, because a mismatched target fails its cast with
 * ClassCastException.
 */
package app.view;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.cardcontrol.CardPreviewFragment;
import app.cardcontrol.CardScanFragment;
import com.google.android.gms.appinvite.PreviewActivity;
import com.google.android.gms.internal.measurement.AppUtils;
import com.bribero.visa.thales.sdk.addCard.AddCardActivity;
import com.bribero.visa.thales.sdk.history.HistoryActivity;
import com.velrotro.android.AppSettings;
import com.velrotro.android.BannerFragment;
import com.velrotro.android.BillerDetailFragment;
import com.velrotro.android.RecentDealFragment;
import com.velrotro.android.BillerListFragment;
import com.velrotro.android.BudgetFragment;
import com.velrotro.android.BuyGoodsFragment;
import com.velrotro.android.CardServices.CardBranchesListActivity;
import com.velrotro.android.CardServices.CardCountriesListActivity;
import com.velrotro.android.CardServices.CardMerchantsListActivity;
import com.velrotro.android.CardServices.CardRegionsListActivity;
import com.velrotro.android.CardServices.LinkExistingCardActivity;
import com.velrotro.android.ContactMeFragment;
import com.velrotro.android.HeadlinesFragment;
import com.velrotro.android.Insuarance.Activities.AccidentDescriptionActivity;
import com.velrotro.android.Insuarance.Activities.BuyPolicyActivity;
import com.velrotro.android.Insuarance.Activities.ClaimReceiptActivity;
import com.velrotro.android.BillerPickerFragment;
import com.velrotro.android.OrderSummaryFragment;
import com.velrotro.android.PaymentOptionsAdapter;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.PaymentsVoomaBuygoodsActivity;
import com.velrotro.android.PaymentsVoomaPaybillActivity;
import com.velrotro.android.PlanDetailFragment;
import com.velrotro.android.ProductContactMeActivity;
import com.velrotro.android.BillPaymentFragment;

import app.insurance.ui.InsuranceOptionsFragment;
import app.insurance.ui.MenuFragment;
import app.insurance.ui.QuoteOptionsFragment;

public final class ClickListener implements View.OnClickListener {
    // Selects which kind of target the click is routed to.
    public final int kind;
    /**
     * Must be of the type that the chosen kind casts to. It is held by a strong reference for as
     * long as the listener lives.
     */
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cases cover 3 and 6 through 28. Any other kind, such as 0, 1, 2, 4, 5 or a value
        // above 28, runs the default branch.
        switch (this.kind) {
            case 3:
                ((PreviewActivity) this.target).finish();
                break;
            case 6:
                ((AddCardActivity) this.target).onBackPressed();
                break;
            case 7:
                ((HistoryActivity) this.target).onBackPressed();
                break;
            case 8:
                ((BannerFragment) this.target).bannerItem.type.equals("1");
                break;
            case 9:
                PlanDetailFragment planDetailFragment = (PlanDetailFragment) this.target;
                // The contact screen reads these static fields, so they are set before the
                // activity starts. They stay set afterwards until something overwrites them.
                ContactMeFragment.selectedProduct = "Biashara " + planDetailFragment.plan.name;
                ProductContactMeActivity.title = "Apply for Biashara " + planDetailFragment.plan.name;
                planDetailFragment.startActivity(new Intent(planDetailFragment.getActivity(), (Class<?>) ProductContactMeActivity.class));
                break;
            case 10:
                BillerPickerFragment billerPickerFragment = (BillerPickerFragment) this.target;
                // Resets the search. A null filter is passed
                // to filterMerchants.
                billerPickerFragment.searchInput.setText("");
                // The clear button is hidden and the back button shown, which returns the header
                // to its unsearched state.
                billerPickerFragment.clearSearchButton.setVisibility(View.GONE);
                billerPickerFragment.backButton.setVisibility(View.VISIBLE);
                billerPickerFragment.filterMerchants(null);
                // "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is hidden only when
                // a view has focus, because the window token comes from that view.
                InputMethodManager inputMethodManager = (InputMethodManager) billerPickerFragment.getActivity().getSystemService("input_method");
                if (billerPickerFragment.getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(billerPickerFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                    billerPickerFragment.getActivity().getCurrentFocus().clearFocus();
                    break;
                }
                break;
            case 11:
                BillerListFragment billerListFragment = (BillerListFragment) this.target;
                // Same reset as kind 10, but this screen shows a filter button and hides the
                // keyboard through its own static helper.
                billerListFragment.searchField.setText("");
                billerListFragment.clearSearchButton.setVisibility(View.GONE);
                billerListFragment.filterButton.setVisibility(View.VISIBLE);
                billerListFragment.filterBillers(null);
                BillerListFragment.hideKeyboard(billerListFragment);
                break;
            case 12:
                ((BudgetFragment) this.target).saveErrorDialog.dismiss();
                break;
            case 13:
                ((PaymentOptionsAdapter) this.target).messageDialog.dismiss();
                break;
            case 14:
                CardBranchesListActivity cardBranchesListActivity = (CardBranchesListActivity) this.target;
                // Focus moves to the search input first, so the forced keyboard attaches to it.
                // toggleSoftInput toggles, so if the keyboard is already showing this can hide it.
                // Kinds 15 to 17 repeat the same steps for their own screens.
                cardBranchesListActivity.searchInput.requestFocus();
                ((InputMethodManager) cardBranchesListActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 15:
                CardCountriesListActivity cardCountriesListActivity = (CardCountriesListActivity) this.target;
                cardCountriesListActivity.searchInput.requestFocus();
                ((InputMethodManager) cardCountriesListActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 16:
                CardMerchantsListActivity cardMerchantsListActivity = (CardMerchantsListActivity) this.target;
                cardMerchantsListActivity.searchInput.requestFocus();
                ((InputMethodManager) cardMerchantsListActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 17:
                CardRegionsListActivity cardRegionsListActivity = (CardRegionsListActivity) this.target;
                cardRegionsListActivity.searchInput.requestFocus();
                ((InputMethodManager) cardRegionsListActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 18:
                CardPreviewFragment cardPreviewFragment = (CardPreviewFragment) this.target;
                // A non-empty stored value is used as the PIN and submitted right away. For
                // example, a stored "1234" becomes the pin and submitPin runs. An empty string
                // falls through to the passcode screen.
                if (!cardPreviewFragment.app.settings.postalCode.equals("")) {
                    String storedPin = cardPreviewFragment.app.settings.postalCode;
                    if (storedPin != null) {
                        cardPreviewFragment.pin = storedPin;
                        cardPreviewFragment.submitPin();
                        break;
                    }
                }
                // No stored passcode: ask the user for it.
                FragmentActivity hostActivity = cardPreviewFragment.getActivity();
                // Request code 522 is how the fragment's onActivityResult recognises the passcode
                // result.
                cardPreviewFragment.startActivityForResult(new Intent(hostActivity, (Class<?>) PasscodeActivity.class), 522);
                // The slide transition must be set right after the activity starts to apply to
                // that launch.
                cardPreviewFragment.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                break;
            case 19:
                CardScanFragment cardScanFragment = (CardScanFragment) this.target;
                // Starts the activity from the fragment, with the host activity as the intent's
                // context.
                cardScanFragment.startActivity(new Intent(cardScanFragment.getActivity(), (Class<?>) LinkExistingCardActivity.class));
                break;
            case 20:
                AppSettings appSettings = (AppSettings) this.target;
                String savedPin = AppSettings.prefillPin;
                // Passes control to the settings screen's own PIN validation and submission.
                appSettings.validateAndSubmitPin();
                break;
            case 21:
                // A plan type of "1" goes to the bill-payment screen, and any other type goes to
                // the buy-goods screen. Either way, static fields are reset first so the payment
                // screen opens with a preset payee, empty account data, zero fees and amounts, and
                // input restoring turned off.
                if (OrderSummaryFragment.selectedPlan.type.equals("1")) {
                    OrderSummaryFragment orderSummaryFragment = (OrderSummaryFragment) this.target;
                    BillPaymentFragment.selectedBill = AppUtils.presetMpesaPayBill();
                    BillPaymentFragment.pendingLookup = null;
                    BillPaymentFragment.accountNumber = "";
                    BillPaymentFragment.lastDestination = "";
                    BillPaymentFragment.billReference = OrderSummaryFragment.selectedPlan.paymentNumber;
                    BillPaymentFragment.lastAmount = 0;
                    BillPaymentFragment.serviceFee = "0";
                    BillPaymentFragment.lastPointsAmount = 0;
                    BillPaymentFragment.restoreInputs = false;
                    // Copies the reference that was just set from the plan's payment number.
                    // savedAmount below turns the payable amount into text, so an amount of 1500
                    // becomes "1500".
                    BillPaymentFragment.savedReference = BillPaymentFragment.billReference;
                    BillPaymentFragment.savedAmount = String.valueOf(orderSummaryFragment.payableAmount);
                    orderSummaryFragment.startActivity(new Intent(orderSummaryFragment.getActivity(), (Class<?>) PaymentsVoomaPaybillActivity.class));
                    break;
                } else {
                    OrderSummaryFragment orderSummaryFragment = (OrderSummaryFragment) this.target;
                    // Any exception while setting up or starting the buy-goods screen is printed,
                    // and the click ends without navigating.
                    try {
                        BuyGoodsFragment.selectedRecord = AppUtils.presetMpesaBuyGoods();
                        BuyGoodsFragment.scannedPayload = null;
                        BuyGoodsFragment.accountNumber = OrderSummaryFragment.selectedPlan.paymentNumber;
                        BuyGoodsFragment.referenceNumber = "";
                        BuyGoodsFragment.secondaryAccount = "";
                        BuyGoodsFragment.fixedAmount = 0;
                        BuyGoodsFragment.lastFee = "0";
                        BuyGoodsFragment.restoreInput = false;
                        BuyGoodsFragment.savedAmount = String.valueOf(orderSummaryFragment.payableAmount);
                        Intent intent = new Intent(orderSummaryFragment.getActivity(), (Class<?>) PaymentsVoomaBuygoodsActivity.class);
                        // Started through the host activity rather than the fragment.
                        orderSummaryFragment.getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            case 22:
                ((BillerDetailFragment) this.target).biller.type.equals("1");
                break;
            case 23:
                ((RecentDealFragment) this.target).biller.type.equals("1");
                break;
            case 24:
                // Nothing to do for this target.
                break;
            case 25:
                HeadlinesFragment headlinesFragment = (HeadlinesFragment) this.target;
                int defaultValue = HeadlinesFragment.defaultValue;
                // Opens the full event at index 0, whatever view was clicked.
                headlinesFragment.showFullEvent(0);
                break;
            case 26:
                // Nothing to do for this target.
                break;
            case 27:
                QuoteOptionsFragment quoteOptionsFragment = (QuoteOptionsFragment) this.target;
                // Opens the claim receipt screen. Nothing is passed in the intent.
                quoteOptionsFragment.startActivity(new Intent(quoteOptionsFragment.getActivity(), (Class<?>) ClaimReceiptActivity.class));
                break;
            case 28:
                ((MenuFragment) this.target).startActivity(new Intent(((MenuFragment) this.target).getActivity(), (Class<?>) AccidentDescriptionActivity.class));
                break;
            default:
                // The default branch opens the policy purchase screen. The receiving screen must
                // read the extras under the same keys, "quoteID" and "amount".
                InsuranceOptionsFragment insuranceOptionsFragment = (InsuranceOptionsFragment) this.target;
                Intent intent = new Intent(insuranceOptionsFragment.getActivity(), (Class<?>) BuyPolicyActivity.class);
                intent.putExtra("quoteID", insuranceOptionsFragment.quoteId);
                intent.putExtra("amount", insuranceOptionsFragment.amount);
                insuranceOptionsFragment.startActivity(intent);
                break;
        }
    }
}
