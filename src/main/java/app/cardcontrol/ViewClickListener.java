package app.cardcontrol;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;
import com.velrotro.android.DialogHelper;

/**
 * One listener class handles several views; position picks the action: 0 amount field, 1 confirm
 * field, 2 submit, 3 close, other values open the limit spinner.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int position;
    public final CardLimitFragment owner;

    public ViewClickListener(CardLimitFragment cardLimitFragment, int position) {
        this.position = position;
        this.owner = cardLimitFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        CardLimitFragment cardLimitFragment = this.owner;
        switch (i) {
            case 0:
                cardLimitFragment.amountInput.requestFocus();
                ((InputMethodManager) cardLimitFragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 1:
                cardLimitFragment.confirmInput.requestFocus();
                ((InputMethodManager) cardLimitFragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 2:
                int status = CardLimitFragment.status;
                Animation loadAnimation = AnimationUtils.loadAnimation(cardLimitFragment.getActivity(), R.anim.shake_permanent_withdrawal);
                // Each field is checked with isEmpty() before null, so a null value throws instead
                // of being rejected. The checks run in form order: limit type, then amount, then
                // reason, and the first one that fails shakes its layout.
                if (!cardLimitFragment.pendingNote.isEmpty() && cardLimitFragment.pendingNote != null) {
                    String amountText = cardLimitFragment.amountInput.getText().toString();
                    cardLimitFragment.cachedId = amountText;
                    if (!amountText.isEmpty() && cardLimitFragment.cachedId != null) {
                        String reasonText = cardLimitFragment.confirmInput.getText().toString();
                        cardLimitFragment.fullPan = reasonText;
                        if (!reasonText.isEmpty() && cardLimitFragment.fullPan != null) {
                            // Thousands separators are removed before parsing. For example,
                            // "12,500" becomes 12500. A non-integer or overflowing value makes
                            // Integer.valueOf throw.
                            cardLimitFragment.cachedId = cardLimitFragment.cachedId.replace(",", "");
                            cardLimitFragment.cardStatus = Integer.valueOf(cardLimitFragment.cachedId);
                            String message = "Set " + cardLimitFragment.pendingValue + "  for card with pan number " + cardLimitFragment.cardPan + " with a maximum amount of KES " + AppUtils.formatAmountCompact(cardLimitFragment.cachedId);
                            // This only asks for confirmation; the owner, as the callback, carries
                            // out the change.
                            DialogHelper.showConfirmDialog(cardLimitFragment.getActivity(), cardLimitFragment, "Set Card Limit", message);
                            return;
                        }
                        cardLimitFragment.resetLayout.startAnimation(loadAnimation);
                        Toast.makeText(cardLimitFragment.getActivity(), "Enter the reason", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cardLimitFragment.whiteListLayout.startAnimation(loadAnimation);
                    Toast.makeText(cardLimitFragment.getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                cardLimitFragment.limitLayout.startAnimation(loadAnimation);
                Toast.makeText(cardLimitFragment.getActivity(), "Select limit type", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                cardLimitFragment.getActivity().finish();
                return;
            default:
                cardLimitFragment.limitSpinner.performClick();
                return;
        }
    }
}
