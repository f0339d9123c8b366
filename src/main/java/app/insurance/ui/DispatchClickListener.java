/*
 * One listener class serves many screens across the app. The constructor stores an integer action
 * and an untyped target, and onClick switches on the action, casts the target to the class that
 * case expects and then acts on it. A case may open another screen, validate a form, reset a
 * search or start a background task. Much of the data travels through static fields of other
 * classes rather than intent extras, so those fields hold the values shared by every instance. A
 * mismatch between action and target type shows up only as a ClassCastException at click time.
 */
package app.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.AccountItem;
import com.velrotro.android.BillAccountListAdapter;
import com.velrotro.android.HomeDialogHolder;
import com.velrotro.android.BankLoadTask;
import com.velrotro.android.ContactMeFragment;
import com.velrotro.android.DestinationDetailsActivity;
import com.velrotro.android.LoanCalculatorFragment;
import com.velrotro.android.LoanFormFragment;
import com.velrotro.android.MerchantListFragment;
import com.velrotro.android.MortgageDetailMapActivity;
import com.velrotro.android.MortgageMapActivity;
import com.velrotro.android.MultiModeAsyncTask;
import com.velrotro.android.OfferDetailsActivity;
import com.velrotro.android.Option;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.PayeeSearchFragment;
import com.velrotro.android.PaymentOptionsAdapter;
import com.velrotro.android.ProductContactMeActivity;
import com.velrotro.android.ProductDetailsActivity;
import com.velrotro.android.ProfileDetailsFragment;
import com.velrotro.android.R;
import com.velrotro.android.RecipientsHelper;
import com.velrotro.android.RequestLoanActivity;
import com.velrotro.android.SavingsFormFragment;
import com.velrotro.android.SchoolSearchFragment;
import com.velrotro.android.Insuarance.Activities.PersonalAccidentQuotesListActivity;
import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.Loans.Checkoff.BranchesListActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanApplicationDetailsActivity;
import com.velrotro.android.Loans.MSMEDocumentsUploadActivity;
import com.velrotro.android.Loans.MSMELoanRepaymentActivity;
import com.velrotro.android.Loans.MSMELoanRequestActivity;
import com.velrotro.android.Paps.BanksActivity;
import com.velrotro.android.Paps.CountriesActivity;
import com.velrotro.android.Paps.PapsSendMoneyPageOneActivity;
import app.cardcontrol.RequestTask;
import app.task.ApiTask;
import app.checkoff.LoanDetailsFragment;
import app.loan.ActiveLoansFragment;
import app.loan.LoanMenuFragment;
import app.loan.LoanStatusFragment;
import app.loan.PendingLoansFragment;
import app.syvodex.ui.CountriesFragment;
import insurance.model.InsuranceRate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util2.DeviceInfo;

