package app.cardcontrol;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.CardServices.CardCountriesListActivity;
import com.velrotro.android.CardServices.CardMerchantsListActivity;
import com.velrotro.android.CardServices.CardRegionsListActivity;
import com.velrotro.android.R;

import app.cards.ui.OptionListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import com.velrotro.android.DialogHelper;

/**
 * Click handler for the card list form; action chooses which control was tapped. Fields on
 * CardListFragment are reused with names that differ from their contents.
 */
public final class CardListFormClickListener implements View.OnClickListener {

  public final int action;
  public final CardListFragment fragment;

  public CardListFormClickListener(@NonNull CardListFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    switch (this.action) {
      case 0:
        {
          Intent merchantIntent = new Intent(this.fragment.getActivity(), CardMerchantsListActivity.class);
          fragment.startActivity(merchantIntent);
          break;
        }

      case 1:
        {
          Intent countriesIntent = new Intent(this.fragment.getActivity(), CardCountriesListActivity.class);
          fragment.startActivity(countriesIntent);
          break;
        }

      case 2:
        {
          Calendar now = Calendar.getInstance();

          // selectedReasonIndex, selectedActionIndex and selectedCountryIndex hold today's year,
          // month and day here to seed the picker. The month is zero-based, as in Calendar.
          this.fragment.pickerYear = now.get(Calendar.YEAR);

          this.fragment.pickerMonth = now.get(Calendar.MONTH);

          this.fragment.pickerDay = now.get(Calendar.DAY_OF_MONTH);

          DatePickerDialog datePicker =
              new DatePickerDialog(
                  this.fragment.getActivity(),
                  R.style.DialogTheme,
                  new DatePickerListener(0, fragment),
                  this.fragment.pickerYear,
                  this.fragment.pickerMonth,
                  this.fragment.pickerDay);
          datePicker.show();

          break;
        }

      case 3:
        {
          Animation anim =
              AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.shake);

          String endDatePrompt = "Select End Date";

          // An empty regionCode means no card action was chosen, so nothing else is checked.
          if (fragment.regionCode.isEmpty()) {
            this.fragment.actionRow.startAnimation(anim);
            Toast.makeText(this.fragment.getActivity(), "Select Card Action", Toast.LENGTH_SHORT).show();
          } else {
            // The date, reason, merchant and amount checks apply only when listType is 1. Other
            // list types go straight to the confirm dialog.
            if (this.fragment.listType == 1) {
              if (this.fragment.regionView.getText().toString().isEmpty()
                  || this.fragment.regionView.getText().toString().equalsIgnoreCase("Select Region")) {
                this.fragment.regionRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Select Region", Toast.LENGTH_SHORT).show();
                break;
              }
              this.fragment.reasonText = this.fragment.statusView.getText().toString();
              if (this.fragment.reasonText.isEmpty() || this.fragment.reasonText.equalsIgnoreCase(endDatePrompt)) {
                this.fragment.cardRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Enter end date", Toast.LENGTH_SHORT).show();
                break;
              }
              SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
              var endDate = new Date();
              var currentDate = new Date();
              final var currentDateText =
                  new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                      .format(new Date());
              // A parse failure keeps both dates as "now", so the checks below then compare two
              // near-equal timestamps.
              try {
                endDate = sdf.parse(this.fragment.reasonText);
                currentDate = sdf.parse(currentDateText);
                Objects.toString(endDate);
                Objects.toString(currentDate);
              } catch (ParseException e) {
                e.printStackTrace();
              }
              // Today is parsed at day precision, so an end date of today is rejected by the
              // equals branch, and only later days pass.
              if (currentDate.after(endDate)) {
                this.fragment.cardRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "End date must be in the future", Toast.LENGTH_LONG)
                    .show();
                break;
              } else if (currentDate.equals(endDate)) {
                this.fragment.cardRow.startAnimation(anim);
                Toast.makeText(
                        this.fragment.getActivity(), "End date must come after current date", Toast.LENGTH_LONG)
                    .show();
                break;
              }

              if (this.fragment.merchantCode.isEmpty()) {
                this.fragment.reasonRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Select reason", Toast.LENGTH_SHORT).show();
                break;
              } else if (OptionListAdapter.selectedType.isEmpty()
                  || OptionListAdapter.selectedNumber.isEmpty()) {
                this.fragment.optionalRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Select Merchant", Toast.LENGTH_SHORT).show();
                break;
              }

              this.fragment.actionCode = FieldUtils.getText(this.fragment.firstInput);
              if (this.fragment.actionCode.isEmpty()) {
                this.fragment.merchantRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Enter minimum amount", Toast.LENGTH_SHORT).show();
                break;
              }

              this.fragment.reasonCode = FieldUtils.getText(this.fragment.secondInput);
              if (this.fragment.reasonCode.isEmpty()) {
                this.fragment.maxAmountRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Enter maximum amount", Toast.LENGTH_SHORT).show();
                break;
              }

              // Commas are removed so that input such as "1,500" parses as 1500. Other non-numeric
              // text makes parseDouble throw.
              this.fragment.reasonCode = this.fragment.reasonCode.replace(",", "");
              this.fragment.actionCode = this.fragment.actionCode.replace(",", "");

              double minimum;
              double max;
              try {
                minimum = Double.parseDouble(this.fragment.actionCode);
                max = Double.parseDouble(this.fragment.reasonCode);
              } catch (NumberFormatException e) {
                this.fragment.merchantRow.startAnimation(anim);
                this.fragment.maxAmountRow.startAnimation(anim);
                Toast.makeText(this.fragment.getActivity(), "Enter a valid amount", Toast.LENGTH_SHORT).show();
                break;
              }

              // The minimum must be strictly less than the maximum, so equal amounts fail too.
              // Both rows shake, and the same toast is shown twice.
              if ((minimum > max) || (minimum == max)) {
                this.fragment.maxAmountRow.startAnimation(anim);
                Toast.makeText(
                        this.fragment.getActivity(),
                        "Minimum amount should be greater than max amount",
                        Toast.LENGTH_SHORT)
                    .show();

                this.fragment.merchantRow.startAnimation(anim);
                Toast.makeText(
                        this.fragment.getActivity(),
                        "Minimum amount should be greater than max amount",
                        Toast.LENGTH_SHORT)
                    .show();
                break;
              }
            }

            String heading;

            String message;
            if (this.fragment.listType == 1) {
              heading = "Blacklist Card";

              message = "BlackList card with pan number " + this.fragment.cardPan;

              DialogHelper.showConfirmDialog(this.fragment.getActivity(), this.fragment, heading, message);
            } else {
              heading = "Whitelist Card";

              message = "Whitelist card with pan number " + this.fragment.cardPan;

              DialogHelper.showConfirmDialog(this.fragment.getActivity(), this.fragment, heading, message);
            }
          }
        }
        break;

      case 4:
        {
          this.fragment.secondInput.requestFocus();
          InputMethodManager imm =
              (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        break;

      case 5:
        {
          this.fragment.firstInput.requestFocus();
          InputMethodManager imm =
              (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        break;

      case 6:
        this.fragment.actionSpinner.performClick();
        break;

      case 7:
        this.fragment.reasonSpinner.performClick();
        break;

      default:
        Intent regionIntent = new Intent(this.fragment.getActivity(), CardRegionsListActivity.class);
        this.fragment.startActivity(regionIntent);
        break;
    }
  }
}
