package app.cardcontrol;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velrotro.android.DialogHelper;

/**
 * Taps on the rows of the new-card form (CardRequestFragment): rows 0 to 3 open their pickers
 * (account, card type, currency, card scheme), row 4 focuses the amount, and 5 (the footer)
 * checks the form and asks to confirm the request; the confirmation then asks for the PIN.
 */
public final class LoadAccountTask implements View.OnClickListener {
    public final CardRequestFragment fragment;
    public final int row;

    public LoadAccountTask(CardRequestFragment fragment, int row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        CardRequestFragment fragment = this.fragment;
        switch (row) {
            case 0:
                fragment.accountSpinner.performClick();
                return;
            case 1:
                fragment.cardTypeSpinner.performClick();
                return;
            case 2:
                fragment.currencySpinner.performClick();
                return;
            case 3:
                fragment.cardSchemeSpinner.performClick();
                return;
            case 4:
                fragment.amountEditText.requestFocus();
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            default:
                if (fragment.selectedCardTypeId.isEmpty() || fragment.selectedCardTypeId.equals("0")) {
                    Toast.makeText(fragment.getActivity(), "Select card type", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fragment.selectedCurrencyId.isEmpty() || fragment.selectedCurrencyId.equals("0")) {
                    Toast.makeText(fragment.getActivity(), "Select currency", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fragment.selectedSchemeId.isEmpty() || fragment.selectedSchemeId.equals("0")) {
                    Toast.makeText(fragment.getActivity(), "Select card scheme", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CardProvidersFragment.cardCount == 2) {
                    fragment.amount = fragment.amountEditText.getText().toString().replace(",", "").trim();
                    if (fragment.amount.isEmpty()) {
                        Toast.makeText(fragment.getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Request Card",
                        "Request a " + fragment.selectedCardName + " card linked to account " + fragment.selectedAccountNumber + "?");
        }
    }
}
