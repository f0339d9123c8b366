package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bankserver.BankServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Saving towards a wallet target (MkSavingsActivity / AmountEntryFragment, MKTST through ApiTask):
 * Amina's wallet 0220002001 (KES 3,500.00) gets a target savings account holding KES 5,000.00 in a
 * copy of the data file. Paid from M-PESA (the default source) no PIN is asked; paid from the wallet
 * the PIN pad opens and the wallet balance must cover the amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class WalletSavingsJobTest {

    private MyApplication app;
    private HomeActivity home;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    /** The next tests get the data file itself again. */
    @AfterClass
    public static void forgetDataCopy() {
        System.clearProperty("bank.data");
    }

    @Before
    public void signIn() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/bank-data.json")), StandardCharsets.UTF_8));
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("msisdn").equals("254700100200")) {
                customer.getJSONObject("wallet").put("targetSavings", new JSONArray().put(new JSONObject()
                        .put("amount", 20000.00).put("balance", 5000.00)
                        .put("openDate", "2024-01-10").put("maturityDate", "2024-12-10")));
            }
        }
        File copy = File.createTempFile("bank-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("bank.data", copy.getPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        home = ActivatedCustomer.activate(BankServer.start(0));
        TransactionStatusActivity.transactionDetail = null;
        TransactionStatusActivity.transactionType = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Opens "save towards target", enters the amount and confirms the deposit message. */
    private MkSavingsActivity save(String amount, boolean fromWallet) {
        return save("MKTST", amount, "", fromWallet);
    }

    /** Opens the savings form of the product, enters the amounts and confirms its message. */
    private MkSavingsActivity save(String product, String amount, String target, boolean fromWallet) {
        AmountEntryFragment.productType = product;
        MkSavingsActivity host = Robolectric.buildActivity(MkSavingsActivity.class).setup().get();
        idle();
        AmountEntryFragment form = (AmountEntryFragment) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        if (fromWallet) {
            form.secondaryRadio.performClick();
        }
        form.amountInput.setText(amount);
        form.secondAmountInput.setText(target);
        form.itemsSection.performClick();
        idle();
        View confirm = findText(host.findViewById(android.R.id.content), "Confirm");
        assertNotNull("no confirmation shown", confirm);
        confirm.performClick();
        idle();
        return host;
    }

    @Test
    public void savingFromMpesaAddsToTheTargetWithoutAPin() {
        MkSavingsActivity host = save("2000", false);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("Savings balance KES 7,000.00"));
        assertEquals(TransactionStatusActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTargetSavingsAccountOpensForTheFirstSavingPeriod() {
        save("MKTSA", "2000", "10000", false);
        // A new target savings account shows as 70001, the app's success code for MKTSA.
        assertEquals(70001, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your target savings account of KES 2,000.00 is open until"));
    }

    @Test
    public void savingFromTheWalletAsksThePinAndNeedsTheBalance() {
        MkSavingsActivity host = save("5000", true);
        ShadowActivity.IntentForResult pinPad = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = "1234";
        shadowOf(host).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(6, TransactionStatusActivity.transactionType);
        assertEquals("Insufficient funds in 0220002001.", TransactionStatusActivity.transactionDetail);
    }

    @Test
    public void unlockingTheTargetSavingsMovesItsBalanceToTheWallet() throws Exception {
        // Home's savings icon asks for the PIN (MK_VOOMA_LN_SVNGS_SUM) and opens the savings dashboard.
        ActivatedCustomer.waitUntil(() -> home.homeFragment != null && home.homeFragment.getActivity() != null);
        shadowOf(home).clearNextStartedActivities();
        home.profileIcon.performClick();
        ActivatedCustomer.enterPin(home, "1234");
        SavingsActivity savings = Robolectric.buildActivity(SavingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        SavingsAccountFragment dashboard = null;
        for (androidx.fragment.app.Fragment page : savings.getSupportFragmentManager().getFragments()) {
            if (page instanceof SavingsAccountFragment) {
                dashboard = (SavingsAccountFragment) page;
            }
        }
        // KES 5,000.00 put in and held: no interest earned yet.
        assertEquals("0.0", dashboard.balanceLabel.getText().toString());

        dashboard.targetRow.performClick();
        ActivatedCustomer.clickDialogText("PROCEED");
        ActivatedCustomer.waitUntil(() -> TransactionStatusActivity.transactionDetail != null);
        assertEquals("Dear Amina, your target savings of KES 5,000.00 have been moved to 0220002001. New balance KES 8,500.00.",
                TransactionStatusActivity.transactionDetail);
    }
}
