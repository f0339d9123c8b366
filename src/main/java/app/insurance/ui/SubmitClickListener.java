/*
 * Handles the insurance form's buttons, chosen by mode. Mode 0 submits: it turns
 * InsuranceFormFragment.formValues into JSON, checks each answer in order and stops with a toast
 * at the first failure. Otherwise it starts the save-quote or claim activity chosen by
 * InsuranceFormFragment.formMode, passing filtered answers and fragment fields. Mode 1 and all
 * other modes dismiss the fragment's source dialog. If the needed permissions are granted, they
 * then open the gallery or camera through the host QuoteQuestionsActivity; if not, they request
 * those permissions.
 */
package app.insurance.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorVehicleSaveQuoteActivity;
import com.velrotro.android.Insuarance.Activities.QuoteQuestionsActivity;
import com.velrotro.android.Insuarance.Activities.SubmitClaimDetailsActivity;

import insurance.model.ClaimRecord;
import app.util2.DeviceInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Holds only the mode and the owning fragment. The state it reads and writes lives on
 * InsuranceFormFragment and its static lists.
 */
public final class SubmitClickListener implements View.OnClickListener {
    /**
     * 0 submits the form, 1 picks an image from storage, and any other value takes a photo.
     */
    public final int mode;
    public final InsuranceFormFragment owner;

