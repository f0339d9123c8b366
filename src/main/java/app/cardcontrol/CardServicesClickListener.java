/*
 * Handles taps on the card services screen for CardsFragment, with the action number set at
 * construction choosing the branch. Most actions open a card activity, and action 3 also forwards
 * the fragment's cards JSON. Action 1 builds a top-up choice dialog, stores it in the fragment's
 * dialog field, and gives its two options new listeners with actions 5 and 6. Those branches
 * dismiss the stored dialog before opening a top-up screen, so they rely on action 1 having run
 * first.
 */
package app.cardcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;
import com.velrotro.android.R;
import com.velrotro.android.CardServices.CardManagementActivity;
import com.velrotro.android.CardServices.LinkExistingCardActivity;
import com.velrotro.android.CardServices.RequestCardActivity;
import com.velrotro.android.CardServices.TopUpLinkedCardActivity;
import com.velrotro.android.LoadOtherCardActivity;
import com.google.android.gms.internal.measurement.AppUtils;

public final class CardServicesClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own branches. Any other value, including 6 from the top-up dialog,
     * takes the default branch.
     */
    public final int action;
    public final CardsFragment fragment;

    public CardServicesClickListener(CardsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (this.action) {
            case 0:
                fragment.startActivity(new Intent(this.fragment.getActivity(), RequestCardActivity.class));
                break;
            case 1:
                int code = CardsFragment.unusedCode;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.top_up_options_layout, null);
                LinearLayout topUpLinked = (LinearLayout) dialogView.findViewById(R.id.topUpLinkedCard);
                LinearLayout topUpOther = (LinearLayout) dialogView.findViewById(R.id.topUpOtherCard);
                TextView linkedText = (TextView) dialogView.findViewById(R.id.linked_text);
                TextView otherText = (TextView) dialogView.findViewById(R.id.other_text);
                linkedText.setText("TOP UP LINKED CARD");
                otherText.setText("TOP UP OTHER CARD");
                // For a restricted context the font is not loaded, and passing a null typeface
                // leaves the label in the default font. Both labels apply the same test, written
                // in opposite order.
                Context linkedContext = this.fragment.getActivity();
                linkedText.setTypeface(linkedContext.isRestricted() ? null
                        : ResourcesCompat.getFont(linkedContext, R.font.helveticamedium));
                Context otherContext = this.fragment.getActivity();
                otherText.setTypeface(!otherContext.isRestricted()
                        ? ResourcesCompat.getFont(otherContext, R.font.helveticamedium) : null);
                dialogBuilder.setView(dialogView);
                // Stored on the fragment so the option listeners created below can dismiss this
                // same dialog.
                fragment.dialog = dialogBuilder.create();
                // The window exists only after create(). CENTER gravity centres the dialog, and
                // clearing FLAG_DIM_BEHIND leaves the screen behind it undimmed.
                Window window = fragment.dialog.getWindow();
                WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                fragment.dialog.setCancelable(true);
                fragment.dialog.setCanceledOnTouchOutside(true);
                fragment.dialog.setTitle("Pick Option");
                fragment.dialog.show();
                topUpLinked.setOnClickListener(new CardServicesClickListener(this.fragment, 5));
                topUpOther.setOnClickListener(new CardServicesClickListener(this.fragment, 6));
                break;
            case 2:
                fragment.startActivity(new Intent(this.fragment.getActivity(), LinkExistingCardActivity.class));
                break;
            case 3:
                intent = new Intent(this.fragment.getActivity(), CardManagementActivity.class);
                // The fragment's cardsJson value is passed under the "cardData" key.
                intent.putExtra("cardData", this.fragment.cardsJson);
                fragment.startActivity(intent);
                break;
            case 4:
                fragment.startActivity(new Intent(this.fragment.getActivity(), VisaHomeScreenActivity.class));
                break;
            case 5:
                // Dismisses the dialog stored by action 1 before leaving for the linked-card
                // top-up screen.
                this.fragment.dialog.dismiss();
                intent = new Intent(this.fragment.getActivity(), TopUpLinkedCardActivity.class);
                intent.putExtra("cardPan", this.fragment.cardUid);
                intent.putExtra("expiryDate", this.fragment.cardNumber);
                intent.putExtra("cardUID", this.fragment.customerId);
                intent.putExtra("cardName", this.fragment.expiryDate);
                // The card's currency (known once its balance was shown), else the country's.
                intent.putExtra("currency", this.fragment.currency.isEmpty() ? AppUtils.getCountryCurrency(this.fragment.app) : this.fragment.currency);
                fragment.startActivity(intent);
                break;
            default:
                // Reached by action 6, the other-card option. Like action 5, it closes the stored
                // dialog first, so fragment.dialog must have been set by action 1.
                this.fragment.dialog.dismiss();
                fragment.startActivity(new Intent(this.fragment.getActivity(), LoadOtherCardActivity.class));
        }

    }
}
