package app.insurance.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrotro.android.DialogClickListener;
import com.velrotro.android.Insuarance.Activities.PrivateMotorQuotesListActivity;
import com.velrotro.android.Insuarance.Activities.VehicleMakesActivity;
import com.velrotro.android.Insuarance.Activities.VehicleModelsActivity;

import app.cardcontrol.DatePickerListener;
import app.tasks.ClickHandler;

import com.velrotro.android.R;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * One listener class serves every control of the vehicle form; the index picks the behaviour, so
 * the numbers passed by VehicleDetailsFragment must match the cases below.
 */
public final class VehicleFormClickListener implements View.OnClickListener {
    // tells which control of the vehicle form this listener serves
    public final int index;
    public final VehicleDetailsFragment owner;

    public VehicleFormClickListener(VehicleDetailsFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Case 0 offers manufacture years from the current year back 15 years, e.g. 2010
                // to 2025 when the current year is 2025.
                int year = owner.calendar.get(Calendar.YEAR);
                Dialog dialog = new Dialog(owner.getActivity());
                dialog.setContentView(R.layout.dialog_vehicle_year_picker);

                RelativeLayout cancelButton = dialog.findViewById(R.id.item_cancel_button);
                RelativeLayout confirmButton = dialog.findViewById(R.id.item_confirm_button);
                NumberPicker numberPicker = dialog.findViewById(R.id.number_picker);

                numberPicker.setMaxValue(year);
                numberPicker.setMinValue(year - 15);
                // Without wrapping, scrolling past the oldest year does not jump to the current
                // year.
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setOnValueChangedListener(owner);

                confirmButton.setOnClickListener(new DialogClickListener(owner, numberPicker, dialog, 6));
                cancelButton.setOnClickListener(new ClickHandler(owner, 24, dialog));
                dialog.show();
                return;

            case 1:
                // Case 1 opens the date picker on today's date, storing the parts on the fragment
                // first so the picker's listener can read them.
                Calendar calendar = Calendar.getInstance();
                owner.pickedYear = calendar.get(Calendar.YEAR);
                owner.pickedMonth = calendar.get(Calendar.MONTH);
                owner.pickedDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(owner.getActivity(),
                        R.style.DatePickerDialogTheme,
                        new DatePickerListener(4, owner),
                        owner.pickedYear, owner.pickedMonth, owner.pickedDay);
                datePickerDialog.show();
                return;

            case 2:
                // Cases 2, 5, 6 and 7 forward a tap on a surrounding layout to the control inside
                // it.
                owner.usageSpinner.performClick();
                return;

            case 3:
                owner.startActivity(new Intent(owner.getActivity(), VehicleMakesActivity.class));
                return;

            case 4:
                // Models are listed per make, so the model screen opens only after a make id has
                // been chosen.
                if (VehicleDetailsFragment.selectedMakeId.equalsIgnoreCase("")) {
                    Toast.makeText(owner.getActivity(), "Kindly select vehicle model fast",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(owner.getActivity(), VehicleModelsActivity.class);
                    intent.putExtra("vehicleMakeID", VehicleDetailsFragment.selectedMakeId);
                    owner.startActivity(intent);
                }
                return;

            case 5:
                owner.makeView.performClick();
                return;

            case 6:
                owner.modelView.performClick();
                return;

            case 7:
                owner.yearEdit.performClick();
                return;

            default:
                // The placeholder labels count as no choice, so the checks compare against them as
                // well as against the empty string.
                if (VehicleDetailsFragment.selectedMakeName.equals("") || VehicleDetailsFragment.selectedMakeName.equalsIgnoreCase("Vehicle Make")) {
                    Toast.makeText(owner.getActivity(), "Pick a vehicle make ", Toast.LENGTH_SHORT).show();
                } else if (VehicleDetailsFragment.selectedModelName.equals("") || VehicleDetailsFragment.selectedModelName.equalsIgnoreCase("Vehicle Model")) {
                    Toast.makeText(owner.getActivity(), "Pick a vehicle model ", Toast.LENGTH_SHORT).show();
                } else if (owner.vehicleUsage.equals("")) {
                    Toast.makeText(owner.getActivity(), "Pick vehicle usage ", Toast.LENGTH_SHORT).show();
                } else if (((owner.yearOfManufacture = owner.yearEdit.getText().toString()).equals("")) || owner.yearOfManufacture == null) {
                    Toast.makeText(owner.getActivity(), "Select year of manufacture  ", Toast.LENGTH_SHORT)
                            .show();
                } else if (((owner.vehicleValue = owner.valueEdit.getText().toString()).equals("") || owner.vehicleValue == null
                        || owner.vehicleValue.equalsIgnoreCase("Vehicle Value"))) {
                    Toast.makeText(owner.getActivity(), "Enter vehicle value ", Toast.LENGTH_SHORT).show();
                } else {
                    // Whitespace and the grouping separator of amountFormat are stripped, so
                    // "1,250,000" is sent as "1250000".
                    owner.vehicleValue = owner.vehicleValue.replaceAll("\\s+", "").toString().
                            replace(owner.amountFormat.getDecimalFormatSymbols().getGroupingSeparator() + "", "");

                    if (((owner.registrationNumber = owner.registrationEdit.getText().toString()).equals("") || owner.registrationNumber == null
                            || owner.registrationNumber.equalsIgnoreCase("Registration Number")))
                    {
                        Toast.makeText(owner.getActivity(), "Enter Registration number",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // accepted registration plate formats
                        if (Pattern.matches("^G[A-Z]{2} \\d{3}[A-Z]$|[A-Z]{1} \\d{3} [A-Z]{3}$|[A-Z]{2} \\d{2}[A-Z]{1} \\d{2}$|[A-Z]{2} \\d{3}[A-Z]{2}$|K[A-Z]{2} \\d{3}[A-Z]{1}$|[A-Z]{2} \\d{3} [A-Z]{2}$|[A-Z]{2} \\d{4}|[A-Z]{4} \\d{3}[A-Z]{1}$|d{2}[A-Z]{2} \\d{2}[A-Z]{1}$|[A-Z]{3} \\d{1}[A-Z]{1}\\d{3}$|[A-Z]{3}\\d{3}$|[A-Z]{2} \\d{3}[A-Z]{1}$|\\d{2}[A-Z]{2}\\d{3}[A-Z]{2}$|\\d{3}[A-Z]{2}\\d{3}[A-Z]{2}$|U[A-Z]{2}\\d{3}[A-Z]{1}$|C[A-Z]{1}\\d{6}$|[A-Z]{2}\\d{6}|^[A-Za-z]{3}\\$[A-Za-z]\\$\\d{2}$",
                                owner.registrationNumber))

                        {
                        } else {

                            Toast.makeText(owner.getActivity(), "Registration Plate Invalid",
                                    Toast.LENGTH_LONG).show();
                            // An invalid plate stops here without checking passengers or tonnage.
                            return;
                        }

                        // Passengers and tonnage start as "0" in the form, so they are empty only
                        // if the user cleared them.
                        if (((owner.numberPassengers = owner.passengersEdit.getText().toString()).equals(""))
                                || owner.numberPassengers == null)
                            Toast.makeText(owner.getActivity(), "Kindly enter the number of passengers",
                                    Toast.LENGTH_SHORT).show();

                        else if (((owner.tonnage = owner.tonnageEdit.getText().toString()).equals(""))
                                || owner.tonnage == null)
                            Toast.makeText(owner.getActivity(), "Kindly enter the tonnage",
                                    Toast.LENGTH_SHORT).show();

                        else {
                            // Extra keys here must match the keys read by the quotes list screen.
                            Intent intent = new Intent(owner.getActivity(), PrivateMotorQuotesListActivity.class);
                            intent.putExtra("productID", owner.productId);
                            intent.putExtra("vehicleModel", VehicleDetailsFragment.selectedModelId);
                            intent.putExtra("vehicleMake", VehicleDetailsFragment.selectedMakeId);
                            intent.putExtra("yom", owner.yearOfManufacture);
                            intent.putExtra("vehicleValue", owner.vehicleValue);
                            intent.putExtra("registration", owner.registrationNumber);
                            intent.putExtra("vehicleUsage", owner.vehicleUsage);
                            intent.putExtra("expiryDate", owner.expiryDate);
                            intent.putExtra("vehicleModelName", VehicleDetailsFragment.selectedModelName);
                            intent.putExtra("vehicleMakeName", VehicleDetailsFragment.selectedMakeName);
                            intent.putExtra("tonnage", owner.tonnage);
                            intent.putExtra("numberPassengers", owner.numberPassengers);
                            intent.putExtra("vehicleAge", owner.vehicleAge);
                            owner.startActivity(intent);
                        }
                    }
                }

                return;
        }
    }
}
