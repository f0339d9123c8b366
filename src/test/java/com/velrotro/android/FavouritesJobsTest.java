package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.idle;
import static com.velrotro.android.ActivatedCustomer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bankserver.BankServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Save a favourite till against the bank's server stand-in: the tills screen's "add" opens the
 * favourite form (AddFavouritesActivity, till mode), SAVEBEN saves the till and it joins the saved
 * tills; the form's checks and a till the bank does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class FavouritesJobsTest {

    private static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start(0);
    }

    @AfterClass
    public static void stopBank() {
        server.stop();
    }

    @Before
    public void activatedCustomer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivatedCustomer.activate(server);
    }

    /** The screens leave their reload flags (statics) set for the screens they return to: the next tests start afresh. */
    @After
    public void noPendingReloads() {
        TillsFragment.reloadPending = 0;
        BeneficiaryDialogFragment.refreshPending = 0;
        PaymentsVoomaActivity.favouriteSaved = 0;
    }

    @Test
    public void aTillIsSavedAndJoinsTheSavedTills() throws Exception {
        PaymentFormFragment form = openForm();
        form.tillNoInput.setText("5040077");
        form.tillNameInput.setText("My pharmacy");
        form.submitLayout.performClick();
        idle();

        assertEquals("Saved successfully.", dialogMessage());
        Robolectric.buildActivity(BuyGoodsActivity.class).setup();
        idle();
        assertEquals(3, TillsFragment.beneficiaryBuyGoods.size());
        assertEquals("5040077", ((TransactionRecord) TillsFragment.beneficiaryBuyGoods.get(2)).payeeName);
    }

    @Test
    public void theFormNeedsTheTillAndItsNameAndTheBankMustKnowTheTill() throws Exception {
        PaymentFormFragment form = openForm();
        form.tillNameInput.setText("My shop");
        form.submitLayout.performClick();
        assertEquals("Enter account ref", ShadowToast.getTextOfLatestToast());

        form.tillNoInput.setText("5099999");
        form.tillNameInput.setText("");
        form.submitLayout.performClick();
        assertEquals("Enter account name", ShadowToast.getTextOfLatestToast());

        form.tillNameInput.setText("My shop");
        form.submitLayout.performClick();
        idle();
        assertEquals("Dear customer, we are sorry we could not save your favourite.", dialogMessage());
    }

    @Test
    public void aPaybillIsSavedAndShowsAsASavedBillCard() throws Exception {
        PaybillActivity paybill = Robolectric.buildActivity(PaybillActivity.class).setup().get();
        idle();
        paybill.paybillFragment.browseLayout.performClick();
        ActivatedCustomer.clickDialogText("Add Vooma Paybill");
        Intent next = shadowOf(paybill).getNextStartedActivity();
        assertEquals(AddFavouritesActivity.class.getName(), next.getComponent().getClassName());
        PaymentFormFragment form = Robolectric.buildActivity(AddFavouritesActivity.class, next).setup().get().favouritesFragment;
        idle();
        form.tillNoInput.setText("444400");
        form.tillNameInput.setText("Metro Water");
        form.inputThree.setText("77001234");
        form.inputFour.setText("Shop water");
        form.submitLayout.performClick();
        idle();
        assertEquals("Saved successfully.", dialogMessage());

        // The paybill screen fetched again lists it with the saved bills (its cards).
        Robolectric.buildActivity(PaybillActivity.class).setup();
        idle();
        int row = BeneficiaryDialogFragment.beneficiaryBills.indexOf(new SavedAccountRecord("", 1, "77001234"));
        assertTrue(row >= 0);
        SavedAccountRecord bill = (SavedAccountRecord) BeneficiaryDialogFragment.beneficiaryBills.get(row);
        assertEquals("Shop water", bill.description);
        assertEquals("Metro Water", bill.status.description);
    }

    @Test
    public void aSavedBillCardIsDeleted() throws Exception {
        PaybillActivity paybill = Robolectric.buildActivity(PaybillActivity.class).setup().get();
        idle();
        BillDetailsFragment card = null;
        for (Fragment fragment : paybill.paybillFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BillDetailsFragment && ((BillDetailsFragment) fragment).bill.key.equals("20417")) {
                card = (BillDetailsFragment) fragment;
            }
        }
        assertTrue("no card for the school's bill", card != null);
        // A long press on the card asks to confirm; DELETE sends DELETEBEN.
        card.contentLayout.performLongClick();
        ActivatedCustomer.clickDialogText("DELETE");
        // The cards are built again without it.
        assertEquals(-1, BeneficiaryDialogFragment.beneficiaryBills.indexOf(new SavedAccountRecord("", 1, "20417")));

        Robolectric.buildActivity(PaybillActivity.class).setup();
        idle();
        assertEquals(-1, BeneficiaryDialogFragment.beneficiaryBills.indexOf(new SavedAccountRecord("", 1, "20417")));
        assertTrue(BeneficiaryDialogFragment.beneficiaryBills.indexOf(new SavedAccountRecord("", 1, "12345678")) >= 0);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString().trim();
    }

    /** The favourite form as the tills screen's add button opens it. */
    private static PaymentFormFragment openForm() {
        TillsFragment tills = Robolectric.buildActivity(BuyGoodsActivity.class).setup().get().goodsFragment;
        idle();
        tills.searchContainer.performClick();
        Intent next = shadowOf(tills.getActivity()).getNextStartedActivity();
        assertEquals(AddFavouritesActivity.class.getName(), next.getComponent().getClassName());
        AddFavouritesActivity add = Robolectric.buildActivity(AddFavouritesActivity.class, next).setup().get();
        idle();
        return add.favouritesFragment;
    }
}
