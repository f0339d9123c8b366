package app.cardcontrol;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.insurance.ui.InsuranceFormFragment;
import insurance.model.InsuranceQuestionItem;
import insurance.model.ClaimRecord;

import java.util.ArrayList;

/**
 * One click handler shared by two screens; mode picks the branch and decides how host, view and
 * payload must be cast, so a mismatched mode throws ClassCastException on click.
 */
public final class CardReasonOrClaimOptionClickListener implements View.OnClickListener {
    // 0: confirms a card action from the reason dialog, otherwise: selects a claim option
    public final int mode;
    public final Fragment host;
    public final View view;
    public final Cloneable payload;
    public final int option;

    public CardReasonOrClaimOptionClickListener(Fragment host, View view, Cloneable payload, int option, int mode) {
        this.mode = mode;
        this.host = host;
        this.view = view;
        this.payload = payload;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        int option = this.option;
        Cloneable payload = this.payload;
        View view = this.view;
        switch (mode) {
            case 0:
                CardDetailsFragment fragment = (CardDetailsFragment) host;
                // A missing or empty reason stops here: the row is animated with the payload
                // Animation and a toast is shown, leaving the dialog open so the user can pick
                // one.
                if ((fragment.reasonCode == null) || fragment.reasonCode.isEmpty()) {
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    relativeLayout.startAnimation((Animation) payload);
                    Toast.makeText(fragment.getHostActivity(), "Kindly select a reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Options 1 to 5 map to block, restrict, renew, replace and unblock; block,
                // restrict and unblock share one alias, while renew and replace each have their
                // own. Any other option sends nothing but still dismisses the dialog.
                if (option == 1) {
                    String description = "Block card with pan number " + fragment.reasonText + " because it is " + fragment.reasonCode;
                    fragment.cardAlias = "OCP_MANAGECARDSTATUS";
                    fragment.startCardAction(description, "Block Card");
                } else {
                    if (option == 2) {
                        String description = "Restrict card with pan number " + fragment.reasonText + " because it is  " + fragment.reasonCode;
                        fragment.cardAlias = "OCP_MANAGECARDSTATUS";
                        fragment.startCardAction(description, "Restrict Card");
                    } else {
                        if (option == 3) {
                            String description = "Renew card with pan number " + fragment.reasonText + " because it is " + fragment.reasonCode;
                            fragment.cardAlias = "OCP_RENEWCARD";
                            fragment.startCardAction(description, "Renew Card");
                        } else {
                            if (option == 4) {
                                String description = "Replace card with pan number " + fragment.reasonText + " because it is " + fragment.reasonCode;
                                fragment.cardAlias = "OCP_REPLACECARD";
                                fragment.startCardAction(description, "Replace Card");
                            } else if (option == 5) {
                                String description = "Unblock card with pan number " + fragment.reasonText + " because it is " + fragment.reasonCode;
                                fragment.cardAlias = "OCP_MANAGECARDSTATUS";
                                fragment.startCardAction(description, "Unblock Card");
                            }
                        }
                    }
                }
                // Reached only after a reason was chosen, whether or not the option matched.
                fragment.reasonDialog.dismiss();
                return;
            default:
                // Here option is a list index: it selects the item in payload and the slot in
                // formValues, so it must be in range for both or get/set throws.
                CheckBox checkBox = (CheckBox) view;
                checkBox.setChecked(true);
                ClaimRecord claimRecord = new ClaimRecord();
                ArrayList questions = (ArrayList) payload;
                claimRecord.questionId = ((InsuranceQuestionItem) questions.get(option)).questionId;
                // The position is kept as text, so index 2 is stored as "2".
                claimRecord.position = String.valueOf(option);
                claimRecord.key = ((InsuranceQuestionItem) questions.get(option)).key;
                claimRecord.answer = "1";
                claimRecord.template = ((InsuranceQuestionItem) questions.get(option)).template;
                InsuranceFormFragment.formValues.set(option, claimRecord);
                return;
        }
    }
}
