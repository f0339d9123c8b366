/*
 * Handles clicks on the card entry form, choosing its behaviour by the mode fixed at construction.
 * Mode 0 checks the card number, expiry and CVV fields of the given SessionState in that order and
 * stops at the first failing check with a toast or dialog. Once all three checks pass, it turns
 * progress on through SessionState.setProgressVisible. Any other mode posts a DelayedRunnable
 * built with this listener to a Handler.
 */
package app.cardentry;

import app.tasks3.DelayedRunnable;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.view.LoanConfig;
import app.view.TransactionsFragment;

import com.velrotro.android.R;

public final class CardFormClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 runs the form validation and any other value posts the
     * runnable. SessionState passes 0 for the pay button and 1 for the scan button.
     */
    public final int mode;
    public final SessionState fragment;

    public CardFormClickListener(SessionState fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SessionState fragment = this.fragment;
        switch (this.mode)
        {
            case 0:
        		//begin card details verification
            	
            	if (fragment.cardNumberInput.getText().length() < 16) {
            		Toast.makeText(fragment.s(), R.string.cc_entry_error_short_card_pan, Toast.LENGTH_SHORT).show();
            		return;
            	}
            	// Only a number starting with 4 gets past this check. Otherwise a non-cancelable
            	// dialog appears whose single Dismiss button uses DialogCancelListener kind 0,
            	// which just dismisses it.
            	if (!fragment.cardNumberInput.getText().toString().startsWith("4")) {
            		LoanConfig builder = new LoanConfig(fragment.s(), R.style.ErrorAlertDialogTheme);
            		TransactionsFragment params = (TransactionsFragment) builder.params;
            		params.title = "SORRY";
            		params.message = "Dear customer, you can only add a VISA card.";
            		params.cancelable = false;
            		DialogCancelListener dismissListener = new DialogCancelListener(0, fragment);
            		params.positiveButtonText = "Dismiss";
            		params.positiveButtonListener = dismissListener;
            		builder.build().show();
            		return;
            	}
            	else {
            	
            	// Strips all whitespace and dashes, so "4111-1111 1111 1111" becomes 16 bare
            	// digits.
            	String cardNumber = fragment.cardNumberInput.getText().toString().trim().replaceAll("\\s+", "").replaceAll("-", "");
            	if (fragment.expiryInput.getText().length() < 4) {
            		Toast.makeText(fragment.s(), R.string.cc_entry_error_short_card_expiry, Toast.LENGTH_SHORT).show();
            		return;
            	}
            	else {
            	// Removes punctuation, so an "MM/YY" entry becomes "MMYY"; the length check above
            	// ran on the raw text, separator included.
            	String cardExpiry = fragment.expiryInput.getText().toString().trim().replaceAll("[^\\w\\s]", "");
            	if (fragment.cvvInput.getText().length() < 3) {
            		Toast.makeText(fragment.s(), R.string.cc_entry_error_short_card_cvv, Toast.LENGTH_SHORT).show();
            		return;
            	}
            	else {
            		
            	// Reached only when all three checks pass.
            	fragment.setProgressVisible(true);
            	}
        		//end card details verification
            	}
            	}
                break;
            default:
            {
            	// Handler() binds to the calling thread's Looper, and click callbacks arrive on
            	// the main thread, so the runnable runs there after this click returns.
            	Handler handler = new Handler();
      		    handler.post(new DelayedRunnable(2,this));
            
            }}
        }
    }
