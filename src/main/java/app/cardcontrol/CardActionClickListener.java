/*
 * Turns a click on one of the card-details screen's controls into the matching step, chosen by the
 * integer action given at construction. Depending on that action it opens a card sub-screen with
 * the card's data as intent extras, asks for the passcode, closes or opens the reason dialog, or
 * dials the support number. One instance is made per control, and every branch reads from or
 * writes to the CardDetailsFragment it was built with. The reason-dialog branches also set the
 * static CardDetailsFragment.pendingAction and several fragment fields before the dialog is used,
 * so the chosen operation is already recorded when the user answers it.
 */
package app.cardcontrol;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.CardServices.CardLimitActivity;
import com.velrotro.android.CardServices.CardStatementActivity;
import com.velrotro.android.CardServices.CardVelocityActivity;
import com.velrotro.android.CardServices.RegionalWhiteListingActivity;

public final class CardActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 9 have their own cases; any other value opens the
     * statement screen.
     */
    public final int action;
    /**
     * Supplies the extras and receives the state set by the reason-dialog branches. Its
     * getActivity() is the context for every intent, so it must still be attached when a click
     * arrives.
     */
    public final CardDetailsFragment fragment;

    public CardActionClickListener(CardDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CardDetailsFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The whitelisting screen gets seven extras. Unlike the limit and velocity cases,
                // it receives no "cardStatus", "cardmbr" or "cardType" key.
                Intent whiteListIntent = new Intent(fragment.getActivity(), RegionalWhiteListingActivity.class);
                whiteListIntent.putExtra("cardUID", fragment.cardPan);
                whiteListIntent.putExtra("cardPan", fragment.reasonText);
                whiteListIntent.putExtra("expiryDate", fragment.cardStatus);
                whiteListIntent.putExtra("cardName", fragment.cardEmail);
                whiteListIntent.putExtra("cardScheme", fragment.cardType);
                whiteListIntent.putExtra("country", fragment.cardName);
                whiteListIntent.putExtra("currency", fragment.emptyText);
                fragment.startActivity(whiteListIntent);
                break;
            case 1:
                // pendingAction is set to 4, the same code handed to verifyPasscodeThen, before
                // the passcode check starts.
                CardDetailsFragment.pendingAction = 4;
                fragment.verifyPasscodeThen(4);
                break;
            case 2:
                // Closes the reason dialog and leaves the fields set by the block, restrict, renew
                // or replace branches untouched.
                fragment.reasonDialog.dismiss();
                break;
            case 3:
                try {
                    String phoneNumber = fragment.appConfig.supportPhone;
                    // Android refuses ACTION_CALL without the CALL_PHONE permission. That failure
                    // and any other exception are caught and turned into a long toast, so the
                    // click never crashes.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The number is appended unencoded, so a configured "0700123456" becomes the
                    // URI tel:0700123456.
                    callIntent.setData(Uri.parse("tel:" + phoneNumber));
                    fragment.startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(), "Sorry, a problem occurred while trying to make call", Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // Besides the whitelist extras, the limit screen also receives "cardStatus",
                // "cardmbr" and "cardType".
                Intent limitIntent = new Intent(fragment.getActivity(), CardLimitActivity.class);
                limitIntent.putExtra("cardUID", fragment.cardPan);
                limitIntent.putExtra("cardPan", fragment.reasonText);
                limitIntent.putExtra("expiryDate", fragment.cardStatus);
                limitIntent.putExtra("cardStatus", fragment.cardUid);
                limitIntent.putExtra("cardName", fragment.cardEmail);
                limitIntent.putExtra("cardScheme", fragment.cardType);
                limitIntent.putExtra("cardmbr", fragment.cardExpiry);
                limitIntent.putExtra("cardType", fragment.cardPhone);
                limitIntent.putExtra("currency", fragment.emptyText);
                fragment.startActivity(limitIntent);
                break;
            case 5:
                Intent velocityIntent = new Intent(fragment.getActivity(), CardVelocityActivity.class);
                velocityIntent.putExtra("cardUID", fragment.cardPan);
                velocityIntent.putExtra("cardPan", fragment.reasonText);
                velocityIntent.putExtra("expiryDate", fragment.cardStatus);
                velocityIntent.putExtra("cardStatus", fragment.cardUid);
                velocityIntent.putExtra("cardScheme", fragment.cardType);
                velocityIntent.putExtra("cardName", fragment.cardEmail);
                // This repeats the "cardScheme" key with the same value, and the later put
                // replaces the earlier one, so the intent still holds a single such extra.
                velocityIntent.putExtra("cardScheme", fragment.cardType);
                velocityIntent.putExtra("cardmbr", fragment.cardExpiry);
                velocityIntent.putExtra("cardType", fragment.cardPhone);
                velocityIntent.putExtra("currency", fragment.emptyText);
                fragment.startActivity(velocityIntent);
                break;
            case 6:
                // The same control toggles on the current block state. A card that is not blocked
                // gets reason list 1, the title "Block Card" and pinCode "1". A blocked card gets
                // list 5, "Un-Block Card" and pinCode "4".
                if (!fragment.isBlocked) {
                    CardDetailsFragment.loadReasons(fragment, 1);
                    CardDetailsFragment.populateReasonItems(fragment);
                    CardDetailsFragment.pendingAction = 2;
                    CardDetailsFragment.showReasonDialog(fragment, "Block Card", 1);
                    fragment.cardBalance = "Block Card";
                    // Emptying reasonCode and cardMbr keeps a value left over from an earlier
                    // dialog out of this operation.
                    fragment.reasonCode = "";
                    fragment.cardMbr = "";
                    fragment.pinCode = "1";
                } else {
                    CardDetailsFragment.loadReasons(fragment, 5);
                    CardDetailsFragment.populateReasonItems(fragment);
                    CardDetailsFragment.pendingAction = 2;
                    CardDetailsFragment.showReasonDialog(fragment, "Un-Block Card", 5);
                    fragment.cardBalance = "Un-Block Card";
                    fragment.reasonCode = "";
                    fragment.cardMbr = "";
                    fragment.pinCode = "4";
                }
                break;
            case 7:
                CardDetailsFragment.loadReasons(fragment, 2);
                // loadReasons has already run for list 2 at this point. For a card already marked
                // RESTRICTED, in any letter case, only a toast appears, and pendingAction and the
                // other fields keep their earlier values.
                if (fragment.cardUid.equalsIgnoreCase("RESTRICTED")) {
                    CardDetailsFragment.showToast(fragment, "Card already restricted");
                } else {
                    CardDetailsFragment.populateReasonItems(fragment);
                    CardDetailsFragment.showReasonDialog(fragment, "Restrict Card", 2);
                    fragment.cardBalance = "Restrict Card";
                    CardDetailsFragment.pendingAction = 2;
                    fragment.reasonCode = "";
                    fragment.cardMbr = "";
                    fragment.pinCode = "5";
                }
                break;
            case 8:
                CardDetailsFragment.loadReasons(fragment, 3);
                CardDetailsFragment.populateReasonItems(fragment);
                // Renew and replace both set pinCode "0". They differ only in reason list (3
                // versus 4) and in the dialog title.
                CardDetailsFragment.showReasonDialog(fragment, "Renew Card", 3);
                fragment.cardBalance = "Renew Card";
                CardDetailsFragment.pendingAction = 2;
                fragment.reasonCode = "";
                fragment.cardMbr = "";
                fragment.pinCode = "0";
                break;
            case 9:
                CardDetailsFragment.loadReasons(fragment, 4);
                CardDetailsFragment.populateReasonItems(fragment);
                CardDetailsFragment.showReasonDialog(fragment, "Replace Card", 4);
                fragment.cardBalance = "Replace Card";
                fragment.pinCode = "0";
                CardDetailsFragment.pendingAction = 2;
                fragment.reasonCode = "";
                fragment.cardMbr = "";
                break;
            default:
                // Any action outside 0–9 ends here and opens the statement screen with only the
                // "cardUID" extra.
                Intent statementIntent = new Intent(fragment.getActivity(), CardStatementActivity.class);
                statementIntent.putExtra("cardUID", fragment.cardPan);
                fragment.startActivity(statementIntent);
                break;
        }
    }
}
