package app.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.partners.WesternUnionCountryActivity;

/**
 * Rows of the Western Union receive form (TransferFragment): 0 and 2 open the country picker
 * (the form shows the pick when it resumes), 1 checks the form, keeps the sender's name, the amount
 * and the ID number on the shared transfer and asks for the passcode; the form's onActivityResult then sends
 * the validation request.
 */
public final class CountryLoadTask implements View.OnClickListener {
    public final TransferFragment fragment;
    public final int row;

    public CountryLoadTask(TransferFragment fragment, int row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        TransferFragment form = this.fragment;
        if (row != 1) {
            TransferFragment.countryRefresh = 1;
            form.startActivity(new Intent(form.getActivity(), WesternUnionCountryActivity.class));
            return;
        }
        String name = form.nameInput.getText().toString().trim();
        String amount = form.amountInput.getText().toString().trim();
        if (WesternUnionFragment.transferForm.destinationCode.equals("")) {
            Toast.makeText(form.getActivity(), "Please select country", Toast.LENGTH_LONG).show();
        } else if (name.equals("")) {
            Toast.makeText(form.getActivity(), "Please enter the sender's name", Toast.LENGTH_LONG).show();
        } else if (form.idInput.getText().toString().trim().equals("")) {
            Toast.makeText(form.getActivity(), "Please enter your ID number", Toast.LENGTH_LONG).show();
        } else if (amount.equals("")) {
            Toast.makeText(form.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
        } else {
            int space = name.indexOf(' ');
            WesternUnionFragment.transferForm.receiverFirstName = space < 0 ? name : name.substring(0, space);
            WesternUnionFragment.transferForm.receiverLastName = space < 0 ? "" : name.substring(space + 1).trim();
            WesternUnionFragment.transferForm.amount = amount;
            WesternUnionFragment.transferForm.receiverId = form.idInput.getText().toString().trim();
            form.startActivityForResult(new Intent(form.getActivity(), PasscodeActivity.class), 522);
            form.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
}
