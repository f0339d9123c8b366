package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.clickText;
import static com.velrotro.android.ActivatedCustomer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bankserver.BankServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.google.android.gms.internal.measurement.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Buy goods and pay by QR against the bank's server stand-in: a till paid from the
 * buy-goods form with the PIN from the PIN pad (VMPTv2) debits the account; the form's checks; a
 * scanned buy-goods code ("UN-" form) opens the buy-goods form with the till, and an unreadable
 * code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class BuyGoodsJobsTest {

    private static BankServer server;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    @After
    public void stopBank() {
        server.stop();
    }

    @Before
    public void activatedCustomer() throws Exception {
        // A bank of its own for each test: a till one test deletes stays saved for the others.
        server = BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivatedCustomer.activate(server);
        InitializeBillersActivity.pointsMode = false;
    }

    @Test
    public void aTillIsPaidWithThePin() throws Exception {
        BuyGoodsFragment form = openTill();
        form.accountInput.setText("5544332");
        form.amountInput.setText("500");
        form.scanLayout.performClick();
        idle();
        clickText(form.getActivity(), "Confirm");

        ShadowActivity.IntentForResult pinRequest = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinRequest.intent.getComponent().getClassName());
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.submitButton}) {
            pad.findViewById(key).performClick();
        }
        shadowOf(form.getActivity()).receiveResult(pinRequest.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();

        Intent status = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(TransactionStatusActivity.transactionDetail, 1, TransactionStatusActivity.transactionType);
        assertEquals("IN PROGRESS", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 151,840.50"));
    }

    @Test
    public void aSavedTillIsPaidFromItsCardInMyTills() throws Exception {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        // MY TILLS: the card of her saved till (its name and number on it) opens the form with the till.
        BillerItemFragment card = null;
        for (androidx.fragment.app.Fragment fragment : tills.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BillerItemFragment && ((BillerItemFragment) fragment).subtitleText.getText().toString().equals("5012345")) {
                card = (BillerItemFragment) fragment;
            }
        }
        assertTrue("no card for till 5012345", card != null);
        assertEquals("NAIVAS WESTLANDS", card.titleText.getText().toString());
        card.itemLayout.performClick();
        Intent next = shadowOf(tills.getActivity()).getNextStartedActivity();
        PaymentsVoomaBuygoodsActivity pay = Robolectric.buildActivity(PaymentsVoomaBuygoodsActivity.class, next).setup().get();
        idle();
        BuyGoodsFragment form = (BuyGoodsFragment) pay.getSupportFragmentManager().findFragmentById(R.id.payment_content_frame);
        assertEquals("5012345", form.accountInput.getText().toString());

        // Paid from the savings account (the other payments of this class debit the current account).
        form.accountSpinner.setSelection(1);
        idle();
        form.amountInput.setText("700");
        form.scanLayout.performClick();
        idle();
        clickText(pay, "Confirm");
        ShadowActivity.IntentForResult pinRequest = shadowOf(pay).getNextStartedActivityForResult();
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.submitButton}) {
            pad.findViewById(key).performClick();
        }
        shadowOf(pay).receiveResult(pinRequest.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();

        assertEquals(TransactionStatusActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("to 5012345") && TransactionStatusActivity.transactionDetail.contains("New balance KES 47,300.00"));
    }

    @Test
    public void aSavedTillIsDeletedFromMyTillsByALongPress() throws Exception {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        for (androidx.fragment.app.Fragment fragment : tills.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BillerItemFragment && ((BillerItemFragment) fragment).subtitleText.getText().toString().equals("5020310")) {
                ((BillerItemFragment) fragment).itemLayout.performLongClick();
            }
        }
        ActivatedCustomer.clickDialogText("DELETE");
        // "Deleted successfully", then MY TILLS opened again lists her other till only.
        ActivatedCustomer.clickDialogText("OK");
        Robolectric.buildActivity(BuyGoodsActivity.class).setup();
        idle();
        assertEquals(1, TillsFragment.beneficiaryBuyGoods.size());
        assertEquals("5012345", ((TransactionRecord) TillsFragment.beneficiaryBuyGoods.get(0)).payeeName);
    }

    @Test
    public void theFormNeedsTheTillNumberAndTheAmount() throws Exception {
        BuyGoodsFragment form = openTill();
        form.accountInput.setText("");
        form.amountInput.setText("500");
        form.scanLayout.performClick();
        assertEquals("Please enter the Till Number", ShadowToast.getTextOfLatestToast());

        form.accountInput.setText("5544332");
        form.amountInput.setText("");
        form.scanLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form.getActivity()).peekNextStartedActivityForResult());
    }

    @Test
    public void theTillsScreenListsTheSavedTillsCategoriesAndTills() {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        assertEquals(2, TillsFragment.beneficiaryBuyGoods.size());
        TransactionRecord saved = (TransactionRecord) TillsFragment.beneficiaryBuyGoods.get(0);
        assertEquals("Naivas Westlands 5012345", saved.payerName + " " + saved.payeeName);
        assertEquals(4, TillsFragment.categories.size());
        assertEquals(6, TillsFragment.tills.size());

        // A till tapped in the list opens the form, which names it (the confirmation names the till from there).
        tills.tillsListAdapter.getView(0, null, tills.tillsList).performClick();
        Intent next = shadowOf(tills.getActivity()).getNextStartedActivity();
        PaymentsVoomaBuygoodsActivity pay = Robolectric.buildActivity(PaymentsVoomaBuygoodsActivity.class, next).setup().get();
        idle();
        BuyGoodsFragment form = (BuyGoodsFragment) pay.getSupportFragmentManager().findFragmentById(R.id.payment_content_frame);
        assertEquals("5012345 Naivas Westlands", form.accountInput.getText() + " " + form.merchantNameLabel.getText());
    }

    @Test
    public void theTillsListFindsATillByItsNameAsWritten() {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        // "Naivas", typed as the till is named, finds it in the list.
        tills.searchField.setText("Naivas");
        idle();
        assertEquals(1, TillsFragment.filteredTills.size());
        assertEquals("Naivas Westlands", ((TransactionRecord) TillsFragment.filteredTills.get(0)).name);
    }

    @Test
    public void aTillNotInTheListIsFoundByTheBankAndOpensTheForm() {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        // A till the list does not hold: "Java" finds nothing there; the search asks the bank.
        TillsFragment.tills.removeIf(till -> ((TransactionRecord) till).name.startsWith("Java"));
        tills.searchField.setText("Java");
        tills.backIcon.performClick();
        idle();
        assertEquals(1, tills.popularContainer.getChildCount());
        assertEquals("Java House CBD", ((TransactionRecord) TillsFragment.popularTills.get(0)).name);

        tills.popularContainer.getChildAt(0).performClick();
        Intent next = shadowOf(tills.getActivity()).getNextStartedActivity();
        assertEquals(PaymentsVoomaBuygoodsActivity.class.getName(), next.getComponent().getClassName());
        // The form shows the till's number, ready to pay.
        PaymentsVoomaBuygoodsActivity pay = Robolectric.buildActivity(PaymentsVoomaBuygoodsActivity.class, next).setup().get();
        idle();
        BuyGoodsFragment form = (BuyGoodsFragment) pay.getSupportFragmentManager().findFragmentById(R.id.payment_content_frame);
        assertEquals("5020310", form.accountInput.getText().toString());
    }

    @Test
    public void aScannedTillCodeWithItsAmountIsReadyToPay() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        // The camera reads the till's QR: format 001 (buy goods), till 5012345, its name, category, currency, name,
        // amount 1200.
        scan.scanFragment.barcodeResult(new BarcodeResult(new Result("UN-A3001B75012345CGNaivas WestlandsD45411E3KESF6NaivasG41200",
                null, null, BarcodeFormat.QR_CODE), null));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(PaymentsVoomaBuygoodsActivity.class.getName(), next.getComponent().getClassName());
        PaymentsVoomaBuygoodsActivity form = Robolectric.buildActivity(PaymentsVoomaBuygoodsActivity.class, next).setup().get();
        idle();
        // The bank knows the till (MPB2BVALIDATE): the payment waits for its confirmation, then the PIN.
        clickText(form, "Confirm");
        assertEquals(PasscodeActivity.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void anUnreadableCodeIsRefused() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        scan.scanFragment.handleScanResult("0A1F");
        assertEquals("Could not scan", ShadowToast.getTextOfLatestToast());
        // Nothing opens but the screen's own camera permission prompt.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null || next.getComponent() == null);
    }

    /** The buy-goods form for an M-PESA till, as the tills list opens it. */
    private static BuyGoodsFragment openTill() {
        BuyGoodsFragment.selectedRecord = AppUtils.presetMpesaBuyGoods();
        BuyGoodsFragment.scannedPayload = null;
        BuyGoodsFragment.accountNumber = "";
        BuyGoodsFragment.referenceNumber = "";
        BuyGoodsFragment.fixedAmount = 0;
        BuyGoodsFragment.lastFee = "0";
        PaymentsVoomaBuygoodsActivity activity = Robolectric.buildActivity(PaymentsVoomaBuygoodsActivity.class).setup().get();
        idle();
        return (BuyGoodsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.payment_content_frame);
    }
}
