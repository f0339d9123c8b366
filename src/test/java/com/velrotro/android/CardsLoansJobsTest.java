package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cardcontrol.CardDetailsFragment;
import app.cardcontrol.CardLimitFragment;
import app.cardcontrol.CardLoadFragment;
import app.cardcontrol.CardProvidersFragment;
import app.cardcontrol.CardRequestFragment;
import app.cardcontrol.CardsFragment;
import app.cards.model.CardEntry;
import bankserver.BankServer;
import com.velrotro.android.CardServices.CardLimitActivity;
import com.velrotro.android.CardServices.CardManagementActivity;
import com.velrotro.android.CardServices.MyCardsActivity;
import com.velrotro.android.CardServices.RegisterNewCardActivity;
import com.velrotro.android.CardServices.RequestCardActivity;
import com.velrotro.android.CardServices.TopUpLinkedCardActivity;
import com.velrotro.android.Loans.Checkoff.BranchesListActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanApplicationDetailsActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanConfirmationActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanDownloadFormActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanUploadSupportingDocsActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanEntryActivity;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanInputDetailsActivity;
import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.Loans.MSMETermsActivity;
import app.loan.MsmeOptInFragment;
import app.loan.PendingLoansFragment;
import app.checkoff.AttachmentFragment;
import app.checkoff.CheckOffLoanOptionsFragment;
import app.checkoff.LoanApplicationFragment;
import app.checkoff.LoanOptionsFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Card and loan jobs against the bank's stand-in, for Amina (254700100200, PIN 1234), who holds
 * prepaid card C-7001 (4111 1100 0009 7001, KES 7,400, purchase limit KES 50,000, ceiling
 * KES 200,000) and a mobile-money wallet with KES 3,500, a credit line of KES 20,000 and no loan
 * (stubs/server/bank-data.json). My cards (MyCardsActivity / CardsFragment, OCP_FTCHCARDS), block
 * and unblock (CardManagementActivity / CardDetailsFragment, OCP_MANAGECARDSTATUS), the card's
 * spending limit (CardLimitActivity / CardLimitFragment, OCP_PREPAID_LIMIT_AMT and OCP_CARDLIMIT),
 * the top-up of a linked card from an account (TopUpLinkedCardActivity / CardLoadFragment,
 * OCP_LOADCARD), cash loaded onto a card (LoadOtherCardActivity / LoadCardFragment, CARDLCASH),
 * a new virtual card (RequestCardActivity, RegisterNewCardActivity /
 * CardRequestFragment, OCP_CREATECARD),
 * and the mobile loan forms' checks and refusals: borrow (RequestMobiloanActivity / MobiLoanRequestFragment, MLRQ;
 * the loan itself: FromActivationJobsTest) and repay (RepayMobiloanActivity / LoaderFragment), and the opt-in to business loans (MSMETermsActivity /
 * MsmeOptInFragment, MSME_OPTIN then MSME_FTCHLOANSTATUS) for Brian (254711300400, PIN 4321), who has
 * not opted in, and Brian's mVisa payment to a merchant (typed or scanned from its QR) and cash-out at an agent (MvisaActivity, then
 * MvisaServiceActivity / MvisaPaymentFragment, MVISAPAY and MVISACASHOUT; a bill by its reference on a Rwandan
 * line, MVISAPAYBILL), money sent to an mVisa number (UserRecipientsActivity / MvisaSendMoneyFragment, MVISASEND),
 * his saved mVisa payees (MvisaPayeeActivity / FieldFormFragment, MVISAADDPAYEE; the send screen's SAVED tab,
 * AccountSearchFragment, from MVISADASHB's userrec; MVISADELPAYEE) and his mVisa number moved to his
 * savings account (MvisaPrimaryAccountActivity / RecipientsHelper, MVISACHGACC), with the checks and
 * refusals those jobs rest on; and a card added to MY MONEY's accounts list and removed from it
 * (AddCardActivity, CRCARDADD; AccountsFragment, CARDDEACT) for Amina on a line outside Kenya;
 * from the loans page (LoansActivity, BORROW tab): the wallet loan account (MKActivity /
 * LoanDetailsActivity, MKFCD then MKPOS), a wallet loan and its repayment from M-PESA (MkServicesActivity /
 * ServiceSelection, MKLRS and MKLPS), the check-off loan (CheckOffLoanActivity / CheckOffLoanFragment, CLS), the products to apply for (LoanCategoriesActivity,
 * FTCHSWMLN) and its top-up quote (CheckOffTopUpActivity /
 * LoanDetailsFragment, CLREQINF) and a new check-off loan borrowed from the product's page (CheckOffLoanEntryActivity,
 * CheckOffLoanInputDetailsActivity / LoanOptionsFragment, CALCCUSTLNRT, then CheckOffLoanApplicationDetailsActivity /
 * LoanApplicationFragment, SWMLNAPP; a Development Loan's branch picked in BranchesListActivity), the application's
 * supporting documents (CheckOffLoanUploadSupportingDocsActivity / AttachmentFragment, SWMLN_UPLD_DOC) and the
 * product's form downloaded (CheckOffLoanDownloadFormActivity, FTCHSWMLNPDFFRM); the loan calculator of Tools &amp; About (LoanCalculatorFragment) and the loan
 * application it opens (RequestLoanActivity / LoanFormFragment, INVST registerCustomer); with
 * the checks and refusals those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class CardsLoansJobsTest {

    private MyApplication app;
    private BankServer server;

    /** The bank's stand-in gives the app its shared settings (cipher templates) before the app starts. */
    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start(0);
    }

    @Before
    public void signIn() throws Exception {
        signInAs("254700100200", "1234");
    }

    /** Activation in the app for the customer with this phone number and PIN; Home's first load gives the ID number. */
    private void signInAs(String phone, String pin) throws Exception {
        System.clearProperty("bank.data");
        server = BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivatedCustomer.activate(server, phone, pin);
        TransactionStatusActivity.statusText = "";
        TransactionStatusActivity.transactionDetail = null;
        TransactionStatusActivity.operationCode = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the PIN pad (request 522) that the screen opened, as PasscodeActivity does. */
    private void enterPin(FragmentActivity host, String pin) {
        ShadowActivity.IntentForResult pinPad = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = pin;
        shadowOf(host).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.isShown()) {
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

    /** Presses the confirmation banner's Confirm (DialogHelper.showConfirmDialog). */
    private static void confirm(FragmentActivity host) {
        View button = findText(host.findViewById(android.R.id.content), "Confirm");
        assertNotNull("no confirmation shown", button);
        button.performClick();
        idle();
    }

    private static <T> T fragmentOf(FragmentActivity host, int container) {
        idle();
        return (T) host.getSupportFragmentManager().findFragmentById(container);
    }

    /** My cards, with the session PIN: the card list as the bank holds it. */
    private CardsFragment openMyCards() {
        app.settings.postalCode = "1234";
        MyCardsActivity host = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** Manage cards, opened from my cards as its "manage" row does (cardData extra). */
    private CardDetailsFragment openCardManagement() {
        CardsFragment cards = openMyCards();
        cards.submitLayout.performClick();
        Intent manage = shadowOf(cards.getActivity()).getNextStartedActivity();
        assertEquals(CardManagementActivity.class.getName(), manage.getComponent().getClassName());
        CardManagementActivity host = Robolectric.buildActivity(CardManagementActivity.class, manage).setup().get();
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** Picks the first reason in the reason dialog, submits it and confirms. */
    private static void pickReasonAndConfirm(CardDetailsFragment screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no reason dialog", dialog);
        Spinner reasons = dialog.findViewById(R.id.reasonSpinner);
        reasons.setSelection(1);
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);
        dialog.findViewById(R.id.submitReason).performClick();
        confirm(screen.getActivity());
    }

    @Test
    public void myCardsListsTheCustomersCards() {
        CardsFragment cards = openMyCards();

        assertEquals(1, CardsFragment.cards.size());
        CardEntry card = CardsFragment.cards.get(0);
        assertEquals("C-7001", card.cardUid);
        assertEquals("411111******7001", card.cardNumber);
        assertEquals("ACTIVE", card.status);
        assertEquals(View.VISIBLE, cards.cardListLayout.getVisibility());
        assertEquals(1, cards.cardSliderPager.getAdapter().getCount());
        // The card on show is the one the services act on.
        assertEquals("C-7001", cards.customerId);
    }

    @Test
    public void myCardsWithAWrongPinShowsTheRefusal() {
        MyCardsActivity host = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        idle();
        enterPin(host, "9999");

        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
        assertTrue(host.isFinishing());
        assertEquals("", app.settings.postalCode);
    }

    @Test
    public void aCardIsBlockedThenUnblocked() {
        CardDetailsFragment manage = openCardManagement();
        assertEquals("Block", manage.actionLabel.getText().toString());

        manage.historyLayout.performClick();
        pickReasonAndConfirm(manage);

        assertEquals("OCP_MANAGECARDSTATUS", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("is now blocked"));

        // The card list now shows the card blocked, and its management offers to unblock it.
        CardDetailsFragment again = openCardManagement();
        assertEquals("BLOCKED", CardsFragment.cards.get(0).status);
        assertEquals("Un-Block", again.actionLabel.getText().toString());
        again.historyLayout.performClick();
        pickReasonAndConfirm(again);

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("is now active"));
    }

    @Test
    public void blockingWithoutAReasonIsRefused() {
        CardDetailsFragment manage = openCardManagement();
        manage.historyLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.submitReason).performClick();

        assertEquals("Kindly select a reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    private CardLimitFragment openCardLimit() {
        CardDetailsFragment manage = openCardManagement();
        manage.renewLayout.performClick();
        Intent limits = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(CardLimitActivity.class.getName(), limits.getComponent().getClassName());
        CardLimitActivity host = Robolectric.buildActivity(CardLimitActivity.class, limits).setup().get();
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** Chooses the first limit (the daily purchase limit), types the amount and reason, submits. */
    private static void setLimit(CardLimitFragment screen, String amount) {
        screen.limitSpinner.getOnItemSelectedListener().onItemSelected(screen.limitSpinner, null, 1, 1);
        screen.amountInput.setText(amount);
        screen.confirmInput.setText("Travel");
        screen.cancelLayout.performClick();
        confirm(screen.getActivity());
    }

    @Test
    public void theCardsSpendingLimitIsChanged() {
        CardLimitFragment limits = openCardLimit();
        assertEquals("Daily purchase limit", limits.limitName);
        assertEquals("50000", limits.maxValue);
        assertEquals("2150", limits.currentValue);

        setLimit(limits, "75000");

        assertEquals("OCP_CARDLIMIT", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("is now KES 75,000"));
        // The bank keeps the new limit.
        assertEquals("75000", openCardLimit().maxValue);
    }

    @Test
    public void aLimitAboveTheBanksCeilingIsRefused() {
        setLimit(openCardLimit(), "500000");

        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("can't be more than KES 200,000"));
        assertEquals("50000", openCardLimit().maxValue);
    }

    @Test
    public void aLimitNeedsItsTypeAmountAndReason() {
        CardLimitFragment limits = openCardLimit();
        limits.cancelLayout.performClick();
        assertEquals("Select limit type", ShadowToast.getTextOfLatestToast());

        limits.limitSpinner.getOnItemSelectedListener().onItemSelected(limits.limitSpinner, null, 1, 1);
        limits.cancelLayout.performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());

        limits.amountInput.setText("75000");
        limits.cancelLayout.performClick();
        assertEquals("Enter the reason", ShadowToast.getTextOfLatestToast());
    }

    /** The mobile loan form, as the loans page's request button opens it (the page holds the bank's credit line). */
    private MobiLoanRequestFragment openLoanRequest() throws Exception {
        PaymentFragment page = ActivatedCustomer.openLoansPage(server);
        page.primaryActionButton.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        RequestMobiloanActivity host = Robolectric.buildActivity(RequestMobiloanActivity.class, next).setup().get();
        idle();
        // The starts so far are also recorded as ones for result (request -1): taken off too.
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            continue;
        }
        return fragmentOf(host, R.id.fragment_content);
    }

    @Test
    public void aMobileLoanAboveTheCreditLineIsRefused() throws Exception {
        MobiLoanRequestFragment form = openLoanRequest();
        form.amountInput.setText("50000");
        form.periodSpinner.setSelection(1);
        idle();
        form.periodLayout.performClick();
        // The bank's credit line of KES 20,000 (MKPOS on the loans page) stops it before any request.
        assertEquals("Amount is greater than your limit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.getActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void aMobileLoanNeedsAnAmount() throws Exception {
        MobiLoanRequestFragment form = openLoanRequest();
        form.amountInput.setText("");
        form.periodLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRepaymentNeedsAnAmount() {
        RepayMobiloanActivity host = Robolectric.buildActivity(RepayMobiloanActivity.class).setup().get();
        LoaderFragment repay = fragmentOf(host, R.id.fragment_content);
        repay.amountInput.setText("");
        repay.detailsLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    /** Business loans' terms, for Brian, with his session PIN; the terms are accepted unless told otherwise. */
    private MsmeOptInFragment openOptIn(String pin, boolean accept) throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = pin;
        MSMETermsActivity host = Robolectric.buildActivity(MSMETermsActivity.class).setup().get();
        MsmeOptInFragment terms = fragmentOf(host, R.id.fragmentContainer);
        terms.termsCheckBox.setChecked(accept);
        terms.acceptLayout.performClick();
        idle();
        return terms;
    }

    @Test
    public void aCustomerOptsInToBusinessLoans() throws Exception {
        MsmeOptInFragment terms = openOptIn("4321", true);
        confirm(terms.getActivity());

        View success = terms.dialog.findViewById(R.id.body_text);
        assertTrue(((TextView) success).getText().toString(), ((TextView) success).getText().toString()
                .contains("you have opted in to MSME business loans. Your limit is KES 100,000.00"));
        // Proceed loads the business-loan status and opens the business-loan hub.
        terms.dialog.findViewById(R.id.primary_text).performClick();
        idle();
        Intent hub = shadowOf(terms.getActivity()).getNextStartedActivity();
        assertEquals(MSMELoansActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(terms.getActivity().isFinishing());
    }

    @Test
    public void optingInWithAWrongPinIsRefused() throws Exception {
        MsmeOptInFragment terms = openOptIn("9999", true);
        confirm(terms.getActivity());

        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
    }

    @Test
    public void optingInNeedsTheTermsAccepted() throws Exception {
        MsmeOptInFragment terms = openOptIn("4321", false);

        assertEquals("Kindly accept terms and conditions", ShadowToast.getTextOfLatestToast());
        assertNull(findText(terms.getActivity().findViewById(android.R.id.content), "Confirm"));
    }

    /** The wallet service (MkServicesActivity) that a button of the loans page opens. */
    private ServiceSelection openWalletService(PaymentFragment page, View button) {
        button.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MkServicesActivity.class.getName(), next.getComponent().getClassName());
        MkServicesActivity host = Robolectric.buildActivity(MkServicesActivity.class, next).setup().get();
        return fragmentOf(host, R.id.accounts_content_frame);
    }

    private static void submit(ServiceSelection form, String amount) {
        form.amountInput.setText(amount);
        form.mpesaRow.performClick();
        confirm(form.getActivity());
    }

    @Test
    public void theWalletLoanAccountShowsTheLimitAndBorrowsFromIt() throws Exception {
        PaymentFragment page = ActivatedCustomer.openLoansPage(server);
        page.historyCard.performClick();
        idle();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(MKActivity.class.getName(), next.getComponent().getClassName());
        MKActivity host = Robolectric.buildActivity(MKActivity.class, next).setup().get();
        idle();
        enterPin(host, "1234");

        LoanDetailsActivity account = host.loanDetailsFragment;
        assertEquals("LOAN LIMIT", account.statusText.getText().toString());
        assertEquals("KES 20,000.00", account.amountText.getText().toString());
        assertEquals("KES 3500.00", account.balanceText.getText().toString());
        // BORROW opens the wallet-loan request.
        account.statusCard.performClick();
        Intent borrow = shadowOf(host).getNextStartedActivity();
        assertEquals(MkServicesActivity.class.getName(), borrow.getComponent().getClassName());
        assertEquals("MKLRS", ServiceSelection.flowCode);
    }

    @Test
    public void aWalletLoanIsCreditedThenRepaidFromMpesa() throws Exception {
        PaymentFragment page = ActivatedCustomer.openLoansPage(server);
        ServiceSelection request = openWalletService(page, page.secondaryActionButton);
        submit(request, "5000");
        enterPin(request.getActivity(), "1234");

        assertEquals("MKLRS", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your loan of KES 5,000.00 has been credited to 0220002001. Amount due KES 5,458.50"));

        // Repaid from M-PESA, the form's first choice: M-PESA asks for its own PIN, the app none.
        ServiceSelection repay = openWalletService(page, page.tertiaryActionButton);
        submit(repay, "2000");

        assertEquals("MKLPS", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 2,000.00 has been paid to your loan. Balance due KES 3,458.50"));
    }

    @Test
    public void aWalletLoanNeedsAnAmount() throws Exception {
        PaymentFragment page = ActivatedCustomer.openLoansPage(server);
        ServiceSelection request = openWalletService(page, page.secondaryActionButton);
        request.amountInput.setText("");
        request.mpesaRow.performClick();

        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertNull(findText(request.getActivity().findViewById(android.R.id.content), "Confirm"));

        // A lone decimal point is no amount either.
        request.amountInput.setText(".");
        request.mpesaRow.performClick();

        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        assertNull(findText(request.getActivity().findViewById(android.R.id.content), "Confirm"));
    }

    /** The loans page's CHECK-OFF LOANS, with the PIN typed on the pad when the session has none yet. */
    private CheckOffLoanFragment openCheckOffLoan() throws Exception {
        PaymentFragment page = ActivatedCustomer.openLoansPage(server);
        ((LoansActivity) page.getActivity()).secondTab.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CheckOffLoanActivity.class.getName(), next.getComponent().getClassName());
        CheckOffLoanActivity host = Robolectric.buildActivity(CheckOffLoanActivity.class, next).setup().get();
        idle();
        if (app.settings.postalCode.isEmpty()) {
            enterPin(host, "1234");
        }
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** The loan's TOP UP LOAN with the amount typed, then CHECK TOP UP (the session PIN is known by then). */
    private LoanDetailsFragment quoteTopUp(String amount) throws Exception {
        CheckOffLoanFragment loan = openCheckOffLoan();
        loan.checkButton.performClick();
        Intent next = shadowOf(loan.getActivity()).getNextStartedActivity();
        assertEquals(CheckOffTopUpActivity.class.getName(), next.getComponent().getClassName());
        CheckOffTopUpActivity host = Robolectric.buildActivity(CheckOffTopUpActivity.class, next).setup().get();
        LoanDetailsFragment topUp = fragmentOf(host, R.id.back_button_layout);
        topUp.amountInput.setText(amount);
        topUp.layoutWeekly.performClick();
        idle();
        return topUp;
    }

    @Test
    public void theCheckOffLoanShowsItsBalanceAndTheTopUpOnOffer() throws Exception {
        // Amina's salary advance: KES 120,000 lent, KES 84,000 owed; the scheme lends three salaries (KES 255,000).
        CheckOffLoanFragment loan = openCheckOffLoan();
        assertEquals("Salary Advance", loan.titleText.getText().toString());
        assertEquals("KES 84,000", loan.totalPayableText.getText().toString());
        assertEquals("KES 6,000.00", loan.pendingText.getText().toString());
        assertEquals("Request for a top up loan. You are eligible for KES 171,000", loan.messageText.getText().toString());
    }

    @Test
    public void applyingForACheckOffLoanListsTheSchemesProducts() throws Exception {
        CheckOffLoanFragment loan = openCheckOffLoan();
        loan.loanButton.performClick();
        Intent next = shadowOf(loan.getActivity()).getNextStartedActivity();
        assertEquals(LoanCategoriesActivity.class.getName(), next.getComponent().getClassName());
        LoanCategoriesActivity products = Robolectric.buildActivity(LoanCategoriesActivity.class, next).setup().get();
        idle();

        // What the scheme lends on three salaries, less the KES 84,000 still owed.
        assertEquals(2, products.listView.getAdapter().getCount());
        assertNotNull(findText(products.listView, "Salary Advance\nUp to KES 171,000"));
    }

    /** The page of the scheme's product in this row of the products list (0 Salary Advance, 1 Development Loan). */
    private CheckOffLoanOptionsFragment openCheckOffProduct(int row) throws Exception {
        CheckOffLoanFragment loan = openCheckOffLoan();
        loan.loanButton.performClick();
        LoanCategoriesActivity products = Robolectric.buildActivity(LoanCategoriesActivity.class,
                shadowOf(loan.getActivity()).getNextStartedActivity()).setup().get();
        idle();
        shadowOf(products.listView).populateItems();
        products.listView.getChildAt(row).performClick();
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(CheckOffLoanEntryActivity.class.getName(), next.getComponent().getClassName());
        CheckOffLoanEntryActivity entry = Robolectric.buildActivity(CheckOffLoanEntryActivity.class, next).setup().get();
        return fragmentOf(entry, R.id.back_button_layout);
    }

    /** BORROW on the page of the product in this row (its limit as shown), then the amount screen. */
    private LoanOptionsFragment openCheckOffBorrow(int row, String limit) throws Exception {
        CheckOffLoanOptionsFragment page = openCheckOffProduct(row);
        assertEquals("Limit KES " + limit, page.limitAmountText.getText().toString());
        page.borrowCard.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CheckOffLoanInputDetailsActivity.class.getName(), next.getComponent().getClassName());
        CheckOffLoanInputDetailsActivity host = Robolectric.buildActivity(CheckOffLoanInputDetailsActivity.class, next).setup().get();
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** Picks the loan term among those the bank offers for the product (its name), types the amount, presses CONTINUE. */
    private static void quoteBorrow(LoanOptionsFragment amounts, String term, String amount) {
        for (int i = 0; i < amounts.terms.getCount(); i++) {
            if (term.equals(amounts.spinnerItems.get(i).get("2"))) {
                amounts.terms.setSelection(i);
            }
        }
        idle();
        amounts.amountInput.setText(amount);
        amounts.borrowButton.performClick();
        idle();
    }

    /** The quote for the amount over the term, then APPLY on its summary: the application form. */
    private static ActivityController<CheckOffLoanApplicationDetailsActivity> applicationForm(LoanOptionsFragment amounts, String term, String amount) {
        quoteBorrow(amounts, term, amount);
        CheckOffLoanConfirmationActivity confirmation = Robolectric.buildActivity(CheckOffLoanConfirmationActivity.class,
                shadowOf(amounts.getActivity()).getNextStartedActivity()).setup().get();
        ((app.checkoff.LoanDetailsFragment) fragmentOf(confirmation, R.id.back_button_layout)).closeCard.performClick();
        return Robolectric.buildActivity(CheckOffLoanApplicationDetailsActivity.class, shadowOf(confirmation).getNextStartedActivity()).setup();
    }

    @Test
    public void aCheckOffLoanIsBorrowedOverATermTheProductOffers() throws Exception {
        LoanOptionsFragment amounts = openCheckOffBorrow(0, "171,000");
        quoteBorrow(amounts, "12 Months", "50000");

        // The summary: KES 50,000 over 12 months at 13%, less the 2.5% fee.
        Intent next = shadowOf(amounts.getActivity()).getNextStartedActivity();
        assertEquals(CheckOffLoanConfirmationActivity.class.getName(), next.getComponent().getClassName());
        CheckOffLoanConfirmationActivity confirmation = Robolectric.buildActivity(CheckOffLoanConfirmationActivity.class, next).setup().get();
        app.checkoff.LoanDetailsFragment summary = fragmentOf(confirmation, R.id.back_button_layout);
        assertEquals("KES 4,465.86", summary.installmentView.getText().toString());
        assertNotNull("no label beside the instalment", findText((View) summary.installmentView.getParent(), "Monthly installment"));
        assertEquals("12 Months", summary.termView.getText().toString());
        assertEquals("KES 48,750.00", summary.takeHomeView.getText().toString());

        summary.closeCard.performClick();
        next = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(CheckOffLoanApplicationDetailsActivity.class.getName(), next.getComponent().getClassName());
        CheckOffLoanApplicationDetailsActivity host = Robolectric.buildActivity(CheckOffLoanApplicationDetailsActivity.class, next).setup().get();
        LoanApplicationFragment form = fragmentOf(host, R.id.back_button_layout);
        // Her names fill the form under their labels, with no field it does not send; SUBMIT shows the summary
        // (each figure beside its label), CONFIRM sends it.
        assertNotNull("no FIRST NAME label", findText(form.formContainer, "FIRST NAME"));
        assertTrue("a field it does not send is shown", !host.findViewById(R.id.first_field_edittext).isShown() && !host.findViewById(R.id.first_field_spinner).isShown());
        form.confirmCard.performClick();
        View instalment = form.summaryDialog.findViewById(R.id.dialog_loan_installment);
        assertNotNull("no label beside the instalment", findText((View) instalment.getParent(), "Monthly installment"));
        form.summaryDialog.findViewById(R.id.confirm_card).performClick();
        idle();

        assertEquals("SWMLNAPP", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your Salary Advance application for KES 50,000.00 has been received"));
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Please upload your Payslip and National ID"));
    }

    @Test
    public void aDevelopmentLoanIsAppliedForAtTheBranchPicked() throws Exception {
        // Four salaries (KES 340,000) and no loan on it yet; its form asks for a branch, and SUBMIT wants one.
        ActivityController<CheckOffLoanApplicationDetailsActivity> host = applicationForm(openCheckOffBorrow(1, "340,000"), "24 Months", "100000");
        LoanApplicationFragment form = fragmentOf(host.get(), R.id.back_button_layout);
        form.confirmCard.performClick();
        assertEquals("Please enter branch", ShadowToast.getTextOfLatestToast());

        // BRANCH lists the bank's branches; the one picked shows in the branch row and goes with the application.
        ((View) findText(form.formContainer, "BRANCH").getParent()).performClick();
        BranchesListActivity branches = Robolectric.buildActivity(BranchesListActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();
        shadowOf(branches.listView).populateItems();
        ((View) findText(branches.listView, "City Centre Branch").getParent()).performClick();
        host.pause().resume();
        idle();
        assertNotNull("the branch picked is not shown", findText(form.formContainer, "City Centre Branch"));
        form.confirmCard.performClick();
        form.summaryDialog.findViewById(R.id.confirm_card).performClick();
        idle();
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your Development Loan application for KES 100,000.00 has been received"));
    }

    @Test
    public void anApplicationsDocumentsAreUploadedAndItMovesOn() throws Exception {
        // A Salary Advance application: the bank waits for its Payslip and National ID (UPLOAD DOCUMENTS on the page).
        LoanApplicationFragment form = fragmentOf(applicationForm(openCheckOffBorrow(0, "171,000"), "12 Months", "50000").get(), R.id.back_button_layout);
        form.confirmCard.performClick();
        form.summaryDialog.findViewById(R.id.confirm_card).performClick();
        idle();
        CheckOffLoanOptionsFragment page = openCheckOffProduct(0);
        page.uploadDocsLayout.performClick();
        CheckOffLoanUploadSupportingDocsActivity host = Robolectric.buildActivity(CheckOffLoanUploadSupportingDocsActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        AttachmentFragment documents = fragmentOf(host, R.id.back_button_layout);

        // SUBMIT names a document not attached yet; each row takes a picture from the gallery.
        documents.submitCard.performClick();
        assertEquals("Kindly upload Payslip", ShadowToast.getTextOfLatestToast());
        java.io.File picture = new java.io.File(app.getCacheDir(), "document.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int row = 0; row < 2; row++) {
            documents.attachmentContainer.getChildAt(row).findViewById(R.id.titleLayout).performClick();
            documents.imageSourceDialog.findViewById(R.id.dialogGalleryOption).performClick();
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
            int attached = row;
            ActivatedCustomer.waitUntil(() -> !AttachmentFragment.attachmentRows.get(attached).filePath.isEmpty());
        }
        // The picture moved away on the phone before SUBMIT: the upload (SWMLN_UPLD_DOC) fails and the screen says so.
        picture.renameTo(new java.io.File(app.getCacheDir(), "moved.png"));
        documents.submitCard.performClick();
        idle();
        assertEquals("The documents could not be uploaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(openCheckOffLoan().noteText.getText().toString().endsWith("is pending documents."));
        // Moved back, SUBMIT sends both.
        new java.io.File(app.getCacheDir(), "moved.png").renameTo(picture);
        documents.submitCard.performClick();
        idle();

        // The bank has both: CHECK-OFF's note tells the application waits for approval now.
        assertTrue(openCheckOffLoan().noteText.getText().toString().endsWith("is pending approval."));
    }

    @Test
    public void aProductsPageShowsNoApplicationMadeForAnotherProduct() throws Exception {
        // A Salary Advance application, then the Development Loan's page: it has no application of its own.
        LoanApplicationFragment form = fragmentOf(applicationForm(openCheckOffBorrow(0, "171,000"), "12 Months", "50000").get(), R.id.back_button_layout);
        form.confirmCard.performClick();
        form.summaryDialog.findViewById(R.id.confirm_card).performClick();
        idle();
        assertEquals(View.GONE, openCheckOffProduct(1).applicationCard.getVisibility());
    }

    @Test
    public void theFormOfEachCheckOffProductIsDownloaded() throws Exception {
        // A phone with its storage and all-files access: DOWNLOAD FORM fetches the form into Downloads; the session
        // keeps its PIN.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        for (int row = 1; row >= 0; row--) {
            CheckOffLoanOptionsFragment page = openCheckOffProduct(row);
            page.downloadFormLayout.performClick();
            CheckOffLoanDownloadFormActivity host = Robolectric.buildActivity(CheckOffLoanDownloadFormActivity.class,
                    shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
            host.downloadFormFragment.downloadLayout.performClick();
            idle();
            assertEquals("File downloaded successfully, please check your downloads", ShadowToast.getTextOfLatestToast());
            ShadowDownloadManager.ShadowRequest form = shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(1 - row));
            assertEquals(System.getProperty("bank.server") + "/CHECK_OFF_APP_FORM.pdf", form.getUri().toString());
            assertTrue(form.getDestination().getPath().endsWith("/Download/Checkoffform.pdf"));
            assertEquals("the session lost its PIN", "1234", app.settings.postalCode);
        }
    }

    @Test
    public void aCheckOffBorrowAboveTheLimitOrWithAWrongPinIsRefused() throws Exception {
        LoanOptionsFragment amounts = openCheckOffBorrow(0, "171,000");
        quoteBorrow(amounts, "12 Months", "200000");
        assertEquals("Amount entered should be less your limit of KES 171,000", ShadowToast.getTextOfLatestToast());

        app.settings.postalCode = "";
        quoteBorrow(amounts, "12 Months", "50000");
        enterPin(amounts.getActivity(), "9999");
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
    }

    @Test
    public void aCheckOffTopUpIsQuoted() throws Exception {
        LoanDetailsFragment topUp = quoteTopUp("50000");

        // KES 84,000 owed plus KES 50,000 becomes a new loan over 36 months at 13%.
        assertEquals(View.VISIBLE, topUp.layoutSummary.getVisibility());
        assertEquals("KES 134,000.00", topUp.feeValue.getText().toString());
        assertEquals("KES 4,514.99", topUp.valuePrincipal.getText().toString());
        assertEquals("KES 50,000.00", topUp.totalValue.getText().toString());
    }

    /** A top-up of KES 20,000 quoted, then on its summary the purpose and a picture of the payslip (payslip.png) picked. */
    private DocumentUploadFragment topUpWithPayslip() throws Exception {
        LoanDetailsFragment quote = quoteTopUp("20000");
        quote.layoutButton.performClick();
        Intent next = shadowOf(quote.getActivity()).getNextStartedActivity();
        CheckOffLoanSummaryActivity host = Robolectric.buildActivity(CheckOffLoanSummaryActivity.class, next).setup().get();
        DocumentUploadFragment summary = fragmentOf(host, R.id.back_button_layout);
        summary.purposeSpinner.setSelection(1);
        idle();

        // The payslip: CHOOSE FROM GALLERY (storage granted), and the picture picked there.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        summary.imagePlaceholder.performClick();
        summary.uploadDialog.findViewById(R.id.dialog_first_option).performClick();
        java.io.File payslip = new java.io.File(app.getCacheDir(), "payslip.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(payslip)) {
            android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(payslip)));
        // The picture is previewed once the screen's loader has read it.
        ActivatedCustomer.waitUntil(() -> summary.previewImage.getVisibility() == View.VISIBLE);
        return summary;
    }

    @Test
    public void aCheckOffTopUpIsRequestedWithAPictureOfThePayslip() throws Exception {
        DocumentUploadFragment summary = topUpWithPayslip();

        // SUBMIT with the terms accepted: the request (CLREQ, the session PIN) and the payslip's upload.
        summary.agreeCheckBox.setChecked(true);
        summary.thirdOptionRow.performClick();
        idle();
        assertEquals("", TransactionStatusActivity.statusText);
        assertTrue(DocumentUploadFragment.pendingTitle, DocumentUploadFragment.pendingTitle.startsWith("Dear Amina, your request to top up your Salary Advance by KES 20,000.00"));
        assertEquals("KES 20000", summary.headingText.getText().toString());
        assertEquals(View.VISIBLE, summary.fourthOptionRow.getVisibility());

        // CHECK-OFF then notes the pending request, and the product's page shows it beside the loan.
        assertEquals("Your Salary Advance application of KES 20,000.00 (SW100000) is pending documents.", openCheckOffLoan().noteText.getText().toString());
        CheckOffLoanOptionsFragment page = openCheckOffProduct(0);
        assertEquals("Scheme: County Government Staff", page.schemeText.getText().toString());
        assertEquals("PENDING DOCUMENTS", page.applicationStatusText.getText().toString());
        assertEquals("20,000", page.applicationAmountText.getText().toString());
        assertEquals("of 120,000", page.loanPrincipalText.getText().toString());
    }

    @Test
    public void aTopUpWhosePayslipCantBeUploadedSaysSo() throws Exception {
        DocumentUploadFragment summary = topUpWithPayslip();
        // The picture deleted from the phone before SUBMIT: its upload (CLIMUPLD) fails, and the status screen says so in
        // place of the summary.
        new java.io.File(app.getCacheDir(), "payslip.png").delete();
        summary.agreeCheckBox.setChecked(true);
        summary.thirdOptionRow.performClick();
        idle();
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertEquals("The documents could not be uploaded.", TransactionStatusActivity.transactionDetail);
    }

    @Test
    public void aBusinessLoanDocumentThatCantBeUploadedIsSaidSo() throws Exception {
        // The document the bank asks of a pending business loan (MSME_GT_ATTCHMNT_TYPS), its picture deleted from the
        // phone before UPLOAD: the upload (MSME_UPLD_DOC) fails and the screen says so, without the status screen's
        // "in progress".
        PendingLoansFragment.statusJson = new org.json.JSONObject(
                "{\"attachmentTypes\":[{\"attachmentType\":\"Business Permit\",\"attachmentTypeCode\":\"BP\"}]}");
        com.velrotro.android.Loans.MSMEDocumentsUploadActivity host = Robolectric.buildActivity(com.velrotro.android.Loans.MSMEDocumentsUploadActivity.class,
                new Intent(app, com.velrotro.android.Loans.MSMEDocumentsUploadActivity.class).putExtra("loanReference", "MS100001")).setup().get();
        idle();
        PendingLoansFragment.statusJson = new org.json.JSONObject();
        java.io.File permit = java.io.File.createTempFile("permit", ".png", app.getCacheDir());
        permit.delete();
        host.documentsFragment.setAttachment(0, permit.getPath());
        host.documentsFragment.addAttachmentButton.performClick();
        idle();
        assertEquals("The documents could not be uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("", TransactionStatusActivity.statusText);
    }

    @Test
    public void aTopUpAboveWhatTheSchemeLendsIsRefused() throws Exception {
        LoanDetailsFragment topUp = quoteTopUp("200000");

        assertEquals(View.GONE, topUp.layoutSummary.getVisibility());
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertEquals("You can top up your loan by up to KES 171,000.00.", TransactionStatusActivity.transactionDetail);
    }

    @Test
    public void aCustomerOutsideACheckOffSchemeIsTold() throws Exception {
        signInAs("254711300400", "4321");
        CheckOffLoanActivity host = Robolectric.buildActivity(CheckOffLoanActivity.class).setup().get();
        idle();
        enterPin(host, "4321");

        assertEquals(4, TransactionStatusActivity.transactionType);
        assertEquals("Your employer is not part of a check-off loan scheme.", TransactionStatusActivity.transactionDetail);
        assertTrue(host.isFinishing());
    }

    @Test
    public void theLoanCalculatorGivesTheRepaymentAndOpensTheApplication() throws Exception {
        LoanCalculatorFragment calculator = filledCalculator();
        FragmentActivity host = calculator.getActivity();
        assertEquals(View.VISIBLE, calculator.resultLayout.getVisibility());
        assertTrue(calculator.repaymentText.getText().toString(), calculator.repaymentText.getText().toString().startsWith("MONTHLY: 8,884.8"));
        assertTrue(calculator.paymentsText.getText().toString().startsWith("TOTAL: 106,618.5"));
        assertTrue(calculator.interestText.getText().toString().startsWith("INTEREST: 6,618.5"));
        // APPLY NOW opens the loan application.
        calculator.resultLayout.performClick();
        assertEquals(RequestLoanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoanApplicationFromTheCalculatorIsSentForThePickedLoanType() throws Exception {
        LoanCalculatorFragment calculator = filledCalculator();
        calculator.resultLayout.performClick();
        RequestLoanActivity host = Robolectric.buildActivity(RequestLoanActivity.class,
                shadowOf(calculator.getActivity()).getNextStartedActivity()).setup().get();
        LoanFormFragment form = fragmentOf(host, R.id.fragment_content);
        form.amountInput.setText("100000");
        form.repaymentInput.setText("12");
        form.nameInput.setText("Amina Otieno");
        form.idInput.setText("0700100200");
        form.emailInput.setText("amina@example.com");
        // LOAN TYPE lists the loan types; Home Loan is picked.
        form.submitLayout.performClick();
        ListView types = form.errorDialog.findViewById(R.id.items_list);
        shadowOf(types).populateItems();
        ((View) findText(types, "Home Loan").getParent()).performClick();
        assertEquals("Home Loan", form.loanTypeLabel.getText().toString());
        form.loanSelector.performClick();
        idle();

        assertEquals("Success", shadowOf(form.confirmDialog).getTitle().toString());
        assertTrue(((TextView) form.confirmDialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Thank you Amina, we have received your request for Home Loan"));
    }

    /** Tools & About's LOAN CALCULATOR with KES 100,000 at 12% a year over 12 months. */
    private static LoanCalculatorFragment filledCalculator() throws Exception {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.termsRow).performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        FragmentActivity host = (FragmentActivity) Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        LoanCalculatorFragment calculator = fragmentOf(host, R.id.fragment_container);
        calculator.loanAmountField.setText("100000");
        calculator.rateField.setText("12");
        calculator.periodField.setText("12");
        return calculator;
    }

    /** Presses APPLY on the loan application and gives the check's message. */
    private static String refusalOf(LoanFormFragment form) {
        form.loanSelector.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aLoanApplicationNeedsItsAmountPeriodNameMobileAndAValidEmail() {
        RequestLoanActivity host = Robolectric.buildActivity(RequestLoanActivity.class).setup().get();
        LoanFormFragment form = fragmentOf(host, R.id.fragment_content);
        for (TextView field : new TextView[] {form.amountInput, form.repaymentInput, form.nameInput, form.idInput, form.emailInput}) {
            field.setText("");
        }
        assertEquals("Please enter amount", refusalOf(form));
        form.amountInput.setText("100000");
        assertEquals("Please enter the duration in months", refusalOf(form));
        form.repaymentInput.setText("12");
        assertEquals("Please enter your name", refusalOf(form));
        form.nameInput.setText("4 2");
        assertEquals("Please enter a valid name", refusalOf(form));
        form.nameInput.setText("Amina Otieno");
        assertEquals("Please enter your mobile number", refusalOf(form));
        form.idInput.setText("0700100200");
        form.emailInput.setText("amina@");
        assertEquals("Please enter a valid email address", refusalOf(form));
    }

    /** Top up linked card, opened with the shown card's extras as my cards' top-up choice sends them. */
    private CardLoadFragment openTopUp() {
        CardsFragment cards = openMyCards();
        Intent topUp = new Intent(cards.getActivity(), TopUpLinkedCardActivity.class);
        topUp.putExtra("cardPan", cards.cardUid);
        topUp.putExtra("expiryDate", cards.cardNumber);
        topUp.putExtra("cardUID", cards.customerId);
        topUp.putExtra("cardName", cards.expiryDate);
        topUp.putExtra("currency", "KES");
        TopUpLinkedCardActivity host = Robolectric.buildActivity(TopUpLinkedCardActivity.class, topUp).setup().get();
        return fragmentOf(host, R.id.back_button_layout);
    }

    /** Picks the bank account as the source of funds (row 1), types the amount and sends. */
    private static void topUpFromAccount(CardLoadFragment form, String amount) {
        form.typeSpinner.getOnItemSelectedListener().onItemSelected(form.typeSpinner, null, 1, 1);
        form.amountInput.setText(amount);
        form.helpLayout.performClick();
        confirm(form.getActivity());
    }

    @Test
    public void aLinkedCardIsToppedUpFromTheAccount() {
        topUpFromAccount(openTopUp(), "2000");

        assertEquals("OCP_LOADCARD", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("has been loaded with KES 2,000.00. Card balance KES 9,400.00"));
    }

    @Test
    public void aTopUpAboveTheAccountBalanceIsRefused() {
        topUpFromAccount(openTopUp(), "200000");

        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Insufficient funds in 0110002001"));
    }

    @Test
    public void aTopUpNeedsAnAmount() {
        CardLoadFragment form = openTopUp();
        form.helpLayout.performClick();

        assertEquals("Kindly enter the amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopUpOfOnlyADecimalPointIsRefused() {
        CardLoadFragment form = openTopUp();
        form.typeSpinner.getOnItemSelectedListener().onItemSelected(form.typeSpinner, null, 1, 1);
        form.amountInput.setText(".");
        form.helpLayout.performClick();

        assertEquals("Kindly enter a valid amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashIsLoadedOntoACardFromTheChosenAccount() {
        LoadOtherCardActivity host = Robolectric.buildActivity(LoadOtherCardActivity.class).setup().get();
        LoadCardFragment form = fragmentOf(host, R.id.back_button_layout);
        form.amountField.setText("2000");
        form.cardInput.setText("4111110000097001");
        form.savedCardsLayout.performClick();
        confirm(host);
        enterPin(host, "1234");

        assertEquals("CARDLCASH", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("loaded with KES 2,000.00 from 0110002001. Card balance KES 9,400.00"));
    }

    @Test
    public void aVirtualCardIsRequested() {
        // My cards keeps the bank's card kinds (PS_USER_CARD_PROVIDERS) and the session PIN.
        openMyCards();
        RequestCardActivity request = Robolectric.buildActivity(RequestCardActivity.class).setup().get();
        CardProvidersFragment kinds = fragmentOf(request, R.id.back_button_layout);
        kinds.layoutOther.performClick();
        Intent register = shadowOf(request).getNextStartedActivity();
        assertEquals(RegisterNewCardActivity.class.getName(), register.getComponent().getClassName());
        RegisterNewCardActivity host = Robolectric.buildActivity(RegisterNewCardActivity.class, register).setup().get();
        CardRequestFragment form = fragmentOf(host, R.id.back_button_layout);

        // The first virtual card kind, the first currency and the scheme (VISA), then confirm.
        form.cardTypeSpinner.getOnItemSelectedListener().onItemSelected(form.cardTypeSpinner, null, 1, 1);
        form.currencySpinner.getOnItemSelectedListener().onItemSelected(form.currencySpinner, null, 1, 1);
        form.cardSchemeSpinner.getOnItemSelectedListener().onItemSelected(form.cardSchemeSpinner, null, 1, 1);
        form.footerLayout.performClick();
        confirm(host);

        assertEquals("OCP_CREATECARD", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your Virtual Prepaid card 4111 **** **** "));
        // The bank now lists the new card beside the old one.
        openMyCards();
        assertEquals(2, CardsFragment.cards.size());
    }

    @Test
    public void aNewCardNeedsItsType() {
        openMyCards();
        CardProvidersFragment.cardCount = 1;
        RegisterNewCardActivity host = Robolectric.buildActivity(RegisterNewCardActivity.class).setup().get();
        CardRequestFragment form = fragmentOf(host, R.id.back_button_layout);
        form.footerLayout.performClick();

        assertEquals("Select card type", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An mVisa service for Brian, who is registered for mVisa (bank-data.json), chosen on the mVisa
     * dashboard that Home's openMvisa starts once he has signed up: row 0 pays, row 1 cashes out.
     */
    private MvisaPaymentFragment openMvisaService(int row) throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        MvisaActivity host = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        (row == 0 ? host.mvisa.firstOptionLayout : host.mvisa.secondOptionLayout).performClick();
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(MvisaServiceActivity.class.getName(), service.getComponent().getClassName());
        MvisaServiceActivity page = Robolectric.buildActivity(MvisaServiceActivity.class, service).setup().get();
        return fragmentOf(page, R.id.payment_content_frame);
    }

    /** Types the merchant (or agent) id and the amount, submits and proceeds in the confirmation. */
    private static void payMvisa(MvisaPaymentFragment form, String id, String amount) {
        form.merchantInput.setText(id);
        form.amountInput.setText(amount);
        form.submitLayout.performClick();
        form.confirmDialog.findViewById(R.id.button1).performClick();
        idle();
    }

    @Test
    public void aMerchantIsPaidWithMvisa() throws Exception {
        payMvisa(openMvisaService(0), "4761000011", "1500");

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertEquals("PAYMENT SENT", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 1,500.00 has been paid to Java House Kimathi (4761000011) from account 0110003001"));
        assertTrue(TransactionStatusActivity.transactionDetail.contains("New balance KES 6,700.00"));
        // The dashboard lists the payment.
        MvisaActivity again = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        assertEquals(1, again.mvisa.dashboardItems.size());
        shadowOf(again.mvisa.listView).populateItems();
        assertNotNull(findText(again.mvisa.listView, "PAYMENT TO JAVA HOUSE KIMATHI  -  4761000011"));
    }

    @Test
    public void anMvisaPaymentTaggedFoodAndDiningIsSpentInThatCategory() throws Exception {
        MvisaPaymentFragment form = openMvisaService(0);
        payMvisa(form, "4761000011", "650");
        ActivatedCustomer.waitUntil(() -> shadowOf(form.getActivity()).peekNextStartedActivity() != null);
        ActivityController<TransactionStatusActivity> status = Robolectric.buildActivity(TransactionStatusActivity.class,
                shadowOf(form.getActivity()).getNextStartedActivity()).setup();
        TransactionStatusActivity result = status.get();
        result.tagContainer.performClick();
        // TAG TRANSACTION: a cell of the category grid, then DONE; the result tags the payment (TRXTAG) on its return.
        Activity tag = ActivatedCustomer.next(result);
        android.widget.GridView grid = tag.findViewById(R.id.iconGrid);
        assertEquals("Food & Dining", ((TextView) grid.getChildAt(5).findViewById(R.id.cat_title)).getText().toString());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        tag.findViewById(R.id.done_btn).performClick();
        status.pause().resume();
        idle();
        assertEquals("Changes saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Food & Dining", result.categoryLabel.getText().toString());

        // MY MONEY's SPENDING page lists it under its category.
        DashboardActivity.balances.clear();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> "KES".equals(DashboardActivity.balances.get("accCur")));
        dashboard.viewPager.setCurrentItem(1);
        idle();
        View row = (View) findText(dashboard.accountListFragment.categoryContainer, "FOOD & DINING").getParent();
        assertNotNull(findText(row, "650"));
    }

    @Test
    public void aBillIsPaidToAnMvisaMerchantByItsReference() throws Exception {
        // On a Rwandan line (250) the payment form shows the bill reference field: Eric activates his.
        ActivatedCustomer.activateInApp(server, "+250", "0788300400", "1470");
        app.settings.postalCode = "1470";
        MvisaActivity host = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        host.mvisa.firstOptionLayout.performClick();
        MvisaServiceActivity page = Robolectric.buildActivity(MvisaServiceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        MvisaPaymentFragment form = fragmentOf(page, R.id.payment_content_frame);
        assertEquals(View.VISIBLE, form.billRefInput.getVisibility());
        form.billRefInput.setText("INV-2041");
        payMvisa(form, "4761000011", "1500");

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("has been paid to Java House Kimathi (4761000011) for bill reference INV-2041 from account 0110006001"));
    }

    @Test
    public void cashIsTakenOutAtAnMvisaAgent() throws Exception {
        payMvisa(openMvisaService(1), "4761000022", "2000");

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertEquals("CASHED OUT", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 2,000.00 has been cashed out at Westlands Mall Agent (4761000022)"));
    }

    @Test
    public void anMvisaPaymentIsRefusedForAWrongPinAnUnknownMerchantOrShortFunds() throws Exception {
        MvisaPaymentFragment form = openMvisaService(0);
        payMvisa(form, "4761000099", "1500");
        assertEquals(5, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("No mVisa merchant has the ID 4761000099"));

        payMvisa(form, "4761000011", "50000");
        assertEquals(6, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Insufficient funds in account 0110003001"));

        app.settings.postalCode = "";
        payMvisa(form, "4761000011", "1500");
        enterPin(form.getActivity(), "9999");
        assertEquals(2, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
    }

    @Test
    public void anMvisaPaymentNeedsAnAmountAndAMerchant() throws Exception {
        MvisaPaymentFragment form = openMvisaService(0);
        // The form keeps the last merchant paid or scanned (MvisaPaymentFragment.merchantCode).
        form.merchantInput.setText("");
        form.submitLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        form.amountInput.setText("1500");
        form.submitLayout.performClick();
        assertEquals("Please enter the merchant ID or Scan a merchant QR", ShadowToast.getTextOfLatestToast());
        assertNull(form.confirmDialog);
    }

    @Test
    public void moneyIsSentToAnMvisaNumber() throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        MvisaActivity dashboard = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        dashboard.mvisa.thirdOptionLayout.performClick();
        Intent recipients = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserRecipientsActivity.class.getName(), recipients.getComponent().getClassName());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        UserRecipientsActivity host = Robolectric.buildActivity(UserRecipientsActivity.class, recipients).setup().get();
        idle();
        // The second tab sends to a new recipient.
        host.viewPager.setCurrentItem(1);
        idle();
        MvisaSendMoneyFragment send = null;
        for (androidx.fragment.app.Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof MvisaSendMoneyFragment) {
                send = (MvisaSendMoneyFragment) page;
            }
        }
        assertNotNull("no send page", send);
        send.nameEdit.setText("4000123412341234");
        send.accountEdit.setText("Otieno");
        send.amountEdit.setText("1000");
        send.payeeLayout.performClick();
        send.confirmDialog.findViewById(R.id.dialog_positive_button).performClick();
        idle();

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertEquals("CASH SENT", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 1,000.00 has been sent to mVisa number 4000123412341234 from account 0110003001"));
        assertTrue(TransactionStatusActivity.transactionDetail.contains("New balance KES 7,200.00"));
    }

    /** MY MONEY's accounts page for Grace once her account and this many cards are listed (NETWTH). */
    private AccountsFragment openAccounts(int cards) throws Exception {
        app.settings.postalCode = "2468";
        DashboardActivity.accountsList.clear();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> dashboard.activityFragment.accountNumberList.getChildCount() == 1
                && dashboard.activityFragment.cardList.getChildCount() == cards);
        return dashboard.activityFragment;
    }

    @Test
    public void aCardIsAddedToTheAccountsListAndRemoved() throws Exception {
        // Only outside Kenya the accounts page offers to add a card: Grace activates her Ugandan line.
        ActivatedCustomer.activateInApp(server, "+256", "0772100300", "2468");
        AccountsFragment accounts = openAccounts(0);
        accounts.viewStatementButton.performClick();
        Intent add = shadowOf(accounts.getActivity()).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), add.getComponent().getClassName());
        AddCardActivity form = Robolectric.buildActivity(AddCardActivity.class, add).setup().get();
        // Her Visa prepaid card, a name for it, its expiry (09/28) and her date of birth.
        form.cardNumberInput.setText("4111110000098009");
        form.expiryInput.setText("Shopping");
        form.fieldOne.setText("09");
        form.fieldTwo.setText("28");
        form.fieldThree.setText("14");
        form.fieldFour.setText("3");
        form.fieldFive.setText("1990");
        // Typed into, the labels take the backgrounds the form gives them; their words read on them.
        for (TextView label : new TextView[] {form.hintText, form.subHintText, form.errorText, form.warningText,
                form.labelOne, form.labelTwo, form.labelThree}) {
            assertReadable(label);
        }
        form.saveLayout.performClick();
        idle();
        assertEquals("Success", ((TextView) form.dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) form.dialog.findViewById(R.id.dialog_message)).getText().toString()
                .contains("card 4111 **** **** 8009 (Shopping) has been added to your accounts"));
        // OKAY is on the button that closes the message, and the form with it.
        View okay = form.dialog.findViewById(R.id.leftbutton);
        assertNotNull("OKAY is not on its button", findText(okay, "OKAY"));
        okay.performClick();
        assertTrue(!form.dialog.isShowing() && form.isFinishing());

        // The accounts page lists it; its remove button, REMOVE in the confirmation, takes it off.
        accounts = openAccounts(1);
        accounts.cardList.getChildAt(0).findViewById(R.id.reload_button).performClick();
        accounts.progressDialog.findViewById(R.id.ok).performClick();
        AccountsFragment page = accounts;
        ActivatedCustomer.waitUntil(() -> page.cardList.getChildCount() == 0);
        assertEquals(View.GONE, accounts.errorLayout.getVisibility());
    }

    /** The label's words stand out from its background (contrast ratio of at least 4.5, as WCAG asks of text). */
    private static void assertReadable(TextView label) {
        int text = label.getCurrentTextColor();
        int background = ((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor();
        double a = android.graphics.Color.luminance(text) + 0.05, b = android.graphics.Color.luminance(background) + 0.05;
        assertTrue(label.getText() + " is not readable on its background", Math.max(a, b) / Math.min(a, b) >= 4.5);
    }

    @Test
    public void aCardStatementListsTheCardsPayments() throws Exception {
        // Amina's card is on her accounts page (bank-data.json): its row opens the card statement.
        app.settings.postalCode = "1234";
        DashboardActivity.accountsList.clear();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> dashboard.activityFragment.cardList.getChildCount() == 1);
        dashboard.activityFragment.cardList.getChildAt(0).performClick();
        AccountActivityListActivity host = Robolectric.buildActivity(AccountActivityListActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ListView rows = host.transactionsFragment.listView;
        ActivatedCustomer.waitUntil(() -> rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();

        // Her two card payments, each described, with its amount and a small mark beside it.
        View row = (View) findText(rows, "-1,500").getParent().getParent().getParent();
        assertEquals("4111110000097001", ((TextView) row.findViewById(R.id.detail)).getText().toString());
        View mark = row.findViewById(R.id.iconText);
        assertTrue(mark.getWidth() > 0 && mark.getWidth() < row.getWidth() / 4);
        assertNotNull(findText(rows, "-650"));
    }

    @Test
    public void onlyAValidNumberOfTheCustomersOwnCardIsAdded() throws Exception {
        app.settings.postalCode = "1234";
        // (a name already on the accounts list would be refused before the bank is asked)
        DashboardActivity.accountsList.clear();
        AddCardActivity form = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        form.saveLayout.performClick();
        assertEquals("Please enter card number", ShadowToast.getTextOfLatestToast());

        form.cardNumberInput.setText("4111110000097002");
        form.expiryInput.setText("Shopping");
        form.saveLayout.performClick();
        assertEquals("Please enter a valid card number", ShadowToast.getTextOfLatestToast());

        // A valid Visa number the bank does not hold for her.
        form.cardNumberInput.setText("4111111111111111");
        form.fieldOne.setText("12");
        form.fieldTwo.setText("28");
        form.fieldThree.setText("14");
        form.fieldFour.setText("3");
        form.fieldFive.setText("1990");
        form.saveLayout.performClick();
        idle();
        assertEquals("Failure", ((TextView) form.dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) form.dialog.findViewById(R.id.dialog_message)).getText().toString()
                .contains("Card 4111 **** **** 1111 is not one of your cards"));
    }

    /**
     * Brian's mVisa send screen, opened from the dashboard (whose MVISADASHB answer brings his saved
     * payees), on its SAVED tab: the row of the payee with this name.
     */
    private View mvisaPayeeRow(String name) throws Exception {
        MvisaActivity dashboard = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        dashboard.mvisa.thirdOptionLayout.performClick();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        UserRecipientsActivity host = Robolectric.buildActivity(UserRecipientsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        host.viewPager.setCurrentItem(0);
        idle();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof AccountSearchFragment) {
                ListView rows = ((AccountSearchFragment) page).listView;
                shadowOf(rows).populateItems();
                View row = findText(rows, name);
                while (row != null && !(row.getParent() instanceof ListView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no saved payees page");
    }

    @Test
    public void anMvisaPayeeIsAddedThenPaidFromTheSavedList() throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        // The payees screen in its add flow (startTab 3, the PIN is asked or the session's reused).
        MvisaPayeeActivity.startTab = 3;
        MvisaPayeeActivity payees = Robolectric.buildActivity(MvisaPayeeActivity.class).setup().get();
        payees.newTab.performClick();
        idle();
        FieldFormFragment form = (FieldFormFragment) payees.getSupportFragmentManager().findFragmentById(R.id.payee_fragment);
        form.accountEdit.setText("4000254733000222");
        form.mobileEdit.setText("Otieno Odhiambo");
        form.accountRow.performClick();
        idle();
        MvisaPayeeActivity.startTab = 0;
        assertEquals("Success", shadowOf(form.dialog).getTitle().toString());
        assertTrue(((TextView) form.dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("Otieno Odhiambo (mVisa number 4000254733000222) is one of your mVisa payees"));

        // The send screen's saved payees list it; its row opens the send page for it.
        View row = mvisaPayeeRow("OTIENO ODHIAMBO");
        assertNotNull("payee not listed", row);
        row.performClick();
        Intent send = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        assertEquals(MvisaServiceActivity.class.getName(), send.getComponent().getClassName());
        MvisaServiceActivity page = Robolectric.buildActivity(MvisaServiceActivity.class, send).setup().get();
        idle();
        MvisaSendMoneyFragment pay = fragmentOf(page, R.id.payment_content_frame);
        pay.amountEdit.setText("1000");
        pay.payeeLayout.performClick();
        pay.confirmDialog.findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertEquals("CASH SENT", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 1,000.00 has been sent to mVisa number 4000254733000222 from account 0110003001"));
    }

    @Test
    public void aSavedMvisaPayeeIsDeleted() throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        // His saved payee (bank-data.json): its row's details, REMOVE SAVED ACCOUNT, then DELETE.
        View row = mvisaPayeeRow("WANJIRU KAMAU");
        assertNotNull("payee not listed", row);
        row.findViewById(R.id.item_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_first_option).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.message)).getText().toString()
                .contains("Delete payee: Wanjiru Kamau - 4000254722000111?"));
        confirm.findViewById(R.id.ok).performClick();
        idle();

        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(mvisaPayeeRow("WANJIRU KAMAU"));
    }

    @Test
    public void theMvisaNumberIsMovedToAnotherAccount() throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        MvisaActivity dashboard = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        shadowOf(dashboard).clickMenuItem(R.id.menu_mvisa_change);
        Intent change = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MvisaPrimaryAccountActivity.class.getName(), change.getComponent().getClassName());
        MvisaPrimaryAccountActivity host = Robolectric.buildActivity(MvisaPrimaryAccountActivity.class, change).setup().get();
        RecipientsHelper accounts = fragmentOf(host, R.id.back_button_layout);
        // The savings account's row, then the button under the list.
        shadowOf(accounts.accountList).populateItems();
        accounts.accountList.getChildAt(1).performClick();
        accounts.selectAllLayout.performClick();
        idle();

        assertEquals("Success", shadowOf(accounts.dialog).getTitle().toString());
        assertTrue(accounts.dialog.toString(), ((TextView) accounts.dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("your mVisa number 4000254711300400 now uses account 0110003002"));
        assertEquals("0110003002", MvisaDashboardFragment.selectedAccount);
    }

    @Test
    public void aMerchantIsPaidByScanningItsQr() throws Exception {
        MvisaPaymentFragment form = openMvisaService(0);
        form.merchantInput.setText("");
        form.scanLayout.performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        assertEquals(ToolbarCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The merchant's static QR: format 001, merchant id, name, category 5812, reference.
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "03001" + "1A4761000011" + "2IJava House Kimathi" + "345812" + "43REF")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(form.getActivity()).receiveResult(scanner.intent, Activity.RESULT_OK, scanned);
        idle();
        assertEquals("4761000011", form.merchantInput.getText().toString());
        assertEquals("Java House Kimathi", form.merchantNameView.getText().toString());

        form.amountInput.setText("500");
        form.submitLayout.performClick();
        form.confirmDialog.findViewById(R.id.button1).performClick();
        idle();

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 500.00 has been paid to Java House Kimathi (4761000011)"));
    }

    @Test
    public void theMvisaNumberIsShownFromTheMenu() throws Exception {
        signInAs("254711300400", "4321");
        app.settings.postalCode = "4321";
        MvisaActivity dashboard = Robolectric.buildActivity(MvisaActivity.class).setup().get();
        idle();
        shadowOf(dashboard).clickMenuItem(R.id.menu_mvisa_history);
        idle();

        AlertDialog number = dashboard.mvisa.dialog;
        assertEquals("mVisa Number", shadowOf(number).getTitle().toString());
        assertEquals("Your mVisa number is 4000254711300400",
                ((TextView) number.findViewById(android.R.id.message)).getText().toString());
    }
}
