/*
 * Handles spinner selections for many screens with one listener class: the kind fixed at
 * construction picks a switch branch, and that branch casts owner to the screen type it expects.
 * Most branches read the selected row by position from a list, copy its fields into the owner, and
 * sometimes update its views. The account branches share one rule: the row's accType sets a
 * step-like field to 1 or 2, and other account types also become the app's accountDetails and are
 * saved, encrypted and hex-encoded, under PS_DEFAULT_ACCOUNT. Some branches write static fields
 * that other screens share.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cardcontrol.CardDetailsFragment;
import app.cardcontrol.CardLimitFragment;
import app.cardcontrol.CardVelocityFragment;
import app.checkoff.LoanOptionsFragment;
import app.talteno.EditTalteNoFragment;
import app.talteno.StandingOrderFragment;
import app.talteno.GoalFlowState;
import app.talteno.TopUpGoalFragment;
import app.insurance.ui.VehicleDetailsFragment;
import app.loan.LoanRepaymentFragment;
import app.model2.ItemGroup;
import app.model2.TransferData;
import app.transfer.FormFieldTask;
import app.transfer.TransferFragment;
import app.transfer.WesternUnionFormFragment;
import app.transfer.WesternUnionFragment;

import com.google.gson.Gson;
import com.velrotro.android.AccountItem;
import com.velrotro.android.AirtimePurchaseFragment;
import com.velrotro.android.AmountEntryFragment;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.ContactMeFragment;
import com.velrotro.android.DashboardActivity;
import com.velrotro.android.DocumentUploadFragment;
import com.velrotro.android.FieldFormFragment;
import com.velrotro.android.KeyValueField;
import com.velrotro.android.LoadCardFragment;
import com.velrotro.android.LoanCalculatorFragment;
import com.velrotro.android.LoaderFragment;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PaymentFragment;
import com.velrotro.android.PaymentPinFragment;
import com.velrotro.android.PhoneEntryFragment;
import com.velrotro.android.R;
import com.velrotro.android.RedeemPointsFragment;
import com.velrotro.android.SendMoneyFragment;
import com.velrotro.android.SpendingActivity;
import com.velrotro.android.SpendingFragment;
import com.velrotro.android.RequestParams;
import com.velrotro.android.WithdrawFragment;

import app.cipher.RequestContext;

import strings.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adapter spinner selection listener.
 *
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Picks the switch branch, and so fixes which type owner must be. A mismatch throws
     * ClassCastException in branches without a catch. Values with no case of their own, such as 1,
     * 2 or anything above 27, take the default transfer branch.
     */
    public final int kind;
    /**
     * The screen object the branch updates, held for the listener's lifetime and cast again on
     * every call.
     */
    public final Object owner;

    public SelectionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner   = owner;
    }

    /**
     * Android spinners also report their initial row, so a branch can run before the user touches
     * the spinner. position indexes the list each branch reads, so that list must line up with the
     * adapter's rows. An index past the end throws IndexOutOfBoundsException wherever no try block
     * surrounds it.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                AppCompatActivity ownerActivity = (AppCompatActivity) this.owner;
                // A null owner makes this branch do nothing; otherwise the owner must be a
                // SpendingActivity.
                if (ownerActivity != null) {
                    SpendingActivity activity = (SpendingActivity) ownerActivity;
                    // The chosen period goes into a static field on DashboardActivity, where other
                    // screens can see it, and its timestamp seeds a new SpendingFragment.
                    DashboardActivity.dateRange = activity.periods.get(position);
                    SpendingFragment spendingFragment = SpendingFragment.newInstance(activity.periods.get(position).timestamp);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // replace drops whatever fragment was in the container, so each selection
                    // leaves one spending view. commit schedules the change instead of running it
                    // at once.
                    transaction.replace(R.id.fragmentContainer, spendingFragment);
                    transaction.commit();
                    return;
                }
                return;
            case 3:
                // Any failure is swallowed. If it happens after the first assignment,
                // pendingCountry is updated but the static copy is not.
                try {
                    ((PhoneEntryFragment) this.owner).pendingCountry = (KeyValueField) ((PhoneEntryFragment) this.owner).countries.get(position);
                    // Only the trimmed value is copied into the shared static selectedCountry;
                    // that object itself is not replaced.
                    PhoneEntryFragment.selectedCountry.trimmed = ((PhoneEntryFragment) this.owner).pendingCountry.trimmed;
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                AirtimePurchaseFragment airtimePurchaseFragment = (AirtimePurchaseFragment) this.owner;
                // This branch indexes the list from getAccountsForApp instead of copyAccounts, so
                // the spinner must be filled from that same list.
                HashMap airtimeAccount = (HashMap) airtimePurchaseFragment.app.settings.getAccountsForApp(airtimePurchaseFragment.app).get(position);
                // accType is called with equals, so a row without accType throws
                // NullPointerException. Points accounts set step 1 and turn on the static
                // pointsMode; card-number accounts set step 2 and turn it off.
                if (((String) airtimeAccount.get("accType")).equals("SIMBAPOINTS")) {
                    airtimePurchaseFragment.step = 1;
                    AirtimePurchaseFragment.pointsMode = true;
                } else if (((String) airtimeAccount.get("accType")).equals("CARDNUM")) {
                    airtimePurchaseFragment.step = 2;
                    AirtimePurchaseFragment.pointsMode = false;
                } else {
                    // Any other type sets step 1, becomes the app's current accountDetails and is
                    // saved as the default account.
                    airtimePurchaseFragment.step = 1;
                    AirtimePurchaseFragment.pointsMode = false;
                    airtimePurchaseFragment.app.settings.accountDetails = airtimeAccount;
                    String airtimeAccountJson = new Gson().toJson(airtimeAccount);
                    try {
                        // The map is turned into JSON by Gson, encrypted by a new RequestContext
                        // and stored hex-encoded. A failure anywhere in that chain is swallowed,
                        // leaving the old preference while accountDetails has already switched.
                        airtimePurchaseFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(airtimePurchaseFragment.app, 0).encrypt(airtimeAccountJson)));
                        // apply writes to disk in the background, unlike the synchronous commit
                        // used by the other account branches.
                        airtimePurchaseFragment.prefsEditor.apply();
                    } catch (Exception e) {
                    }
                }
                // Runs last for every account type, after step and pointsMode have been set.
                airtimePurchaseFragment.loadConfigPrefixes();
                return;
            case 5:
                BalanceFragment balanceFragment = (BalanceFragment) this.owner;
                HashMap balanceAccount = (HashMap) balanceFragment.app.settings.copyAccounts().get(position);
                // Same account rule as the airtime branch, kept in pollCount and read from
                // copyAccounts, with no static flag and no reload. Points and card rows return
                // before the default account is touched.
                if (((String) balanceAccount.get("accType")).equals("SIMBAPOINTS")) {
                    balanceFragment.pollCount = 1;
                    return;
                }
                if (((String) balanceAccount.get("accType")).equals("CARDNUM")) {
                    balanceFragment.pollCount = 2;
                    return;
                }
                balanceFragment.pollCount = 1;
                balanceFragment.app.settings.accountDetails = balanceAccount;
                String balanceAccountJson = new Gson().toJson(balanceAccount);
                try {
                    balanceFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(balanceFragment.app, 0).encrypt(balanceAccountJson)));
                    // commit writes synchronously. The catch covers encryption as well as the
                    // write.
                    balanceFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                LoadCardFragment loadCardFragment = (LoadCardFragment) this.owner;
                HashMap loadCardAccount = (HashMap) loadCardFragment.app.settings.copyAccounts().get(position);
                // accNum is recorded before the type check, so points and card rows still change
                // selectedAccount even though they return early.
                loadCardFragment.selectedAccount = (String) loadCardAccount.get("accNum");
                // Points rows set loadStep 1 and card rows set 2. Other types set 1 and are saved
                // as the default account.
                if (((String) loadCardAccount.get("accType")).equals("SIMBAPOINTS")) {
                    loadCardFragment.loadStep = 1;
                    return;
                }
                if (((String) loadCardAccount.get("accType")).equals("CARDNUM")) {
                    loadCardFragment.loadStep = 2;
                    return;
                }
                loadCardFragment.loadStep = 1;
                loadCardFragment.app.settings.accountDetails = loadCardAccount;
                String loadCardAccountJson = new Gson().toJson(loadCardAccount);
                try {
                    loadCardFragment.editor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(loadCardFragment.app, 0).encrypt(loadCardAccountJson)));
                    loadCardFragment.editor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7:
                // Position 0 is ignored here and in several later branches, so the first row never
                // changes the fragment's state.
                if (position > 0) {
                    CardLimitFragment cardLimitFragment = (CardLimitFragment) this.owner;
                    // The option's keys "3", "2", "4" and "5" feed the note, value, maximum and
                    // current amounts, in that order.
                    HashMap limitOption = (HashMap) cardLimitFragment.limitOptions.get(position);
                    cardLimitFragment.pendingNote = (String) limitOption.get("3");
                    cardLimitFragment.pendingValue = (String) limitOption.get("2");
                    cardLimitFragment.maxValue = (String) limitOption.get("4");
                    cardLimitFragment.currentValue = (String) limitOption.get("5");
                    // Only the note loses its commas, so "1,500" becomes "1500". The other three
                    // strings go to updateSummary unchanged.
                    cardLimitFragment.pendingNote = cardLimitFragment.pendingNote.replace(",", "");
                    CardLimitFragment.updateSummary(cardLimitFragment, cardLimitFragment.pendingValue, cardLimitFragment.maxValue, cardLimitFragment.currentValue);
                    return;
                }
                return;
            case 8:
                if (position > 0) {
                    CardDetailsFragment cardDetailsFragment = (CardDetailsFragment) this.owner;
                    HashMap reasonItem = (HashMap) cardDetailsFragment.reasonSpinnerItems.get(position);
                    // Keys "2" and "3" of the reason row supply reasonCode and cardMbr.
                    cardDetailsFragment.reasonCode = (String) reasonItem.get("2");
                    cardDetailsFragment.cardMbr = (String) reasonItem.get("3");
                    return;
                }
                return;
            case 9:
                if (position > 0) {
                    CardVelocityFragment cardVelocityFragment = (CardVelocityFragment) this.owner;
                    HashMap velocityType = (HashMap) cardVelocityFragment.velocityTypes.get(position);
                    // Here key "3" goes to selectedLimitType and is the value stripped of commas.
                    // Key "2" becomes the description that updateProgress receives along with the
                    // maximum and current values.
                    cardVelocityFragment.selectedLimitType = (String) velocityType.get("3");
                    cardVelocityFragment.limitDescription = (String) velocityType.get("2");
                    cardVelocityFragment.maxValue = (String) velocityType.get("4");
                    cardVelocityFragment.currentValue = (String) velocityType.get("5");
                    cardVelocityFragment.selectedLimitType = cardVelocityFragment.selectedLimitType.replace(",", "");
                    CardVelocityFragment.updateProgress(cardVelocityFragment, cardVelocityFragment.limitDescription, cardVelocityFragment.maxValue, cardVelocityFragment.currentValue);
                    return;
                }
                return;
            case 10:
                if (position > 0) {
                    DocumentUploadFragment documentUploadFragment = (DocumentUploadFragment) this.owner;
                    HashMap purposeOption = (HashMap) documentUploadFragment.purposeOptions.get(position);
                    // The amount label hides once a real purpose is chosen.
                    documentUploadFragment.amountLabel.setVisibility(View.GONE);
                    // Key "2" of the purpose row is stored in both pathHolder[0] and pinValue, so
                    // the two stay equal after each selection.
                    documentUploadFragment.pathHolder[0] = (String) purposeOption.get("2");
                    documentUploadFragment.pinValue = documentUploadFragment.pathHolder[0];
                    return;
                }
                return;
            case 11:
                try {
                    // Row 0 sets the static transferMode to 3 and focuses the account field; any
                    // other row sets 4 and opens the contacts list. Exceptions are swallowed, and
                    // transferMode has already changed by the time either call can throw.
                    if (position == 0) {
                        FieldFormFragment.transferMode = 3;
                        ((FieldFormFragment) this.owner).accountEdit.requestFocus();
                    } else {
                        FieldFormFragment.transferMode = 4;
                        FieldFormFragment.startContactsList((FieldFormFragment) this.owner);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 12:
                if (position > 0) {
                    EditTalteNoFragment editTalteNoFragment = (EditTalteNoFragment) this.owner;
                    HashMap periodItem = (HashMap) editTalteNoFragment.periodItems.get(position);
                    editTalteNoFragment.goalStatus = (String) periodItem.get("2");
                    // The full period label, key "2", stays in selectedPeriod, while goalStatus is
                    // cut down to its digits.
                    editTalteNoFragment.selectedPeriod = (String) periodItem.get("2");
                    // The two replacements must leave only digits: "6 Months" becomes "6 " and
                    // then "6", so months is 6. A label in any other form makes Integer.valueOf
                    // throw NumberFormatException, which is not caught.
                    editTalteNoFragment.goalStatus = editTalteNoFragment.goalStatus.replace("Months", "");
                    editTalteNoFragment.goalStatus = editTalteNoFragment.goalStatus.replace(" ", "");
                    int months = Integer.valueOf(editTalteNoFragment.goalStatus).intValue();
                    Calendar calendar = Calendar.getInstance();
                    // Selecting "12 Months" shows the date one year
                    // from today.
                    calendar.add(Calendar.MONTH, months);
                    // SimpleDateFormat uses the default locale, giving the full month name, the
                    // day and a four-digit year.
                    String maturityDate = new SimpleDateFormat("MMMM d, yyyy").format(calendar.getTime());
                    editTalteNoFragment.maturityDateView.setText(maturityDate);
                    // The text turns to the dark dropdown colour once a date is shown.
                    editTalteNoFragment.maturityDateView.setTextColor(editTalteNoFragment.getResources().getColor(R.color.dropdown_text_dark));
                    return;
                }
                return;
            case 13:
                if (position > 0) {
                    HashMap period = (HashMap) ((StandingOrderFragment) this.owner).periods.get(position);
                    return;
                }
                return;
            case 14:
                TopUpGoalFragment topUpGoalFragment = (TopUpGoalFragment) this.owner;
                HashMap topUpAccount = (HashMap) topUpGoalFragment.application.settings.copyAccounts().get(position);
                // Points rows set selectedIndex 1 and card rows set 2, returning before the
                // default account is touched. Other types set 1 and are saved.
                if (((String) topUpAccount.get("accType")).equals("SIMBAPOINTS")) {
                    topUpGoalFragment.selectedIndex = 1;
                    return;
                }
                if (((String) topUpAccount.get("accType")).equals("CARDNUM")) {
                    topUpGoalFragment.selectedIndex = 2;
                    return;
                }
                topUpGoalFragment.selectedIndex = 1;
                topUpGoalFragment.application.settings.accountDetails = topUpAccount;
                String topUpAccountJson = new Gson().toJson(topUpAccount);
                try {
                    topUpGoalFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(topUpGoalFragment.application, 0).encrypt(topUpAccountJson)));
                    topUpGoalFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 15:
                GoalFlowState goalFlowState = (GoalFlowState) this.owner;
                // The accounts come from the application's copyAccounts list, indexed by position
                // like the other account branches.
                HashMap talteNo = (HashMap) goalFlowState.application.settings.copyAccounts().get(position);
                if (((String) talteNo.get("accType")).equals("SIMBAPOINTS")) {
                    // Same account rule as above, stored in paymentType.
                    goalFlowState.paymentType = 1;
                    return;
                }
                if (((String) talteNo.get("accType")).equals("CARDNUM")) {
                    goalFlowState.paymentType = 2;
                    return;
                }
                goalFlowState.paymentType = 1;
                goalFlowState.application.settings.accountDetails = talteNo;
                String talteNoJson = new Gson().toJson(talteNo);
                try {
                    goalFlowState.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(goalFlowState.application, 0).encrypt(talteNoJson)));
                    goalFlowState.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 16:
                if (position > 0) {
                    VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) this.owner;
                    // A non-zero row sets vehicleUsage from key "3". The checks below still run
                    // for row 0 with whatever vehicleUsage already held, so that value must not be
                    // null.
                    vehicleDetailsFragment.vehicleUsage = (String) ((HashMap) vehicleDetailsFragment.usageOptions.get(position)).get("3");
                }
                VehicleDetailsFragment vehicleDetailsFragment2 = (VehicleDetailsFragment) this.owner;
                // Usage "3" clears the passenger count and shows its container.
                if (vehicleDetailsFragment2.vehicleUsage.equalsIgnoreCase("3")) {
                    vehicleDetailsFragment2.passengersEdit.setText("");
                    vehicleDetailsFragment2.host.setVisibility(View.VISIBLE);
                }
                VehicleDetailsFragment vehicleDetailsFragment3 = (VehicleDetailsFragment) this.owner;
                // Tonnage is cleared and shown only when productId is "2" and usage is "3".
                // Neither container is hidden again when a different usage is picked.
                if (vehicleDetailsFragment3.productId.equalsIgnoreCase("2") && vehicleDetailsFragment3.vehicleUsage.equalsIgnoreCase("3")) {
                    vehicleDetailsFragment3.tonnageEdit.setText("");
                    vehicleDetailsFragment3.tonnageLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 17:
                LoanCalculatorFragment loanCalculatorFragment = (LoanCalculatorFragment) this.owner;
                // This branch ignores position and reads the spinner's own selected item, which
                // must be an AccountItem. Its accountId becomes loanType and its code goes into
                // unusedText.
                AccountItem accountItem = (AccountItem) loanCalculatorFragment.loanTypeSpinner.getSelectedItem();
                loanCalculatorFragment.loanType = accountItem.accountId;
                loanCalculatorFragment.unusedText = accountItem.code;
                return;
            case 18:
                if (position > 0) {
                    LoanOptionsFragment loanOptionsFragment = (LoanOptionsFragment) this.owner;
                    String.valueOf(position);
                    loanOptionsFragment.getClass();
                    // Key "3" of the term row holds the raw period value.
                    loanOptionsFragment.loanPeriod = (String) ((HashMap) loanOptionsFragment.spinnerItems.get(position)).get("3");
                    // The picked term's months go into the loan period field, which CONTINUE reads.
                    loanOptionsFragment.pin.setText(loanOptionsFragment.loanPeriod);
                    // The field is filled before this line, so it keeps the bare value. Only
                    // loanPeriod is then passed with "M" through StringHelper.appendAll.
                    loanOptionsFragment.loanPeriod = StringHelper.appendAll(new StringBuilder(), loanOptionsFragment.loanPeriod, "M");
                    return;
                }
                return;
            case 19:
                LoanRepaymentFragment loanRepaymentFragment = (LoanRepaymentFragment) this.owner;
                HashMap repaymentAccount = (HashMap) loanRepaymentFragment.app.settings.copyAccounts().get(position);
                // Unlike the other account branches there is no accType check: every row becomes
                // accountDetails and the saved default account.
                loanRepaymentFragment.app.settings.accountDetails = repaymentAccount;
                String repaymentAccountJson = new Gson().toJson(repaymentAccount);
                try {
                    loanRepaymentFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(loanRepaymentFragment.app, 0).encrypt(repaymentAccountJson)));
                    loanRepaymentFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 20:
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.owner;
                HashMap sendAccount = (HashMap) sendMoneyFragment.app.settings.copyAccounts().get(position);
                // Points rows set pinMode 1 and card rows set 2, both returning early. Other types
                // set 1 and are saved as the default account.
                if (((String) sendAccount.get("accType")).equals("SIMBAPOINTS")) {
                    sendMoneyFragment.pinMode = 1;
                    return;
                }
                if (((String) sendAccount.get("accType")).equals("CARDNUM")) {
                    sendMoneyFragment.pinMode = 2;
                    return;
                }
                sendMoneyFragment.pinMode = 1;
                sendMoneyFragment.app.settings.accountDetails = sendAccount;
                String sendAccountJson = new Gson().toJson(sendAccount);
                try {
                    sendMoneyFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(sendMoneyFragment.app, 0).encrypt(sendAccountJson)));
                    sendMoneyFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 21:
                AmountEntryFragment amountEntryFragment = (AmountEntryFragment) this.owner;
                HashMap amountItem = (HashMap) amountEntryFragment.itemMap.get(position);
                // Key "1" must parse as an int for savingsPeriod. A non-numeric value throws
                // NumberFormatException, which is not caught. Key "2" is kept as pendingValue.
                // There is no guard on row 0.
                amountEntryFragment.savingsPeriod = Integer.parseInt((String) amountItem.get("1"));
                amountEntryFragment.pendingValue = (String) amountItem.get("2");
                return;
            case 22:
                ContactMeFragment contactMeFragment = (ContactMeFragment) this.owner;
                ((AccountItem) contactMeFragment.productSpinner.getSelectedItem()).getClass();
                // Every selection hides the extra section, and the chosen product is not stored.
                contactMeFragment.setExtraVisible(false);
                return;
            case 23:
                RedeemPointsFragment redeemPointsFragment = (RedeemPointsFragment) this.owner;
                HashMap redeemAccount = (HashMap) redeemPointsFragment.app.settings.copyAccounts().get(position);
                // Points rows set authStep 1 and card rows set 2, both returning before the
                // default account is touched. Other types set 1 and are saved.
                if (((String) redeemAccount.get("accType")).equals("SIMBAPOINTS")) {
                    redeemPointsFragment.authStep = 1;
                    return;
                }
                if (((String) redeemAccount.get("accType")).equals("CARDNUM")) {
                    redeemPointsFragment.authStep = 2;
                    return;
                }
                redeemPointsFragment.authStep = 1;
                redeemPointsFragment.app.settings.accountDetails = redeemAccount;
                String redeemAccountJson = new Gson().toJson(redeemAccount);
                try {
                    redeemPointsFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(redeemPointsFragment.app, 0).encrypt(redeemAccountJson)));
                    redeemPointsFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 24:
                LoaderFragment paymentFragment = (LoaderFragment) this.owner;
                HashMap paymentAccount = (HashMap) paymentFragment.app.settings.copyAccounts().get(position);
                // Same rule stored in step: points rows give 1, card rows give 2, and other types
                // give 1 and are saved as the default account.
                if (((String) paymentAccount.get("accType")).equals("SIMBAPOINTS")) {
                    paymentFragment.step = 1;
                    return;
                }
                if (((String) paymentAccount.get("accType")).equals("CARDNUM")) {
                    paymentFragment.step = 2;
                    return;
                }
                paymentFragment.step = 1;
                paymentFragment.app.settings.accountDetails = paymentAccount;
                String paymentAccountJson = new Gson().toJson(paymentAccount);
                try {
                    paymentFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(paymentFragment.app, 0).encrypt(paymentAccountJson)));
                    paymentFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 25:
                PaymentPinFragment paymentPinFragment = (PaymentPinFragment) this.owner;
                HashMap pinAccount = (HashMap) paymentPinFragment.app.settings.copyAccounts().get(position);
                // Points rows set authMode 1 and card rows set 2, both returning early. Other
                // types set 1 and are saved.
                if (((String) pinAccount.get("accType")).equals("SIMBAPOINTS")) {
                    paymentPinFragment.authMode = 1;
                    return;
                }
                if (((String) pinAccount.get("accType")).equals("CARDNUM")) {
                    paymentPinFragment.authMode = 2;
                    return;
                }
                paymentPinFragment.authMode = 1;
                paymentPinFragment.app.settings.accountDetails = pinAccount;
                String pinAccountJson = new Gson().toJson(pinAccount);
                try {
                    paymentPinFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(paymentPinFragment.app, 0).encrypt(pinAccountJson)));
                    paymentPinFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 26:
                WithdrawFragment withdrawFragment = (WithdrawFragment) this.owner;
                HashMap withdrawAccount = (HashMap) withdrawFragment.app.settings.copyAccounts().get(position);
                // Points rows set state 1 and card rows set 2, both returning early. Other types
                // set 1 and are saved as the default account.
                if (((String) withdrawAccount.get("accType")).equals("SIMBAPOINTS")) {
                    withdrawFragment.state = 1;
                    return;
                }
                if (((String) withdrawAccount.get("accType")).equals("CARDNUM")) {
                    withdrawFragment.state = 2;
                    return;
                }
                withdrawFragment.state = 1;
                withdrawFragment.app.settings.accountDetails = withdrawAccount;
                String withdrawAccountJson = new Gson().toJson(withdrawAccount);
                try {
                    withdrawFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(withdrawFragment.app, 0).encrypt(withdrawAccountJson)));
                    withdrawFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 27:
                // The row comes from a static list on WesternUnionFormFragment, so the spinner
                // must be filled from that list. Its label and name are copied into the static
                // transferForm shared with WesternUnionFragment.
                ItemGroup itemGroup = (ItemGroup) WesternUnionFormFragment.spinnerItems.get(position);
                TransferData transferData = WesternUnionFragment.transferForm;
                transferData.label = itemGroup.label;
                transferData.name = itemGroup.name;
                WesternUnionFormFragment westernUnionFormFragment = (WesternUnionFormFragment) this.owner;
                // The phone prompt and its label colour are reset on every selection.
                westernUnionFormFragment.phoneView.setText("Phone number");
                westernUnionFormFragment.phoneRowLabel.setTextColor(westernUnionFormFragment.getResources().getColor(R.color.form_label_text));
                // A group labelled "500" shows the bank and account rows. Any other label hides
                // them and resets reference to empty and charge to "0".
                if (WesternUnionFragment.transferForm.label.equals("500")) {
                    westernUnionFormFragment.bankLabel.setVisibility(View.VISIBLE);
                    westernUnionFormFragment.accountNumberLabel.setVisibility(View.VISIBLE);
                    westernUnionFormFragment.accountRow.setVisibility(View.VISIBLE);
                    westernUnionFormFragment.bankRow.setVisibility(View.VISIBLE);
                } else {
                    westernUnionFormFragment.bankLabel.setVisibility(View.GONE);
                    westernUnionFormFragment.accountNumberLabel.setVisibility(View.GONE);
                    westernUnionFormFragment.accountRow.setVisibility(View.GONE);
                    westernUnionFormFragment.bankRow.setVisibility(View.GONE);
                    TransferData transferData2 = WesternUnionFragment.transferForm;
                    transferData2.reference = "";
                    transferData2.charge = "0";
                }
                ViewGroup viewGroup = westernUnionFormFragment.fieldContainer;
                ArrayList formItems = itemGroup.items;
                // Old fields are removed on this thread before the new items are stored and
                // FormFieldTask starts on a new thread with the fragment and the emptied
                // container.
                viewGroup.removeAllViews();
                formItems.size();
                TransferData transferData3 = WesternUnionFragment.transferForm;
                transferData3.items = formItems;
                new Thread(new FormFieldTask(westernUnionFormFragment, 0, viewGroup)).start();
                return;
            default:
                TransferFragment transferFragment = (TransferFragment) this.owner;
                HashMap transferAccount = (HashMap) transferFragment.app.settings.copyAccounts().get(position);
                // Kinds without their own case end here with a TransferFragment owner. Points and
                // card-number rows return at once and change nothing.
                if (((String) transferAccount.get("accType")).equals("SIMBAPOINTS") || ((String) transferAccount.get("accType")).equals("CARDNUM")) {
                    return;
                }
                transferFragment.app.settings.accountDetails = transferAccount;
                // Serialized with JSONObject instead of Gson, unlike the other
                // account cases.
                JSONObject accountObject = new JSONObject(transferAccount);
                // Only other account types set the shared transferForm.accountType, right after
                // accountDetails.
                WesternUnionFragment.transferForm.accountType = (String) transferAccount.get("accType");
                String transferAccountJson = accountObject.toString();
                try {
                    // Encryption and storage failures are swallowed, as in the other account
                    // branches.
                    transferFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", RequestContext.toHex(new RequestContext(transferFragment.app, 0).encrypt(transferAccountJson)));
                    transferFragment.prefsEditor.commit();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    /**
     * Clearing the spinner's selection leaves each owner's earlier choice in place.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
