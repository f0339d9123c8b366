/*
 * Handles clicks for the MSME opt-in screen. Option 0 is the accept button: it needs the terms box
 * ticked, then shows the confirm dialog with the fragment, an ActionCallback, passed in. Any other
 * option is the success dialog's Proceed button: it closes that dialog, then fetches loan status
 * with the saved PIN or asks for a PIN first.
 */
package app.loan;

import android.view.View;
import android.widget.Toast;

import com.velrotro.android.DialogHelper;

public final class DialogClickListener implements View.OnClickListener {

    public final int option;
    public final MsmeOptInFragment fragment;

    public DialogClickListener(MsmeOptInFragment fragment, int option) {

        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        switch (option){

            case 0:{
                if (!fragment.termsCheckBox.isChecked()){

                    Toast.makeText(fragment.getActivity(), "Kindly accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
                else{

                    DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "MSME Loan Opt-in",
                            "Confirm that you are about to opt in to the MSME loan service");
                }

                break;
            }
            default:{

                fragment.dialog.dismiss();
                if (!fragment.app.settings.postalCode.equals("")){

                    fragment.pin = fragment.app.settings.postalCode;
                    fragment.fetchLoanStatus();
                }
                else{

                    // The fragment's onPrimaryAction reads this flag, and it makes that method
                    // choose the status fetch over the opt-in once a PIN is known.
                    fragment.pinRequested = true;
                    fragment.openPasscode();
                }

                break;
            }
        }

    }
}
