/*
 * Handles clicks on the motor insurance screen according to a fixed action id: 0 starts the pin
 * step, 1 opens the coverage details with the quote's data, and any other id closes the success
 * dialog and restarts the quote flow. The listener reads the fragment's fields when the click
 * arrives, not when it is created, so values assigned after it is attached are still used.
 */
package app.insurance.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.PrivateMotorCoveragesActivity;
import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

public final class ActionClickListener implements View.OnClickListener {
        /**
         * Selects the branch in onClick. MotorInsuranceFragment uses 0 for the pin row and 1 for
         * the coverages row, and showSuccessDialog uses 2, which falls to the default branch.
         */
        public final int id;
        public final MotorInsuranceFragment fragment;

        public ActionClickListener(MotorInsuranceFragment fragment, int id) {
            this.id = id;
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {

            switch (id) {
                // A non-empty settings.postalCode becomes the pin and goes straight to verifyPin.
                // Otherwise PasscodeActivity opens with request code 522, which
                // MotorInsuranceFragment.onActivityResult matches before it reads the entered
                // passcode.
                case 0: {
                    // do you need to put back the pin
                    if (!fragment.app.settings.postalCode.equals("")) {
                        // they have their pin
                        fragment.pin = fragment.app.settings.postalCode;
                        fragment.verifyPin();
                    } else {
                        // they want to set their pin
                        fragment.startActivityForResult(new Intent(
                                fragment.getActivity(), PasscodeActivity.class),
                                522);
                        // Called right after startActivityForResult so that the slide animations
                        // apply to that transition.
                        fragment.getActivity().overridePendingTransition(R.anim.slide_in_up,
                                R.anim.slide_out_up);
                    }
                }
                break;
                case 1:
                {
                    Intent intent = new Intent(
                            fragment.getActivity(), PrivateMotorCoveragesActivity.class);
                    // vehicleValue goes out twice, as carValue and as vehicleValue.
                    // yearOfManufacture is sent as yom, insuredName as name and vehicleTonnage as
                    // tonnage, so a receiver must read those keys.
                    intent.putExtra("carValue",fragment.vehicleValue);
                    intent.putExtra("normalQuestions",fragment.normalQuestions);
                    intent.putExtra("productID",fragment.productID);
                    intent.putExtra("vehicleMake",fragment.vehicleMake);
                    intent.putExtra("vehicleModel",fragment.vehicleModel);
                    intent.putExtra("registration",fragment.registration);
                    intent.putExtra("vehicleUsage",fragment.vehicleUsage);
                    intent.putExtra("vehicleExpiry",fragment.vehicleExpiry);
                    intent.putExtra("vehicleValue",fragment.vehicleValue);
                    intent.putExtra("description",fragment.description);
                    intent.putExtra("duration",fragment.duration);
                    intent.putExtra("provider",fragment.provider);
                    intent.putExtra("name",fragment.insuredName);
                    intent.putExtra("vehicleModelName",fragment.vehicleModelName);
                    intent.putExtra("vehicleMakeName",fragment.vehicleMakeName);
                    intent.putExtra("imageQuestions",fragment.imageQuestions);
                    intent.putExtra("yom",fragment.yearOfManufacture);
                    intent.putExtra("numberPassengers",fragment.numberPassengers);
                    intent.putExtra("tonnage",fragment.vehicleTonnage);
                    fragment.startActivity(intent);
                }
                break;
                default:
                {

                    // fragment.dialog must already be set. showSuccessDialog sets it before it
                    // binds this listener with id 2, and a null dialog would throw here before any
                    // navigation.
                    fragment.dialog.dismiss();
                    Intent intent = new Intent(
                            fragment.getActivity(), QuotesActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the current task before
                    // QuotesActivity starts, so Back does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                    // Puts VehicleDetailsFragment's static make and model selection back to its
                    // default texts and empty ids, so the next vehicle entry starts with nothing
                    // chosen.
                    VehicleDetailsFragment.selectedMakeName = "Vehicle Make";
                    VehicleDetailsFragment.selectedMakeId = "";
                    VehicleDetailsFragment.selectedModelName  = "Vehicle model";
                    VehicleDetailsFragment.selectedModelId = "";
                }
                break;
            }
        }
}