    public SubmitClickListener(InsuranceFormFragment insuranceFormFragment, int mode) {
        this.mode = mode;
        this.owner = insuranceFormFragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        InsuranceFormFragment insuranceFormFragment = this.owner;
        switch (mode) {
            case 0:
                {
                    // Holds one object per formValues entry, in list order, with keys answer,
                    // application_question_id, key and template. The filtering below reads it.
                    JSONArray answersJson = new JSONArray();
                    new JSONArray();
                    new JSONArray();
                    // Any exception here, such as a null answer reaching isEmpty or a non-numeric
                    // position string, lands in the catch at the end. Control then goes on to the
                    // activity launch without finishing the checks.
                    try {
                        int index = 0;
                        while (true) {
                            ArrayList formValues = InsuranceFormFragment.formValues;
                            if (index >= formValues.size()) {
                                break;
                            }
                            JSONObject answer = new JSONObject();
                            answer.put("answer", ((ClaimRecord) formValues.get(index)).answer);
                            answer.put("application_question_id", ((ClaimRecord) formValues.get(index)).questionId);
                            answer.put("key", ((ClaimRecord) formValues.get(index)).key);
                            answer.put("template", ((ClaimRecord) formValues.get(index)).template);
                            answersJson.put(answer);
                            index++;
                        }
                        answersJson.toString();
                        int valueIndex = 0;
                        // Validates every answer; an empty answer leaves the block to show a message
                        validation:
                        {
                            ArrayList answers;
                            while (true) {
                                answers = InsuranceFormFragment.formValues;
                                if (valueIndex >= answers.size()) {
                                    break validation;
                                }
                                // Both halves test for an empty string, so whitespace alone counts
                                // as an answer. Empty answers on file_upload questions get their
                                // own message below.
                                if ((((ClaimRecord) answers.get(valueIndex)).answer.equalsIgnoreCase("") || ((ClaimRecord) answers.get(valueIndex)).answer.isEmpty())
                                        && !((ClaimRecord) answers.get(valueIndex)).template.equalsIgnoreCase("file_upload")) {
                                    break;
                                }
                                // An empty file_upload answer gets the upload message naming its
                                // key, instead of the generic one.
                                if ((((ClaimRecord) answers.get(valueIndex)).answer.equalsIgnoreCase("") || ((ClaimRecord) answers.get(valueIndex)).answer.isEmpty())
                                        && ((ClaimRecord) answers.get(valueIndex)).template.equalsIgnoreCase("file_upload")) {
                                    Toast.makeText(insuranceFormFragment.getActivity(), "Kindly upload" + ((ClaimRecord) answers.get(valueIndex)).key, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A pin_number answer must be 11 characters: a letter, nine
                                // digits, then a letter. "A123456789B" passes, "A12345678B" fails
                                // the length test, and "1123456789B" fails the first-letter test.
                                // The length test runs first, so the substring indices below are
                                // always in range.
                                if (((ClaimRecord) answers.get(valueIndex)).key.equals("pin_number")) {
                                    String kraPin = ((ClaimRecord) answers.get(valueIndex)).answer;
                                    if (kraPin.equals("")) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "KRA pin is required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (kraPin.length() != 11) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Pattern.matches needs the whole one-character substring to
                                    // match, so this tests that the first character is an ASCII
                                    // letter.
                                    if (!Pattern.matches("[a-zA-Z]+", kraPin.substring(0, 1))) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (!Pattern.matches("[a-zA-Z]+", kraPin.substring(kraPin.length() - 1))) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (!kraPin.substring(1, kraPin.length() - 1).matches("[0-9]+")) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "KRA Pin Invalid", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // The pattern requires a local part of letters, digits and the
                                // listed symbols, then an @. After that comes either four
                                // dot-separated groups of one to three digits in square brackets,
                                // or one or more labels each ending in a dot, followed by at least
                                // two letters.
                                if (((ClaimRecord) answers.get(valueIndex)).key.equals("email")) {
                                    String email = ((ClaimRecord) answers.get(valueIndex)).answer;
                                    if (email.equals("")) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "Email is required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!email.equals("")
                                            && !Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")
                                            .matcher(email).matches()) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "Email invalid", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                if (((ClaimRecord) answers.get(valueIndex)).key.equals("date_of_birth")) {
                                    String dateOfBirth = ((ClaimRecord) answers.get(valueIndex)).answer;
                                    try {
                                        // An answer whose start does not fit this pattern throws
                                        // ParseException. That exception is only printed, so the
                                        // check is skipped and the answer passes.
                                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        Date birthDate = simpleDateFormat.parse(dateOfBirth);
                                        // Formatting the current time and parsing it back drops
                                        // milliseconds, so both dates compare at whole-second
                                        // precision in the default time zone.
                                        Date currentDate = simpleDateFormat.parse(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                                .format(new Date()));
                                        Objects.toString(birthDate);
                                        Objects.toString(currentDate);
                                        // A birth date equal to the current second passes; only a
                                        // later one is refused.
                                        if (birthDate.after(currentDate)) {
                                            Toast.makeText(insuranceFormFragment.getActivity(), "Date of birth must not come after current date", Toast.LENGTH_LONG)
                                                    .show();
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ArrayList formValues = InsuranceFormFragment.formValues;
                                if (((ClaimRecord) formValues.get(valueIndex)).key.equals("id_number")) {
                                    String idNumber = ((ClaimRecord) formValues.get(valueIndex)).answer;
                                    if (idNumber.equals("")) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "id number is required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Only the length is checked. "1234567" passes, "123456" and
                                    // "123456789" fail, and letters are not rejected.
                                    if (idNumber.length() > 8 || idNumber.length() < 7) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "id number invalid", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                if (((ClaimRecord) formValues.get(valueIndex)).key.equals("phone_number")) {
                                    // The phone answer is looked up through the record's own
                                    // position string, not valueIndex. The two agree only while
                                    // each record's position equals its index in formValues, as
                                    // the listeners in this package store it.
                                    String phoneNumber = ((ClaimRecord) formValues.get(Integer.valueOf(((ClaimRecord) formValues.get(valueIndex)).position))).answer;
                                    if (phoneNumber.equals("")) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "phone number is required", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // After DeviceInfo.normalizePhoneNumber with "254", the result
                                    // must be exactly 12 characters long.
                                    if (DeviceInfo.normalizePhoneNumber(phoneNumber, "254").length() != 12) {
                                        Toast.makeText(insuranceFormFragment.getActivity(), "phone number invalid", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // These run on the full answersJson after each passing entry, so
                                // they are recomputed every pass and the last pass's results
                                // stand. With an empty formValues the loop never runs, and both
                                // fields keep their earlier values.
                                JSONArray imageAnswers = AppUtils.filterQuestions(answersJson, "1");
                                insuranceFormFragment.normalQuestions = AppUtils.filterQuestions(answersJson, "2").toString();
                                insuranceFormFragment.imageQuestions = imageAnswers.toString();
                                valueIndex++;
                            }
                            // valueIndex still points at the entry whose empty answer ended the
                            // loop.
                            Toast.makeText(insuranceFormFragment.getActivity(), "Kindly provide an answer for " + ((ClaimRecord) answers.get(valueIndex)).key, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read from a static field on the fragment class. 1 starts the personal
                    // accident quote, 2 the motor quote and 3 the claim; any other value starts
                    // nothing.
                    int formType = InsuranceFormFragment.formMode;
                    if (formType == 1) {
                        Intent intent = new Intent(insuranceFormFragment.getActivity(), PersonalAccidentSaveQuoteActivity.class);
                        intent.putExtra("productName", insuranceFormFragment.productName);
                        intent.putExtra("productType", insuranceFormFragment.productType);
                        intent.putExtra("price", insuranceFormFragment.price);
                        intent.putExtra("duration", insuranceFormFragment.duration);
                        intent.putExtra("provider", insuranceFormFragment.provider);
                        intent.putExtra("productID", insuranceFormFragment.productId);
                        intent.putExtra("productDescription", insuranceFormFragment.productDescription);
                        intent.putExtra("productDescription", insuranceFormFragment.productDescription);
                        intent.putExtra("normalQuestions", insuranceFormFragment.normalQuestions);
                        intent.putExtra("imageQuestions", insuranceFormFragment.imageQuestions);
                        insuranceFormFragment.startActivity(intent);
                    } else if (formType == 2) {
                        // The motor screen gets vehiclePrice under the "price" key, not the price
                        // field used for personal accident.
                        Intent privateMotorVehicleSaveQuoteIntent = new Intent(insuranceFormFragment.getActivity(), PrivateMotorVehicleSaveQuoteActivity.class);
                        privateMotorVehicleSaveQuoteIntent.putExtra("productID", insuranceFormFragment.productId);
                        privateMotorVehicleSaveQuoteIntent.putExtra("yom", insuranceFormFragment.manufactureYear);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleMake", insuranceFormFragment.vehicleMake);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleModel", insuranceFormFragment.vehicleModel);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleValue", insuranceFormFragment.vehicleValue);
                        privateMotorVehicleSaveQuoteIntent.putExtra("registration", insuranceFormFragment.registration);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleExpiry", insuranceFormFragment.vehicleExpiry);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleUsage", insuranceFormFragment.vehicleUsage);
                        privateMotorVehicleSaveQuoteIntent.putExtra("price", insuranceFormFragment.vehiclePrice);
                        privateMotorVehicleSaveQuoteIntent.putExtra("provider", insuranceFormFragment.provider);
                        privateMotorVehicleSaveQuoteIntent.putExtra("duration", insuranceFormFragment.duration);
                        privateMotorVehicleSaveQuoteIntent.putExtra("description", insuranceFormFragment.description);
                        privateMotorVehicleSaveQuoteIntent.putExtra("name", insuranceFormFragment.name);
                        privateMotorVehicleSaveQuoteIntent.putExtra("normalQuestions", insuranceFormFragment.normalQuestions);
                        privateMotorVehicleSaveQuoteIntent.putExtra("imageQuestions", insuranceFormFragment.imageQuestions);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleMakeName", insuranceFormFragment.vehicleMakeName);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleModelName", insuranceFormFragment.vehicleModelName);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleAge", insuranceFormFragment.vehicleAge);
                        privateMotorVehicleSaveQuoteIntent.putExtra("numberPassengers", insuranceFormFragment.numberPassengers);
                        privateMotorVehicleSaveQuoteIntent.putExtra("vehicleTonnage", insuranceFormFragment.vehicleTonnage);
                        insuranceFormFragment.startActivity(privateMotorVehicleSaveQuoteIntent);
                    } else if (formType == 3) {
                        // Claims pass only the agreement and claim type ids, together with the two
                        // question strings.
                        Intent submitClaimDetailsIntent = new Intent(insuranceFormFragment.getActivity(), SubmitClaimDetailsActivity.class);
                        submitClaimDetailsIntent.putExtra("agreementId", insuranceFormFragment.agreementId);
                        submitClaimDetailsIntent.putExtra("claimTypeId", insuranceFormFragment.claimTypeId);
                        submitClaimDetailsIntent.putExtra("normalQuestions", insuranceFormFragment.normalQuestions);
                        submitClaimDetailsIntent.putExtra("imageQuestions", insuranceFormFragment.imageQuestions);
                        insuranceFormFragment.startActivity(submitClaimDetailsIntent);
                    }
                    return;
                }
            case 1:
                {
                    // The dialog is dismissed before the permission check. getActivity must return
                    // a QuoteQuestionsActivity, or the cast throws ClassCastException.
                    insuranceFormFragment.sourceDialog.dismiss();
                    QuoteQuestionsActivity quoteQuestionsActivity = (QuoteQuestionsActivity) insuranceFormFragment.getActivity();
                    // From SDK 33 on, only READ_MEDIA_IMAGES is checked and requested. Below
                    // that, write access is needed as well. Request code 7 marks the storage
                    // picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) {
                            // The picker is opened through the activity's questionsFragment field
                            // rather than through owner.
                            quoteQuestionsActivity.questionsFragment.launchGalleryPicker();
                        } else {
                            // When not granted, the result arrives in the activity's
                            // onRequestPermissionsResult with code 7, and nothing is launched
                            // here.
                            ActivityCompat.requestPermissions(quoteQuestionsActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 7);
                        }
                    } else if (ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        quoteQuestionsActivity.questionsFragment.launchGalleryPicker();
                    } else {
                        // If either storage permission is missing, the storage permissions are
                        // requested together under code 7.
                        ActivityCompat.requestPermissions(quoteQuestionsActivity,
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                                7);
                    }
                    return;
                }
            default:
                {
                    // Same dismissal and cast as mode 1.
                    insuranceFormFragment.sourceDialog.dismiss();
                    QuoteQuestionsActivity quoteQuestionsActivity = (QuoteQuestionsActivity) insuranceFormFragment.getActivity();
                    // Above SDK 33 the storage and CAMERA permissions are checked and
                    // requested. From 33 down all three are needed. Request code 8 marks the
                    // camera.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            // The result goes to the activity's onRequestPermissionsResult with
                            // code 8, so the camera is not opened here.
                            ActivityCompat.requestPermissions(quoteQuestionsActivity,
                                    new String[]{"android.permission.CAMERA",
                                    "android.permission.READ_EXTERNAL_STORAGE"}, 8);
                        } else {
                            quoteQuestionsActivity.questionsFragment.launchCamera();
                        }
                    } else if (ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(quoteQuestionsActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        quoteQuestionsActivity.questionsFragment.launchCamera();
                    } else {
                        // If any of the three is missing, all three are requested under code 8.
                        ActivityCompat.requestPermissions(quoteQuestionsActivity,
                                new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 8);
                    }
                    return;
                }
        }
    }
}
