/*
 * Routes taps on the remittance form's rows by the row position fixed at construction. Position 0
 * checks the country, state and currency picks in that order. Once all three pass, it writes
 * routing values into the shared WesternUnionFragment.transferForm and opens the third page.
 * Positions 1, 2 and any other value raise the matching static changed flag on
 * RemittanceFormFragment and then open the country, currency or state picker.
 */
package app.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.R;
import com.velrotro.android.partners.WesternUnionCountryActivity;
import com.velrotro.android.partners.WesternUnionCurrencyActivity;
import com.velrotro.android.partners.WesternUnionPageThreeActivity;
import com.velrotro.android.partners.WesternUnionStatesActivity;

public final class FormRowClickListener implements View.OnClickListener {

    public final RemittanceFormFragment owner;
    /**
     * Set by the caller for each row: 0 submits, 1 picks country, 2 picks currency, and any other
     * value picks state.
     */
    public final int position;

    public FormRowClickListener(RemittanceFormFragment owner,int position)
    {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (position)
        {
            case 0:
                owner.accountValue.getText().toString();
                owner.amountValue.getText().toString();
                owner.countryValue.getText().toString();
                String state = owner.stateValue.getText().toString().trim();
                // Only the first failing check reports: it shows a toast and turns that field's
                // title red, so one tap names one missing pick.
                if (!owner.hasCountry) {
                    Toast.makeText(owner.getActivity(), "Please select country", Toast.LENGTH_LONG).show();
                    owner.countryTitle.setTextColor(owner.getResources().getColor(R.color.red));
                } else if (RemittanceFormFragment.stateOptions.size() > 0 && state.contains("State")) {
                    Toast.makeText(owner.getActivity(), "Please select state", Toast.LENGTH_LONG).show();
                    owner.stateTitle.setTextColor(owner.getResources().getColor(R.color.red));
                } else if (!owner.hasCurrency) {
                    Toast.makeText(owner.getActivity(), "Please select currency", Toast.LENGTH_LONG).show();
                    owner.currencyTitle.setTextColor(owner.getResources().getColor(R.color.red));
                } else {
                    // Country, currency and bank code get fixed values here, whatever was picked
                    // on screen; imtId comes from the form.
                    WesternUnionFragment.transferForm.imtId = owner.imtId;
                    WesternUnionFragment.transferForm.countryCode = "KE";
                    WesternUnionFragment.transferForm.currencyCode = "KES";
                    WesternUnionFragment.transferForm.bankCode = "0";
                    Intent intent = new Intent(owner.getActivity(), WesternUnionPageThreeActivity.class);
                    owner.getActivity().startActivity(intent);
                }
                return;
            case 1:
                RemittanceFormFragment.countryChanged = 1;
                // A new country voids the currency pick, so its text and flag are reset before the
                // picker opens and currency must be chosen again.
                owner.currencyValue.setText("Currency");
                owner.hasCurrency = false;
                Intent westernUnionCountryIntent = new Intent(owner.getActivity(), WesternUnionCountryActivity.class);
                owner.getActivity().startActivity(westernUnionCountryIntent);
                return;
            case 2:
                RemittanceFormFragment.currencyChanged = 1;
                Intent currencyIntent = new Intent(owner.getActivity(), WesternUnionCurrencyActivity.class);
                owner.getActivity().startActivity(currencyIntent);
                return;
            default:
                RemittanceFormFragment.stateChanged = 1;
                Intent westernUnionStatesIntent = new Intent(owner.getActivity(), WesternUnionStatesActivity.class);
                owner.getActivity().startActivity(westernUnionStatesIntent);
                return;
        }
    }
}
