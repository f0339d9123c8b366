/*
 * Puts input focus on one EditText of an InsuranceFormFragment and toggles the soft keyboard. The
 * id selects a switch case, but each case and the default run the same steps, so every id behaves
 * the same.
 */
package app.insurance.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardOpenClickListener implements View.OnClickListener {
        /**
         * Supplies the Activity whose input method service is fetched. It must be attached when
         * the click arrives, because getActivity() returns null otherwise.
         */
        public final InsuranceFormFragment owner;
        public final EditText editText;
        public final int id;

        public KeyboardOpenClickListener(InsuranceFormFragment ownerUi,
                                         EditText editText, int id) {
            this.id = id;
            this.owner = ownerUi;
            this.editText = editText;
        }

        @Override
        public final void onClick(View v) {
            View view; 

            switch (id) {
                // Focus is requested before the keyboard call so that typed text goes to editText
                // and not to the view that held focus before.
                case 0: {
                    view = editText;
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner
                            .getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                    // shown, so a second click closes it. SHOW_FORCED keeps it open until
                    // something hides it explicitly.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
                case 1:
                {
                    view = editText;
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner
                            .getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
                case 2:
                {
                    view = editText;
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner
                            .getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
                case 3:
                {
                    view = editText;
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner
                            .getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
                default:
                {
                    view = editText;
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) owner
                            .getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            }

        }
}