/**
 * Shared click listener; {@code action} selects which screen's handler runs against {@code target}.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Codes 0 to 28 each have a case, and 4 and 19 do nothing.
     * Every other value, negative ones included, falls to the default branch, which expects a
     * SchoolSearchFragment.
     */
    public final int action;
    /**
     * Receiver of the action. It must be an instance of the class the chosen case casts to, or the
     * click throws ClassCastException; nothing checks this when the listener is built.
     */
    public final Object target;

    public DispatchClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                Activity categoryHost = categoryFragment.getActivity();
                Intent intent = new Intent(categoryHost, PersonalAccidentQuotesListActivity.class);
                // Passes the category under the key categoryID, the same key CategoryFragment and
                // InsuranceListFragment read from their own launch intents.
                intent.putExtra("categoryID", categoryFragment.categoryId);
                categoryFragment.startActivity(intent);
                return;
            case 1:
                QuoteSummaryFragment quoteSummaryFragment = (QuoteSummaryFragment) this.target;
                Activity quotesHost = quoteSummaryFragment.getActivity();
                quoteSummaryFragment.startActivity(new Intent(quotesHost, QuotesActivity.class));
                // The host is finished after QuotesActivity is started, which takes the summary
                // screen off the back stack so Back does not return to it.
                quoteSummaryFragment.getActivity().finish();
                return;
            case 2:
                JSONArray ratesArray = new JSONArray();
                try {
                    // Turns the static list PrivateMotorCoveragesFragment.insuranceRates, shared
                    // by all instances, into one JSON object per rate with six keys each. Two
                    // rates give a two-element array; an empty list gives the string [].
                    for (int index = 0; index < PrivateMotorCoveragesFragment.insuranceRates.size(); index++) {
                        JSONObject rateObject = new JSONObject();
                        rateObject.put("insurance_rate_id", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).insuranceRateId);
                        rateObject.put("value", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).carValue);
                        rateObject.put("coverage_type_id", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).coverageTypeId);
                        rateObject.put("coverage_level_id", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).coverageLevelId);
                        rateObject.put("questions", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).questions);
                        rateObject.put("factor_description", ((InsuranceRate) PrivateMotorCoveragesFragment.insuranceRates.get(index)).factorDescription);
                        ratesArray.put(rateObject);
                    }
                    ((PrivateMotorCoveragesFragment) this.target).coverageOption = ratesArray.toString();
                    ratesArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request starts even if building the JSON threw. In that case coverageOption keeps
                // whatever value it held before.
                PrivateMotorCoveragesFragment privateMotorCoveragesFragment = (PrivateMotorCoveragesFragment) this.target;
                privateMotorCoveragesFragment.getClass();
                new RequestTask(privateMotorCoveragesFragment).execute(new Integer[0]);
                return;
            case 3:
                // Hands the calculator's unusedText to RequestLoanActivity through a static field.
                // The field is assigned before the activity starts, so the value is already in
                // place when it is created.
                RequestLoanActivity.loanTitle = ((LoanCalculatorFragment) this.target).unusedText;
                String loanAmount = LoanFormFragment.amount;
                Activity loanHost = ((LoanCalculatorFragment) this.target).getActivity();
                ((LoanCalculatorFragment) this.target).startActivity(new Intent(loanHost, RequestLoanActivity.class));
                return;
            case 4:
            // Actions 4 and 19 consume the click and do nothing else.
            case 19:
                return;
            case 5:
                BranchesListActivity branchesListActivity = (BranchesListActivity) this.target;
                // Focus moves to the search field before the keyboard is toggled so typed text
                // lands there. toggleSoftInput flips the keyboard state, so a tap while it is
                // already open hides it.
                branchesListActivity.searchInput.requestFocus();
                ((InputMethodManager) branchesListActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 6:
                // Copies sixteen loan fields from the fragment into extras. Extras are looked up
                // by key string, so each key must equal the one the receiving activity reads,
                // including the mixed-case optionID.
                Intent detailsIntent = new Intent(((LoanDetailsFragment) this.target).getActivity(), CheckOffLoanApplicationDetailsActivity.class);
                detailsIntent.putExtra("productName", ((LoanDetailsFragment) this.target).productName);
                detailsIntent.putExtra("productDescription", ((LoanDetailsFragment) this.target).productDescription);
                detailsIntent.putExtra("productId", ((LoanDetailsFragment) this.target).productId);
                detailsIntent.putExtra("loanInterestRate", ((LoanDetailsFragment) this.target).loanInterestRate);
                detailsIntent.putExtra("loanTerm", ((LoanDetailsFragment) this.target).loanTerm);
                detailsIntent.putExtra("loanAmount", ((LoanDetailsFragment) this.target).loanAmount);
                detailsIntent.putExtra("loanTotalRepaymentAmount", ((LoanDetailsFragment) this.target).loanTotalRepaymentAmount);
                detailsIntent.putExtra("loanInstallmentAmount", ((LoanDetailsFragment) this.target).loanInstallmentAmount);
                detailsIntent.putExtra("loanInterestAmount", ((LoanDetailsFragment) this.target).loanInterestAmount);
                detailsIntent.putExtra("limit", ((LoanDetailsFragment) this.target).limit);
                detailsIntent.putExtra("loanPeriodPosition", ((LoanDetailsFragment) this.target).loanPeriodPosition);
                detailsIntent.putExtra("documents", ((LoanDetailsFragment) this.target).documents);
                detailsIntent.putExtra("fields", ((LoanDetailsFragment) this.target).fields);
                detailsIntent.putExtra("optionID", ((LoanDetailsFragment) this.target).optionId);
                detailsIntent.putExtra("existingLoans", ((LoanDetailsFragment) this.target).existingLoans);
                detailsIntent.putExtra("refinanceDetails", ((LoanDetailsFragment) this.target).refinanceDetails);
                ((LoanDetailsFragment) this.target).startActivity(detailsIntent);
                return;
            case 7:
                // Actions 7, 9 and 10 open the same MSME request screen with the same two keys,
                // loanPeriods and loanProducts. Each fills them from different fields of its own
                // fragment.
                Intent activeLoansIntent = new Intent(((ActiveLoansFragment) this.target).getActivity(), MSMELoanRequestActivity.class);
                activeLoansIntent.putExtra("loanPeriods", ((ActiveLoansFragment) this.target).placeholderTitle);
                activeLoansIntent.putExtra("loanProducts", ((ActiveLoansFragment) this.target).placeholderSubtitle);
                ((ActiveLoansFragment) this.target).startActivity(activeLoansIntent);
                return;
            case 8:
                LoanMenuFragment loanMenuFragment = (LoanMenuFragment) this.target;
                Activity menuHost = loanMenuFragment.getActivity();
                loanMenuFragment.startActivity(new Intent(menuHost, MSMELoanRepaymentActivity.class));
                return;
            case 9:
                Intent statusIntent = new Intent(((LoanStatusFragment) this.target).getActivity(), MSMELoanRequestActivity.class);
                statusIntent.putExtra("loanPeriods", ((LoanStatusFragment) this.target).emptyTitle);
                statusIntent.putExtra("loanProducts", ((LoanStatusFragment) this.target).emptySubtitle);
                ((LoanStatusFragment) this.target).startActivity(statusIntent);
                return;
            case 10:
                Intent pendingLoansIntent = new Intent(((PendingLoansFragment) this.target).getActivity(), MSMELoanRequestActivity.class);
                pendingLoansIntent.putExtra("loanPeriods", ((PendingLoansFragment) this.target).pinHint);
                pendingLoansIntent.putExtra("loanProducts", ((PendingLoansFragment) this.target).branchCode);
                ((PendingLoansFragment) this.target).startActivity(pendingLoansIntent);
                return;
            case 11:
                MSMEDocumentsUploadActivity uploadActivity = (MSMEDocumentsUploadActivity) this.target;
                // Opens the system settings page for this app, addressed by a package URI built
                // from getPackageName. Request code 101 lets the activity tell this result apart
                // when it comes back.
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                settingsIntent.setData(Uri.fromParts("package", uploadActivity.getPackageName(), null));
                uploadActivity.startActivityForResult(settingsIntent, 101);
                return;
            case 12:
                ((PaymentOptionsAdapter) this.target).messageDialog.dismiss();
                return;
            case 13:
                ((PaymentOptionsAdapter) this.target).messageDialog.dismiss();
                return;
            case 14:
                try {
                    // Builds a maps directions URL with the activity's origin as saddr and the
                    // static DestinationDetailsActivity.selectedProperty as daddr, each written as
                    // latitude,longitude. An origin of 1.5, 36.8 gives saddr=1.5,36.8.
                    Intent mapsIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + ((MortgageDetailMapActivity) this.target).origin.latitude + "," + ((MortgageDetailMapActivity) this.target).origin.longitude + "&daddr=" + DestinationDetailsActivity.selectedProperty.latitude + "," + DestinationDetailsActivity.selectedProperty.longitude));
                    ((MortgageDetailMapActivity) this.target).startActivity(mapsIntent);
                    return;
                } catch (Exception e) {
                    // Any exception in building or launching the intent ends in this toast instead
                    // of a crash. That includes a missing location or no app able to handle the
                    // URL.
                    Toast.makeText((MortgageDetailMapActivity) this.target, "Sorry, a problem occurred", Toast.LENGTH_LONG).show();
                    return;
                }
            case 15:
                MortgageMapActivity mortgageMapActivity = (MortgageMapActivity) this.target;
                ArrayList places = MortgageMapActivity.mapPlaces;
                // Only setupMap has an effect here. The click passes no data to it.
                mortgageMapActivity.setupMap();
                return;
            case 16:
                RecipientsHelper recipientsHelper = (RecipientsHelper) this.target;
                // Scans every account and keeps the last checked one, so when several are checked
                // the highest index wins. If none is checked, selectedAccount keeps whatever it
                // held before; it is not cleared.
                for (int optionIndex = 0; optionIndex < recipientsHelper.accounts.size(); optionIndex++) {
                    if (((Option) recipientsHelper.accounts.get(optionIndex)).checked) {
                        recipientsHelper.selectedAccount = (Option) recipientsHelper.accounts.get(optionIndex);
                    }
                }
                // With no selected account at all, the click does nothing.
                if (recipientsHelper.selectedAccount != null) {
                    // Use the stored passcode if there is one, otherwise ask for it first
                    if (!recipientsHelper.app.settings.postalCode.equals("")) {
                        recipientsHelper.mobileNumber = recipientsHelper.app.settings.postalCode;
                        Option option = recipientsHelper.selectedAccount;
                        // Runs on the thread pool executor, so this lookup can run alongside other
                        // AsyncTasks instead of queueing behind them.
                        new ApiTask(recipientsHelper, option).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                        return;
                    }
                    Activity recipientsHost = recipientsHelper.getActivity();
                    // Request code 522 marks the passcode result when it returns. The slide
                    // transition is applied right after the launch so it animates this screen
                    // change.
                    recipientsHelper.startActivityForResult(new Intent(recipientsHost, PasscodeActivity.class), 522);
                    recipientsHelper.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                    return;
                }
                return;
            case 17:
                try {
                    // Uri.parse throws on a null link and startActivity throws if no app handles
                    // it; both end in the catch below.
                    Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(OfferDetailsActivity.offer.link));
                    ((OfferDetailsActivity) this.target).startActivity(linkIntent);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", OfferDetailsActivity.offer.title);
                    bundle.putString("link", OfferDetailsActivity.offer.link);
                    bundle.putString("user_action", "open_link");
                    ((OfferDetailsActivity) this.target).mFirebaseAnalytics.logEvent("followed_promo", bundle);
                    return;
                } catch (Exception e) {
                    Toast.makeText((OfferDetailsActivity) this.target, "Sorry, a problem occurred while opening link.", Toast.LENGTH_LONG).show();
                    return;
                }
            case 18:
                // The field values go into static SavingsFormFragment fields, so they outlive this
                // click and are shared by every instance.
                SavingsFormFragment.fullName = ((SavingsFormFragment) this.target).nameInput.getText().toString();
                SavingsFormFragment.mobileNumber = ((SavingsFormFragment) this.target).mobileInput.getText().toString();
                SavingsFormFragment.idNumber = ((SavingsFormFragment) this.target).idInput.getText().toString();
                // All three empty checks run, so every empty field is highlighted in one pass:
                // name on titleView, ID number on hintView and mobile on subtitleView. The form is
                // not submitted while any field is empty.
                if (SavingsFormFragment.fullName.equals("") || SavingsFormFragment.mobileNumber.equals("") || SavingsFormFragment.idNumber.equals("")) {
                    if (SavingsFormFragment.fullName.equals("")) {
                        ((SavingsFormFragment) this.target).titleView.setBackgroundResource(R.color.field_error_background);
                    }
                    if (SavingsFormFragment.idNumber.equals("")) {
                        ((SavingsFormFragment) this.target).hintView.setBackgroundResource(R.color.field_error_background);
                    }
                    if (SavingsFormFragment.mobileNumber.equals("")) {
                        ((SavingsFormFragment) this.target).subtitleView.setBackgroundResource(R.color.field_error_background);
                        return;
                    }
                    return;
                }
                // Only when all fields are non-empty is the mobile number normalised with the 254
                // argument. The load task then starts on the thread pool with 0 as its second
                // constructor argument.
                SavingsFormFragment.mobileNumber = DeviceInfo.normalizePhoneNumber(SavingsFormFragment.mobileNumber, "254");
                new BankLoadTask((SavingsFormFragment) this.target, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
            case 20:
                BanksActivity banksActivity = (BanksActivity) this.target;
                banksActivity.searchEditText.requestFocus();
                ((InputMethodManager) banksActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 21:
                CountriesActivity countriesActivity = (CountriesActivity) this.target;
                countriesActivity.searchEditText.requestFocus();
                ((InputMethodManager) countriesActivity.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 22:
                // Passes the fragment's countryCode under the key countries.
                Intent sendMoneyIntent = new Intent(((CountriesFragment) this.target).getActivity(), PapsSendMoneyPageOneActivity.class);
                sendMoneyIntent.putExtra("countries", ((CountriesFragment) this.target).countryCode);
                ((CountriesFragment) this.target).startActivity(sendMoneyIntent);
                return;
            case 23:
                ((BillAccountListAdapter) this.target).dialog.dismiss();
                return;
            case 24:
                ((PayeeSearchFragment) this.target).searchField.setText("");
                ((PayeeSearchFragment) this.target).clearButton.setVisibility(View.GONE);
                ((PayeeSearchFragment) this.target).searchIcon.setVisibility(View.VISIBLE);
                PayeeSearchFragment.filterRecipients((PayeeSearchFragment) this.target);
                InputMethodManager payeeKeyboard = (InputMethodManager) ((PayeeSearchFragment) this.target).getActivity().getSystemService("input_method");
                // getCurrentFocus returns null when no view has focus. The check keeps
                // getWindowToken from being called on null, and in that case the keyboard is left
                // as it is.
                if (((PayeeSearchFragment) this.target).getActivity().getCurrentFocus() != null) {
                    payeeKeyboard.hideSoftInputFromWindow(((PayeeSearchFragment) this.target).getActivity().getCurrentFocus().getWindowToken(), 0);
                    ((PayeeSearchFragment) this.target).getActivity().getCurrentFocus().clearFocus();
                    return;
                }
                return;
            case 25:
                ((MerchantListFragment) this.target).searchBox.setText("");
                ((MerchantListFragment) this.target).clearIcon.setVisibility(View.GONE);
                ((MerchantListFragment) this.target).searchIcon.setVisibility(View.VISIBLE);
                ((MerchantListFragment) this.target).filterMerchants(null);
                InputMethodManager merchantKeyboard = (InputMethodManager) ((MerchantListFragment) this.target).getActivity().getSystemService("input_method");
                if (((MerchantListFragment) this.target).getActivity().getCurrentFocus() != null) {
                    merchantKeyboard.hideSoftInputFromWindow(((MerchantListFragment) this.target).getActivity().getCurrentFocus().getWindowToken(), 0);
                    ((MerchantListFragment) this.target).getActivity().getCurrentFocus().clearFocus();
                    return;
                }
                return;
            case 26:
                ContactMeFragment.userName = ((ContactMeFragment) this.target).nameInput.getText().toString();
                ContactMeFragment.mobileNumber = ((ContactMeFragment) this.target).mobileInput.getText().toString();
                ContactMeFragment.emailAddress = ((ContactMeFragment) this.target).emailInput.getText().toString();
                // The FR language setting swaps this default for the French text; the English
                // branch writes its messages inline.
                String invalidNameMessage = "Please enter a valid name";
                // Checks run in this order: name, email, product, then mobile. The first failure
                // shows its toast and stops the submit. Only the name and email messages have
                // French texts; the product and mobile messages are English for every language.
                if (((ContactMeFragment) this.target).app.settings.language.equals("FR")) {
                    invalidNameMessage = "Merci d'entrer un nom valide";
                    if (!AppUtils.isValidName(ContactMeFragment.userName)) {
                        Toast.makeText(((ContactMeFragment) this.target).getActivity(), invalidNameMessage, Toast.LENGTH_LONG).show();
                        return;
                    } else if (!AppUtils.isValidEmail(ContactMeFragment.emailAddress)) {
                        Toast.makeText(((ContactMeFragment) this.target).getActivity(), "S'il vous plaît, mettez une adresse email valide", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!AppUtils.isValidName(ContactMeFragment.userName)) {
                    Toast.makeText(((ContactMeFragment) this.target).getActivity(), "Please enter a valid name", Toast.LENGTH_LONG).show();
                    return;
                } else if (!AppUtils.isValidEmail(ContactMeFragment.emailAddress)) {
                    Toast.makeText(((ContactMeFragment) this.target).getActivity(), "Please enter a valid email address", Toast.LENGTH_LONG).show();
                    return;
                }
                // narration is static, so it is reset here; otherwise it would keep the previous
                // submission's text.
                ContactMeFragment.narration = "";
                if (ContactMeFragment.showProductSpinner) {
                    AccountItem accountItem = (AccountItem) ((ContactMeFragment) this.target).productSpinner.getSelectedItem();
                    accountItem.getClass();
                    String productTitle = ProductContactMeActivity.title;
                    // A spinner item with accountId 0 is rejected as no product chosen.
                    if (accountItem.accountId == 0) {
                        Toast.makeText(((ContactMeFragment) this.target).getActivity(), "Please select a product", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        ContactMeFragment.selectedProduct = accountItem.code;
                        // With a product chosen, narration becomes the product code, a colon and
                        // then the typed message. Code SAV and the text Call me give SAV:Call me.
                        ContactMeFragment.narration = ContactMeFragment.selectedProduct + ":";
                    }
                }
                String contactTitle = ProductContactMeActivity.title;
                ContactMeFragment.narration += ((ContactMeFragment) this.target).narrationInput.getText().toString();
                // The mobile number is checked only after narration is built, so a click rejected
                // here still leaves the static narration updated.
                if (ContactMeFragment.mobileNumber.equals("")) {
                    Toast.makeText(((ContactMeFragment) this.target).getActivity(), "Please enter your mobile number", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // HomeDialogHolder is started with plain execute, not the thread pool executor
                    // used by the other tasks in this listener.
                    new HomeDialogHolder((ContactMeFragment) this.target, 0).execute(new String[0]);
                    return;
                }
            case 27:
                // Sets static state before the contact screen opens: it hides the product spinner,
                // preselects the product and sets the title. A product named Home Loan gives the
                // title Apply for Home Loan.
                ContactMeFragment.showProductSpinner = false;
                ContactMeFragment.selectedProduct = ProductDetailsActivity.productName;
                ProductContactMeActivity.title = "Apply for " + ProductDetailsActivity.productName;
                // The target here is com.velrotro.android.CategoryFragment, a different class from
                // the CategoryFragment in this package.
                com.velrotro.android.CategoryFragment productOverviewFragment = (com.velrotro.android.CategoryFragment) this.target;
                Activity productHost = productOverviewFragment.getActivity();
                productOverviewFragment.startActivity(new Intent(productHost, ProductContactMeActivity.class));
                return;
            case 28:
                ProfileDetailsFragment.savedName = ((ProfileDetailsFragment) this.target).nameField.getText().toString();
                ProfileDetailsFragment.savedPhone = ((ProfileDetailsFragment) this.target).phoneField.getText().toString();
                ProfileDetailsFragment.savedIdNumber = ((ProfileDetailsFragment) this.target).idNumberField.getText().toString();
                ProfileDetailsFragment.savedEmail = ((ProfileDetailsFragment) this.target).emailField.getText().toString();
                // All four profile fields are required. Unlike the savings form, no field is
                // highlighted; one toast covers every empty case.
                if (ProfileDetailsFragment.savedName.equals("") || ProfileDetailsFragment.savedPhone.equals("") || ProfileDetailsFragment.savedIdNumber.equals("") || ProfileDetailsFragment.savedEmail.equals("")) {
                    Toast.makeText(((ProfileDetailsFragment) this.target).getActivity(), "Please enter all the fields", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    new HomeDialogHolder((ProfileDetailsFragment) this.target, 0).execute(new String[0]);
                    return;
                }
            default:
                ((SchoolSearchFragment) this.target).searchInput.setText("");
                ((SchoolSearchFragment) this.target).searchLayout.setVisibility(View.GONE);
                ((SchoolSearchFragment) this.target).searchButton.setVisibility(View.GONE);
                ((SchoolSearchFragment) this.target).clearButton.setVisibility(View.VISIBLE);
                InputMethodManager schoolKeyboard = (InputMethodManager) ((SchoolSearchFragment) this.target).getActivity().getSystemService("input_method");
                if (((SchoolSearchFragment) this.target).getActivity().getCurrentFocus() != null) {
                    schoolKeyboard.hideSoftInputFromWindow(((SchoolSearchFragment) this.target).getActivity().getCurrentFocus().getWindowToken(), 0);
                    ((SchoolSearchFragment) this.target).getActivity().getCurrentFocus().clearFocus();
                }
                // After the keyboard is handled, the school list is reloaded on the thread pool
                // with an empty string as the task parameter.
                new MultiModeAsyncTask((SchoolSearchFragment) this.target, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                return;
        }
    }
}
