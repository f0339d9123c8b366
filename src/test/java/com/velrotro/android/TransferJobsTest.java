package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.transfer.WesternUnionFragment;
import bankserver.BankServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Bank transfer (CashTransferFragment in FundsTransferActivity), saved recipients (UserRecipientsActivity),
 * send to mobile (SendMoneyFragment in MPESAActivity) and the loan standing order from the wallet page's menu
 * (MKActivity, then TransferFragment in MkStandingOrdersActivity) against the bank's stand-in, for Amina (254700100200, PIN 1234): current
 * account 0110002001 holds KES 152,340.50, savings 0110002002 KES 48,000.00 (stubs/server/bank-data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class TransferJobsTest {

    private MyApplication app;
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        BankServer bank = BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The app reads the settings it shares with the bank when it starts; the first test's app started before
        // the stand-in made them up.
        app.onCreate();
        home = ActivatedCustomer.activate(bank);
        TransactionStatusActivity.statusText = "";
        TransactionStatusActivity.transactionDetail = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Simba Points dashboard after its PIN, and the points transfer form opened from its TRANSFER POINTS row. */
    private LoyaltyTransferActivity openPointsTransfer(String points) throws Exception {
        LoyaltyActivity dashboard = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        idle();
        enterPin(dashboard, "1234");
        assertEquals(points, dashboard.pointsFragment.availablePoints.getText().toString());
        dashboard.pointsFragment.enrollRow.performClick();
        LoyaltyTransferActivity host = Robolectric.buildActivity(LoyaltyTransferActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        return host;
    }

    /** Types the number and the points, presses TRANSFER and confirms (the dashboard's PIN is kept). */
    private static void transferPoints(LoyaltyTransferActivity host, String phone, String points) {
        host.transferFragment.phoneInput.setText(phone);
        host.transferFragment.amountInput.setText(points);
        host.transferFragment.contactPickerLayout.performClick();
        idle();
        confirm(host);
    }

    private org.robolectric.android.controller.ActivityController<FundsTransferActivity> transferHost;

    /** The bank transfer form for a typed account (type 3, account number typed in). */
    private CashTransferFragment openTransferForm() {
        FundsTransferActivity.transferMode = 3;
        FundsTransferActivity.recipientId = 0L;
        FundsTransferActivity.transferType = "1";
        CashTransferFragment.recipientAccount = "";
        CashTransferFragment.recipientName = "";
        CashTransferFragment.showNarration = false;
        transferHost = Robolectric.buildActivity(FundsTransferActivity.class).setup();
        idle();
        return (CashTransferFragment) transferHost.get().getSupportFragmentManager().findFragmentById(R.id.right_fragment);
    }

    /** Fills the form and presses Continue. */
    private void submit(CashTransferFragment form, String account, String amount) {
        form.accountField.setText(account);
        form.recipientNameField.setText("Amina Otieno");
        form.amountField.setText(amount);
        form.narrationField.setText("Savings top up");
        form.accountPickerLayout.performClick();
        idle();
    }

    /** Answers the PIN pad (request 522) that the screen opened, as PasscodeActivity does. */
    private void enterPin(FragmentActivity host, String pin) {
        ShadowActivity.IntentForResult pinPad = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = pin;
        shadowOf(host).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Presses the confirmation banner's Confirm (DialogHelper). */
    private static void confirm(FragmentActivity host) {
        View button = findText(host.findViewById(android.R.id.content), "Confirm");
        assertTrue("no confirmation shown", button != null);
        button.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Continue, PIN (the screen asks for it before the name check), then the confirmation of the checked name. */
    private FragmentActivity transfer(String account, String amount, String pin) {
        CashTransferFragment form = openTransferForm();
        submit(form, account, amount);
        enterPin(form.getActivity(), pin);
        confirm(form.getActivity());
        return form.getActivity();
    }

    @Test
    public void accountToAccountTransferMovesBothBalances() throws Exception {
        FragmentActivity host = transfer("0110002002", "10,000", "1234");
        assertEquals("CASH TRANSFERRED", TransactionStatusActivity.statusText);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 142,340.50"));
        assertTrue(host.isFinishing());

        // The savings account got the 10,000: all of its 58,000 can now go back.
        // Sent from the savings account, chosen on the form; the session has the PIN.
        CashTransferFragment form = openTransferForm();
        form.accountSpinner.setSelection(1);
        idle();
        submit(form, "0110002001", "58,000");
        confirm(form.getActivity());
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 0.00"));
    }

    @Test
    public void pesaLinkToAnotherBankKeepsToTheLimitsOfTheHomeAnswer() throws Exception {
        CashTransferFragment form = openTransferForm();
        form.bankOptionLayout.performClick();
        ListView banks = Robolectric.buildActivity(InitializeExtFundsTransferActivity.class,
                shadowOf(form.getActivity()).getNextStartedActivity()).setup().get().findViewById(android.R.id.list);
        idle();
        shadowOf(banks).performItemClick(1);
        transferHost.pause().resume();
        // PLNKA2A: KES 10 to 500,000 (the stand-in's bank.transferLimits, in the home answer's part 6).
        submit(form, "0680012345", "600,000");
        assertEquals("Maximum amount you can transact is KES 500000.0.", ShadowToast.getTextOfLatestToast());
        submit(form, "0680012345", "2,500");
        enterPin(form.getActivity(), "1234");
        confirm(form.getActivity());
        assertEquals("CASH TRANSFERRED", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains(
                "KES 2,500.00 has been sent from account 0110002001 to 0680012345. Reference"));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 149,840.50."));
    }

    @Test
    public void thisBanksRowTappedBeforeTypingKeepsTheNarrationThatSendAsksFor() throws Exception {
        // Home's recipients tile, NEW TRANSFER, then "An account in this bank" tapped again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.findViewById(R.id.cardArtImg5).performClick();
        UserRecipientsActivity list = Robolectric.buildActivity(UserRecipientsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        list.findViewById(R.id.tab_three_layout).performClick();
        idle();
        CashTransferFragment form = null;
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page instanceof CashTransferFragment) {
                form = (CashTransferFragment) page;
            }
        }
        form.internalOptionLayout.performClick();
        assertTrue("narration hidden", form.narrationField.isShown());
        form.accountField.setText("0110003001");
        form.recipientNameField.setText("Brian Kamau");
        form.amountField.setText("4200");
        form.accountPickerLayout.performClick();
        idle();
        assertEquals("Please enter the narration", ShadowToast.getTextOfLatestToast());
        form.narrationField.setText("School fees");
        form.accountPickerLayout.performClick();
        idle();
        enterPin(list, "1234");
        confirm(list);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains(
                "KES 4,200.00 has been sent from account 0110002001 to 0110003001."));
    }

    @Test
    public void wrongPinIsRefusedAndTheFormStays() throws Exception {
        FragmentActivity host = transfer("0110002002", "10,000", "9999");
        assertEquals(WRONG_PIN, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
        assertFalse(host.isFinishing());
    }

    @Test
    public void insufficientFundsAreRefused() throws Exception {
        FragmentActivity host = transfer("0110002002", "200,000", "1234");
        assertEquals(INSUFFICIENT_FUNDS, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Insufficient funds in account 0110002001"));
        assertFalse(host.isFinishing());
    }

    @Test
    public void emptyAmountIsAskedForBeforeAnythingIsSent() throws Exception {
        CashTransferFragment form = openTransferForm();
        submit(form, "0110002002", "");
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.getActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void sendToMpesaDebitsTheAccount() throws Exception {
        MPESAActivity host = Robolectric.buildActivity(MPESAActivity.class).setup().get();
        idle();
        SendMoneyFragment form = host.sendMoneyFragment;
        SendMoneyFragment.mpesaOption.performClick();
        SendMoneyFragment.phoneInput.setText("0711300400");
        form.amountInput.setText("500");
        form.channelButton.performClick();
        idle();
        confirm(host);
        enterPin(host, "1234");
        assertEquals("MPS", TransactionStatusActivity.operationCode);
        assertEquals("SENT TO M-PESA", TransactionStatusActivity.statusText);
        assertEquals(1, TransactionStatusActivity.transactionType);
    }

    @Test
    public void cashIsWithdrawnAtAnAgent() throws Exception {
        WithdrawActivity host = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        idle();
        WithdrawFragment form = (WithdrawFragment) host.getSupportFragmentManager().findFragmentById(R.id.withdrawl_fragment_container);
        form.amountInput.setText("500");
        form.agentCodeField.setText("123456");
        form.accountSelector.performClick();
        idle();
        confirm(host);
        enterPin(host, "1234");
        assertEquals("ABW", TransactionStatusActivity.operationCode);
        assertEquals("CASH WITHDRAWN", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 151,840.50"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void cashIsWithdrawnAtAnAtm() throws Exception {
        WithdrawActivity host = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        idle();
        WithdrawFragment form = (WithdrawFragment) host.getSupportFragmentManager().findFragmentById(R.id.withdrawl_fragment_container);
        form.atmRadioButton.setChecked(true);
        form.amountInput.setText("1,000");
        form.accountSelector.performClick();
        idle();
        confirm(host);
        enterPin(host, "1234");
        assertEquals("ATM WITHDRAWAL", TransactionStatusActivity.statusText);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 151,340.50"));
    }

    @Test
    public void pointsAreTransferredToAnotherCustomer() throws Exception {
        LoyaltyTransferActivity host = openPointsTransfer("1,250");
        transferPoints(host, "0711300400", "200");
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains(
                "200 points have been transferred to Brian Kamau 254711300400"));
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Your points balance is 1050."));
        assertTrue(host.isFinishing());
    }

    @Test
    public void morePointsThanHeldAreRefused() throws Exception {
        LoyaltyTransferActivity host = openPointsTransfer("1,250");
        transferPoints(host, "0711300400", "2,000");
        assertEquals(INSUFFICIENT_FUNDS, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("You have 1250 points to transfer."));
        assertFalse(host.isFinishing());
        // nothing moved: the dashboard, opened again (its PIN asked again), still shows all of them
        app.settings.postalCode = "";
        openPointsTransfer("1,250");
    }

    @Test
    public void pointsAreRedeemedForCashAtTheBanksValueOfAPoint() throws Exception {
        LoyaltyActivity dashboard = Robolectric.buildActivity(LoyaltyActivity.class).setup().get();
        idle();
        enterPin(dashboard, "1234");
        dashboard.pointsFragment.statsRow.performClick();
        RedeemCashActivity host = Robolectric.buildActivity(RedeemCashActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        RedeemPointsFragment form = (RedeemPointsFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        form.pointsInput.setText("600");
        form.accountSelectorLayout.performClick();
        // 600 points at the bank's KES 0.20 a point (loyalty.pointValue) are KES 120.
        assertTrue("no KES 120 confirmed", findText(host.findViewById(android.R.id.content), "Redeem  600 points for KES 120. This amount "
                + "will be deposited into your account Current Account 011****001.") != null);
        confirm(host);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("600 points have been "
                + "redeemed for KES 120.00, paid into account 0110002001 (new balance KES 152,460.50). Your points balance is 650."));
    }

    @Test
    public void savedRecipientIsListedAndPaidFromTheList() throws Exception {
        TransferRecipientFragment page = recipientsAfterATransfer();
        UserRecipientsActivity list = (UserRecipientsActivity) page.getActivity();
        savedRecipientRow(page).performClick();

        // The row opens the form for that recipient; the PIN of the first transfer is kept.
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals("0110002002", CashTransferFragment.recipientAccount);
        FundsTransferActivity host = Robolectric.buildActivity(FundsTransferActivity.class, form).setup().get();
        idle();
        CashTransferFragment saved = (CashTransferFragment) host.getSupportFragmentManager().findFragmentById(R.id.right_fragment);
        saved.amountField.setText("2,500");
        saved.narrationField.setText("Rent");
        saved.accountPickerLayout.performClick();
        idle();
        confirm(host);
        assertEquals("CASH TRANSFERRED", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("to 0110002002"));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 148,840.50"));
    }

    @Test
    public void aSavedRecipientIsRemovedFromTheList() throws Exception {
        TransferRecipientFragment page = recipientsAfterATransfer();
        View row = savedRecipientRow(page);
        // The row's REMOVE, REMOVE in its menu, then DELETE in the confirmation (FTDELUSERREC).
        int rows = page.listView.getAdapter().getCount();
        row.findViewById(R.id.item_layout).performClick();
        clickInDialog("REMOVE");
        clickInDialog("DELETE");
        assertEquals("The recipient Amina Otieno has been removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(rows - 1, page.listView.getAdapter().getCount());
    }

    @Test
    public void ownAccountIsPaidFromItsRowInTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        UserRecipientsActivity.mode = 3;
        UserRecipientsActivity list = Robolectric.buildActivity(UserRecipientsActivity.class).setup().get();
        idle();
        View row = null;
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page instanceof TransferRecipientFragment) {
                shadowOf(((TransferRecipientFragment) page).listView).populateItems();
                row = findText(((TransferRecipientFragment) page).listView, "SAVINGS ACCOUNT");
            }
        }
        assertTrue("own savings account not listed", row != null);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        FundsTransferActivity host = Robolectric.buildActivity(FundsTransferActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        CashTransferFragment form = (CashTransferFragment) host.getSupportFragmentManager().findFragmentById(R.id.right_fragment);
        form.amountField.setText("1,000");
        form.narrationField.setText("Rent");
        form.accountPickerLayout.performClick();
        idle();
        confirm(host);
        enterPin(host, "1234");
        assertEquals("CASH TRANSFERRED", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("to 0110002002"));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 151,340.50"));
    }

    @Test
    public void standingOrderIsSetUpFromTheWalletPageMenu() throws Exception {
        // The wallet page, once activated: Home's LOANS card, its loan account row, then the PIN.
        PaymentFragment loans = ActivatedCustomer.openLoansPage(home);
        loans.historyCard.performClick();
        MKActivity wallet = Robolectric.buildActivity(MKActivity.class, shadowOf(loans.getActivity()).getNextStartedActivity()).setup().get();
        idle();
        ActivatedCustomer.enterPin(wallet, "1234");
        // Its menu's standing order, the first kind (from M-PESA to the wallet).
        ((androidx.appcompat.widget.Toolbar) wallet.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ssomk, 0);
        clickInDialog("Mobile money to wallet account");
        MkStandingOrdersActivity host = Robolectric.buildActivity(MkStandingOrdersActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        idle();
        TransferFragment form = (TransferFragment) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        form.amountInput.setText("2,000");
        form.noteInput.setText("5");
        form.accountInput.performClick();
        idle();
        clickInDialog("3 MONTHS");
        form.continueButton.performClick();
        idle();
        // The wallet page's PIN is kept for the session.
        clickInDialog("PROCEED");
        assertEquals("MKSSO", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("KES 2,000.00 on day 5 of every month for 3 months"));
    }

    @Test
    public void westernUnionMoneyIsSentThroughTheCountryAmountAndReceiverPages() throws Exception {
        Activity confirm = sendToAnnLee();
        assertEquals("SEND MONEY", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.matches(".*sent to Ann Lee in United Kingdom.*MTCN \\d{10}\\..*"));
        // HOME on the result: the receipt of the send, with the MTCN the result named.
        String receipt = receiptAfter(confirm);
        assertTrue(receipt, receipt.startsWith("SEND MONEY\nMTCN: " + TransactionStatusActivity.transactionDetail.replaceAll(".*MTCN (\\d{10}).*", "$1") + "\n"));
        assertTrue(receipt, receipt.endsWith("\nAnn Lee\n07445566778\nUnited Kingdom\n20,500.00 KES\nFees: 500.00 KES  Tax: 0.00 KES\n1 KES = 0.006 GBP\n120.00 GBP"));
    }

    /** KES 20,000 sent from the dashboard to Ann Lee in the United Kingdom, confirmed with the PIN; the confirmation screen. */
    private Activity sendToAnnLee() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        assertEquals(3, WesternUnionFragment.sharedAccounts.size());

        // The amount sent: the quote (2.5% fee, at least KES 300; GBP 0.006 a shilling) after the PIN.
        com.velrotro.android.partners.WesternUnionPageThreeActivity amount = amountPage(home, "United Kingdom", "Pound Sterling", null).get();
        amount.contentFragment.receiveAmountInput.setText("20000");
        amount.contentFragment.continueButton.performClick();
        enterPin(amount, "1234");
        assertEquals("500.00", WesternUnionFragment.transferForm.fees);
        assertEquals("120.00", WesternUnionFragment.transferForm.payoutAmount);

        // Page two, the receiver: the names in the fields the quote asks for, the phone picked as a typed number.
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageTwoActivity> pageTwo =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionPageTwoActivity.class, shadowOf(amount).getNextStartedActivity()).setup();
        app.transfer.WesternUnionFormFragment receiver = pageTwo.get().contentFragment;
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(receiver.fieldContainer, "Receiver last name *") != null);
        ActivatedCustomer.fieldBeside(ActivatedCustomer.find(receiver.fieldContainer, "Receiver first name *")).setText("Ann");
        ActivatedCustomer.fieldBeside(ActivatedCustomer.find(receiver.fieldContainer, "Receiver last name *")).setText("Lee");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        receiver.phoneView.performClick();
        com.renlelix.contacts.ContactsListActivity contacts = Robolectric.buildActivity(
                com.renlelix.contacts.ContactsListActivity.class, shadowOf(pageTwo.get()).getNextStartedActivity()).setup().get();
        com.renlelix.contacts.ContactsListFragment list = (com.renlelix.contacts.ContactsListFragment)
                contacts.getSupportFragmentManager().findFragmentById(R.id.contacts_list_frag);
        list.pickNumber("07445566778");
        pageTwo.pause().resume();
        receiver.submitButton.performClick();

        com.velrotro.android.partners.WesternUnionValidationActivity confirm = Robolectric.buildActivity(
                com.velrotro.android.partners.WesternUnionValidationActivity.class, shadowOf(pageTwo.get()).getNextStartedActivity()).setup().get();
        idle();
        // The confirmation shows the quote: the payout, the rate and the total with their currencies.
        assertEquals("GBP 120.00", confirm.contentFragment.payoutAmountView.getText().toString());
        assertEquals("1KES = 0.006 GBP", confirm.contentFragment.exchangeRateView.getText().toString());
        assertEquals("20,500.00 KES", confirm.contentFragment.grossAmountView.getText().toString());
        confirm.contentFragment.termsCheckBox.setChecked(true);
        confirm.contentFragment.receiptCheckBox.setChecked(true);
        confirm.contentFragment.backButton.performClick();
        enterPin(confirm, "1234");
        return confirm;
    }

    /** The Western Union dashboard, its PIN (Amina's) entered. */
    private com.velrotro.android.partners.WesternUnionDashBoardActivity westernUnionDashboard() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionDashBoardActivity.class).setup().get();
        idle();
        enterPin(home, "1234");
        return home;
    }

    /** Page one of the send: the country, its currency and (where one is given) the state, each picked from its list, then CONTINUE; the amount page. */
    private org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageThreeActivity> amountPage(
            com.velrotro.android.partners.WesternUnionDashBoardActivity home, String country, String currency, String state) {
        home.contentFragment.sendIcon.performClick();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageOneActivity> pageOne =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionPageOneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        app.transfer.RemittanceFormFragment destination = pageOne.get().contentFragment;
        destination.countryRow.performClick();
        pick(com.velrotro.android.partners.WesternUnionCountryActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), country);
        pageOne.pause().resume();
        destination.currencyRow.performClick();
        pick(com.velrotro.android.partners.WesternUnionCurrencyActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), currency);
        pageOne.pause().resume();
        if (state != null) {
            destination.stateRow.performClick();
            pick(com.velrotro.android.partners.WesternUnionStatesActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), state);
            pageOne.pause().resume();
        }
        destination.accountRow.performClick();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageThreeActivity> amount = Robolectric.buildActivity(
                com.velrotro.android.partners.WesternUnionPageThreeActivity.class, shadowOf(pageOne.get()).getNextStartedActivity()).setup();
        idle();
        return amount;
    }

    @Test
    public void westernUnionAmountTypedIsKeptWhenTheAmountPageIsRecreated() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageThreeActivity> amount =
                amountPage(home, "United Kingdom", "Pound Sterling", null);
        amount.get().contentFragment.receiveAmountInput.setText("20000");
        // Turning the phone makes the page again; the amount typed stays and is quoted.
        amount.recreate();
        idle();
        assertEquals("20000", amount.get().contentFragment.receiveAmountInput.getText().toString());
        amount.get().contentFragment.continueButton.performClick();
        enterPin(amount.get(), "1234");
        assertEquals("120.00", WesternUnionFragment.transferForm.payoutAmount);
    }

    @Test
    public void westernUnionMoneyIsSentToABankAccountPickedFromTheQuotesBanks() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        com.velrotro.android.partners.WesternUnionPageThreeActivity amount = amountPage(home, "United States", "US Dollar", "New York").get();
        amount.contentFragment.receiveAmountInput.setText("10000");
        amount.contentFragment.continueButton.performClick();
        enterPin(amount, "1234");

        // DIRECT TO BANK (the first delivery option of US dollars): the names, a typed phone, the bank picked from the
        // quote's list and the account number.
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageTwoActivity> pageTwo =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionPageTwoActivity.class, shadowOf(amount).getNextStartedActivity()).setup();
        app.transfer.WesternUnionFormFragment receiver = pageTwo.get().contentFragment;
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(receiver.fieldContainer, "Receiver last name *") != null);
        ActivatedCustomer.fieldBeside(ActivatedCustomer.find(receiver.fieldContainer, "Receiver first name *")).setText("James");
        ActivatedCustomer.fieldBeside(ActivatedCustomer.find(receiver.fieldContainer, "Receiver last name *")).setText("Carter");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        receiver.phoneView.performClick();
        ((com.renlelix.contacts.ContactsListFragment) Robolectric.buildActivity(com.renlelix.contacts.ContactsListActivity.class,
                shadowOf(pageTwo.get()).getNextStartedActivity()).setup().get().getSupportFragmentManager()
                .findFragmentById(R.id.contacts_list_frag)).pickNumber("0722333444");
        pageTwo.pause().resume();
        receiver.bankNameField.performClick();
        pick(com.velrotro.android.partners.FetchBanksActivity.class, shadowOf(pageTwo.get()).getNextStartedActivity(), "First City Bank");
        pageTwo.pause().resume();
        receiver.bankAccountInput.setText("0123456789");
        receiver.submitButton.performClick();
        com.velrotro.android.partners.WesternUnionValidationActivity confirm = Robolectric.buildActivity(
                com.velrotro.android.partners.WesternUnionValidationActivity.class, shadowOf(pageTwo.get()).getNextStartedActivity()).setup().get();
        idle();
        confirm.contentFragment.termsCheckBox.setChecked(true);
        confirm.contentFragment.receiptCheckBox.setChecked(true);
        confirm.contentFragment.backButton.performClick();
        enterPin(confirm, "1234");
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.matches(
                ".*KES 10,000.00 has been sent to James Carter in United States, account 0123456789 \\(USD 76.00\\)\\. MTCN \\d{10}\\..*"));
    }

    @Test
    public void westernUnionCountryPickedAgainAfterAnotherStillListsItsCurrencies() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        home.contentFragment.sendIcon.performClick();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionPageOneActivity> pageOne =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionPageOneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        app.transfer.RemittanceFormFragment destination = pageOne.get().contentFragment;
        for (String country : new String[] {"United Kingdom", "United States", "United Kingdom"}) {
            destination.countryRow.performClick();
            pick(com.velrotro.android.partners.WesternUnionCountryActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), country);
            pageOne.pause().resume();
        }
        assertFalse("no currencies for the country picked again", destination.countryOptions.isEmpty());
        destination.currencyRow.performClick();
        pick(com.velrotro.android.partners.WesternUnionCurrencyActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), "Pound Sterling");
        pageOne.pause().resume();
        assertEquals("Pound Sterling", destination.currencyValue.getText().toString());
    }

    @Test
    public void westernUnionMoneyTheBankExpectsIsReceivedIntoTheAccount() throws Exception {
        Activity confirm = receiveFromJamesWalker();
        assertEquals("RECEIVE MONEY", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains(
                "KES 15,000.00 from James Walker (MTCN 4820175936) has been paid into account 0110002001. New balance KES 167,340.50."));
        // HOME on the result: the receipt of the receive, its sender and no fee or rate.
        String receipt = receiptAfter(confirm);
        assertTrue(receipt, receipt.startsWith("RECEIVE MONEY\nMTCN: 4820175936\n"));
        assertTrue(receipt, receipt.endsWith("\nJames Walker\nUnited Kingdom\n15,000.00 KES\n15,000.00 KES"));
    }

    @Test
    public void westernUnionListsTheTransfersReceivedAndSentAndOpensTheirReceipts() throws Exception {
        receiveFromJamesWalker();
        sendToAnnLee();
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        // The received list shows first: the sender, the amount once, the MTCN; the row opens its receipt.
        shadowOf(home.contentFragment.itemList).populateItems();
        View row = home.contentFragment.itemList.getChildAt(0);
        assertEquals("James Walker", ((TextView) row.findViewById(R.id.title_w)).getText().toString());
        assertEquals("KES 15,000.00", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("MTCN : 4820175936", ((TextView) row.findViewById(R.id.mtcn)).getText().toString());
        row.performClick();
        String receipt = receiptLines(shadowOf(home).getNextStartedActivity());
        assertTrue(receipt, receipt.startsWith("RECEIVE MONEY\nMTCN: 4820175936\n"));
        assertTrue(receipt, receipt.endsWith("\nJames Walker\nUnited Kingdom\n15,000.00 KES\n15,000.00 KES"));
        // SENT: the receiver, and the receipt the confirmation made.
        home.contentFragment.receiveTab.performClick();
        shadowOf(home.contentFragment.itemList).populateItems();
        row = home.contentFragment.itemList.getChildAt(0);
        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.title_w)).getText().toString());
        assertEquals("KES 20,000.00", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        row.performClick();
        receipt = receiptLines(shadowOf(home).getNextStartedActivity());
        assertTrue(receipt, receipt.endsWith("\nAnn Lee\n07445566778\nUnited Kingdom\n20,500.00 KES\nFees: 500.00 KES  Tax: 0.00 KES\n1 KES = 0.006 GBP\n120.00 GBP"));
    }

    /** The dashboard's RECEIVE MONEY: the transfer the bank expects from James Walker, confirmed with the PIN; the confirmation screen. */
    private Activity receiveFromJamesWalker() throws Exception {
        com.velrotro.android.partners.WesternUnionDashBoardActivity home = westernUnionDashboard();
        home.contentFragment.receiveIcon.performClick();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.partners.WesternUnionReceiveActivity> receive =
                Robolectric.buildActivity(com.velrotro.android.partners.WesternUnionReceiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        app.transfer.TransferFragment form = receive.get().contentFragment;
        // The country it comes from, the sender's name, her own ID number and the amount, then CONTINUE and the PIN.
        form.countryRow.performClick();
        pick(com.velrotro.android.partners.WesternUnionCountryActivity.class, shadowOf(receive.get()).getNextStartedActivity(), "United Kingdom");
        receive.pause().resume();
        form.nameInput.setText("James Walker");
        form.idInput.setText("28000111");
        form.amountInput.setText("15000");
        form.bankRow.performClick();
        enterPin(receive.get(), "1234");

        com.velrotro.android.partners.WesternUnionValidationActivity confirm = Robolectric.buildActivity(
                com.velrotro.android.partners.WesternUnionValidationActivity.class, shadowOf(receive.get()).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("15,000.00 KES", confirm.contentFragment.payoutAmountView.getText().toString());
        confirm.contentFragment.termsCheckBox.setChecked(true);
        confirm.contentFragment.receiptCheckBox.setChecked(true);
        confirm.contentFragment.backButton.performClick();
        enterPin(confirm, "1234");
        return confirm;
    }

    /** HOME on the result page the confirmation opened, and the lines the Western Union receipt it opens shows. */
    private static String receiptAfter(Activity confirm) {
        TransactionStatusActivity result = Robolectric.buildActivity(TransactionStatusActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        result.actionButton.performClick();
        return receiptLines(shadowOf(result).getNextStartedActivity());
    }

    /** The shown lines of the Western Union receipt a screen started. */
    private static String receiptLines(Intent started) {
        com.velrotro.android.partners.WesternUnionReceiptActivity receipt = Robolectric.buildActivity(
                com.velrotro.android.partners.WesternUnionReceiptActivity.class, started).setup().get();
        idle();
        ViewGroup lines = (ViewGroup) receipt.contentFragment.receiptContent;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            String line = ((TextView) lines.getChildAt(i)).getText().toString();
            if (lines.getChildAt(i).isShown() && !line.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(line);
            }
        }
        return text.toString();
    }

    /** PAPSS from its home page: Uganda, Kampala Trust Bank, UGX and the account 2001004455 picked, then the sending form. */
    private app.syvodex.ui.FundsTransferFragment papssSendForm() {
        com.velrotro.android.Paps.PapsHomeActivity home = Robolectric.buildActivity(com.velrotro.android.Paps.PapsHomeActivity.class).setup().get();
        idle();
        home.contentFragment.refreshButton.performClick();
        org.robolectric.android.controller.ActivityController<com.velrotro.android.Paps.PapsSendMoneyPageOneActivity> pageOne =
                Robolectric.buildActivity(com.velrotro.android.Paps.PapsSendMoneyPageOneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        app.syvodex.ui.PapsBankFragment form = (app.syvodex.ui.PapsBankFragment) pageOne.get().getSupportFragmentManager().getFragments().get(0);
        // each picker: its row for the choice, then back to the form
        form.countryRow.performClick();
        pick(com.velrotro.android.Paps.CountriesActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), "Uganda");
        pageOne.pause().resume();
        form.bankRow.performClick();
        idle();
        pick(com.velrotro.android.Paps.BanksActivity.class, shadowOf(pageOne.get()).getNextStartedActivity(), "Kampala Trust Bank");
        pageOne.pause().resume();
        form.currencySpinner.setSelection(1);
        idle();
        form.accountNumberInput.setText("2001004455");
        form.continueRow.performClick();
        FragmentActivity pageTwo = Robolectric.buildActivity(com.velrotro.android.Paps.PapsSendMoneyPageTwoActivity.class,
                shadowOf(pageOne.get()).getNextStartedActivity()).setup().get();
        idle();
        app.syvodex.ui.FundsTransferFragment send = (app.syvodex.ui.FundsTransferFragment) pageTwo.getSupportFragmentManager().getFragments().get(0);
        return send;
    }

    @Test
    public void papssTransferConvertsChargesTheFeeAndDebitsTheAccount() throws Exception {
        app.syvodex.ui.FundsTransferFragment send = papssSendForm();
        FragmentActivity pageTwo = send.getActivity();
        send.accountField.setText("jane@example.com");
        send.remarksField.setText("0772123456");
        send.amountField.setText("1000");
        send.amountFilterField.setText("School fees");
        send.pinRow.performClick();
        idle();
        // the recipient's name (PAPPSHAKIKISHA) and the quote (CALCPAPPSFXRT) in the confirmation
        assertEquals("Grace Nakato", send.title);
        assertEquals("50.00", send.recipientLastName);
        ShadowDialog.getLatestDialog().findViewById(R.id.payLaterButton).performClick();
        enterPin(pageTwo, "1234");
        assertEquals("PAPPS FUNDS TRANSFER", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains(
                "KES 1,000.00 (UGX 28,500.00) has been sent to Grace Nakato, 2001004455 at Kampala Trust Bank. Fee KES 50.00."));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 151,290.50."));
    }

    @Test
    public void aPapssAmountTheFormCannotReadIsRefusedInTheAppsWords() throws Exception {
        app.syvodex.ui.FundsTransferFragment send = papssSendForm();
        send.accountField.setText("jane@example.com");
        send.remarksField.setText("0772123456");
        // "Ksh" before the amount, as many write it, is not the "KES" the form strips: the amount is refused.
        send.amountField.setText("Ksh 1000");
        send.amountFilterField.setText("School fees");
        send.pinRow.performClick();
        idle();
        assertEquals("Enter a valid amount", ShadowToast.getTextOfLatestToast());
        assertEquals("", send.title);
    }

    /** The recipients list (UserRecipientsActivity, mode 3) once a transfer to a typed account saved its recipient. */
    private TransferRecipientFragment recipientsAfterATransfer() throws Exception {
        transfer("0110002002", "1,000", "1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        UserRecipientsActivity.mode = 3;
        UserRecipientsActivity list = Robolectric.buildActivity(UserRecipientsActivity.class).setup().get();
        idle();
        TransferRecipientFragment recipients = null;
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page instanceof TransferRecipientFragment) {
                recipients = (TransferRecipientFragment) page;
                shadowOf(recipients.listView).populateItems();
            }
        }
        return recipients;
    }

    /** The saved recipient's row: a tap on the name lands on its row (the name itself takes no clicks). */
    private static View savedRecipientRow(TransferRecipientFragment page) {
        View row = findText(page.listView, "AMINA OTIENO");
        assertTrue("saved recipient not listed", row != null);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens a picker screen as the form started it and taps the row showing this text. */
    private static void pick(Class<? extends Activity> picker, Intent started, String text) {
        Activity list = Robolectric.buildActivity(picker, started).setup().get();
        showRows(list.findViewById(android.R.id.content));
        // The row's own click listener, where the row (not its text) has it.
        View row = findText(list.findViewById(android.R.id.content), text);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /** Makes the rows of the lists under this view (a picker's) as a laid-out screen has them. */
    private static void showRows(View view) {
        if (view instanceof ListView) {
            shadowOf((ListView) view).populateItems();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Presses the button or row with this text in the dialog shown last. */
    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", button != null);
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        button.performClick();
        idle();
    }

    /** The stand-in's answer codes (bankserver.Bank: 2 wrong PIN, 6 short funds). */
    private static final int WRONG_PIN = 2;
    private static final int INSUFFICIENT_FUNDS = 6;
}
