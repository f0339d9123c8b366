/*
 * Renders an insurance form with one row per question definition and keeps one answer record per
 * row for submission. onCreateView inflates the row container and the submit button.
 * onActivityCreated then reads profile values from shared preferences and the customer name, reads
 * the fragment arguments picked by formMode, refills formValues with one blank record per entry in
 * sections, and calls addFieldView for each entry. addFieldView shows the sub-layout for the field
 * type, pre-fills known keys and hands listener objects the fields list and row position. File
 * answers come from the camera (request 100) or the gallery chooser (request 1, resolved through a
 * CursorLoader and resolveImagePath); both paths end in onDocumentSelected, which stores the path
 * at fieldIndex.
 */
package app.insurance.ui;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.adapters.FontListAdapter;
import app.cardcontrol.CardReasonOrClaimOptionClickListener;

import com.velrotro.android.R;
import insurance.model.InsuranceQuestionItem;
import insurance.model.QuestionOption;
import insurance.model.ClaimRecord;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import formutils.FormUtils;
import com.velrotro.android.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;

/**
 * Builds a claim or policy form from the field definitions in the static sections list and keeps
 * one ClaimRecord per field in the static formValues list. Both lists are shared by every
 * instance, so only one form's data can be held at a time; formMode is static too and must be set
 * before onActivityCreated runs.
 */
public class InsuranceFormFragment extends Fragment implements LoaderManager.LoaderCallbacks {
   /**
    * Static, so the most recent document path outlives the instance that stored it;
    * onDocumentSelected overwrites it on every call, whatever row the path belongs to.
    */
   public static String lastUploadPath = "";
   public LinearLayout fieldContainer;
   /**
    * onActivityCreated reads arguments only for values 1, 2 and 3, each with its own set of keys;
    * any other value reads no arguments and only the profile values are filled.
    */
   public static int formMode = 0;
   public RelativeLayout submitLayout;
   public String productId;
   /**
    * Profile values used to pre-fill matching text and number rows. They start as empty strings,
    * so a row keeps an empty value when no saved value or name part is found.
    */
   public String firstName = "";
   public String lastName = "";
   public String email = "";
   public String kraPin = "";
   public String idNumber = "";
   /**
    * Each vehicle and product value below is filled from fragment arguments in onActivityCreated,
    * depending on formMode, before any rows are built. Values not read for the current mode stay
    * null, or empty for the vehicle fields the constructor sets.
    */
   public String registration;
   public String description;
   public String duration;
   public String vehiclePrice;
   public String vehicleExpiry;
   public String name;
   public String vehicleMake;
   public String vehicleModel;
   public String vehicleUsage;
   public String vehicleValue;
   public String manufactureYear;
   public String productName;
   public String productType;
   public String productDescription;
   public String price;
   public String provider;
   public String agreementId;
   public String claimTypeId;
   public Typeface montserratFont;
   /**
    * Field definitions for the form being shown, indexed by position. addFieldView,
    * populateSpinner and onActivityCreated all read it by the same index, so its order is the order of the rows on
    * screen.
    */
   public static final ArrayList sections = new ArrayList();
   public MyApplication application;
   /**
    * Content URI returned by the gallery chooser; onCreateLoader queries it, so it must be set
    * before the loader is restarted.
    */
   public Uri imageUri;
   public int currentIndex;
   /**
    * Set once a gallery result has been turned into a path and cleared before each new load, so a
    * repeated onLoadFinished for the same pick is ignored.
    */
   public boolean pickerHandled = false;
   /**
    * Single column asked for by the CursorLoader; it is the same _data column that
    * resolveImagePath reads.
    */
   public static final String[] DATA_PROJECTION = new String[]{"_data"};
   /**
    * Dismissed by launchGalleryPicker before the chooser starts, so it must be non-null by then.
    */
   public AlertDialog sourceDialog;
   /**
    * Path of the last captured or picked image. It stays empty until a camera file is created or a
    * gallery pick resolves, and the request 2 branch of onActivityResult checks that it is
    * non-empty.
    */
   public String cameraPhotoPath = "";
   public Timer timer = new Timer();
   /**
    * Parallel to sections: position i holds the record for the field at sections index i, so
    * set(i, ...) needs the slot that onActivityCreated adds before it builds row i.
    */
   public static final ArrayList formValues = new ArrayList();
   /**
    * TextView that onDocumentSelected marks after storing a path. If it is null, the record is
    * still stored, and the resulting exception is caught there.
    */
   public TextView uploadStatus;
   /**
    * sectionId, fieldIndex, fieldKey and fieldType describe the row a pending document belongs to.
    * onDocumentSelected copies them into the record, and launchCamera uses fieldType as the temp
    * file prefix.
    */
   public String fieldKey;
   public int docIndex;
   public int fieldIndex;
   public String sectionId;
   public String fieldType;
   public int fileIndex;
   /**
    * Opened in onActivityCreated. The user email, tax PIN and ID number are read from it, and
    * onActivityResult also reads a camera path key from it.
    */
   public SharedPreferences prefs;
   /**
    * Refilled on every populateSpinner call on this instance; entries from earlier calls are
    * dropped.
    */
   public final ArrayList spinnerOptions;
   public String vehicleModelName;
   public String vehicleMakeName;
   public String vehicleTonnage;
   public String vehicleAge;
   public String numberPassengers;
   public String claimReference;
   public String policyReference;
   /** The answers SubmitClickListener collects: the plain ones and the file uploads, as JSON. */
   public String normalQuestions;
   public String imageQuestions;

   /**
    * Starts the vehicle strings as empty so rows built for them never show null when formMode is
    * not 2 or an argument is missing.
    */
   public InsuranceFormFragment() {
      this.spinnerOptions = new ArrayList();
      this.vehicleModelName = "";
      this.vehicleMakeName = "";
      this.vehicleTonnage = "";
      this.vehicleAge = "";
      this.numberPassengers = "";
   }

   /**
    * Inflates one row for fields[position], reveals the sub-layout for its type and appends the
    * row to fieldContainer. The row is appended only when the labelled block ends normally: on a
    * caught exception the method returns before adding it. For known keys it writes a pre-filled
    * record into formValues at the same position, so formValues must already hold that slot.
    */
   public final void addFieldView(ArrayList fields, int position) {
      View itemView = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_insurance_form_item_view, this.fieldContainer, false);

      // A break out of this block skips all type handling and goes straight to adding the row, so
      // an untyped field still takes a place on screen.
      fieldViews: {
         LinearLayout textLayout;
         TextView textLabel;
         EditText textInput;
         LinearLayout dateLayout;
         TextView dateLabel;
         TextView dateValue;
         LinearLayout listLayout;
         TextView listLabel;
         Spinner spinner;
         RelativeLayout spinnerLayout;
         TextView listValue;
         LinearLayout uploadLayout;
         TextView uploadHint;
         TextView uploadLabel;
         LinearLayout numberLayout;
         LinearLayout radioLayout;
         TextView prefixLabel;
         CheckBox firstOption;
         CheckBox secondOption;
         LinearLayout messageLayout;
         TextView messageText;
         TextView messageTitle;
         CheckBox messageBox;
         TextView numberLabel;
         EditText numberInput;
         boolean isText;
         try {
            textLayout = (LinearLayout)itemView.findViewById(R.id.view_text_layout);
            textLabel = (TextView)itemView.findViewById(R.id.text_label);
            textInput = (EditText)itemView.findViewById(R.id.text_input);
            dateLayout = (LinearLayout)itemView.findViewById(R.id.view_date_layout);
            dateLabel = (TextView)itemView.findViewById(R.id.view_date_label);
            dateValue = (TextView)itemView.findViewById(R.id.date_value);
            listLayout = (LinearLayout)itemView.findViewById(R.id.list_layout);
            listLabel = (TextView)itemView.findViewById(R.id.list_label);
            spinner = (Spinner)itemView.findViewById(R.id.view_insurance_form_item_view_spinner);
            spinnerLayout = (RelativeLayout)itemView.findViewById(R.id.view_spinner_layout);
            listValue = (TextView)itemView.findViewById(R.id.list_value);
            uploadLayout = (LinearLayout)itemView.findViewById(R.id.upload_layout);
            uploadHint = (TextView)itemView.findViewById(R.id.upload_hint);
            uploadLabel = (TextView)itemView.findViewById(R.id.upload_label);
            numberLayout = (LinearLayout)itemView.findViewById(R.id.number_layout);
            radioLayout = (LinearLayout)itemView.findViewById(R.id.radio_layout);
            prefixLabel = (TextView)itemView.findViewById(R.id.prefix_label);
            firstOption = (CheckBox)itemView.findViewById(R.id.first_option);
            secondOption = (CheckBox)itemView.findViewById(R.id.second_option);
            messageLayout = (LinearLayout)itemView.findViewById(R.id.message_layout);
            messageText = (TextView)itemView.findViewById(R.id.view_message_text);
            messageTitle = (TextView)itemView.findViewById(R.id.message_title);
            messageBox = (CheckBox)itemView.findViewById(R.id.message_box);
            numberLabel = (TextView)itemView.findViewById(R.id.number_label);
            numberInput = (EditText)itemView.findViewById(R.id.number_input);
            // a field without a type is added as an empty row
            if (((InsuranceQuestionItem)fields.get(position)).getType() == null) {
               break fieldViews;
            }

            // Computed inside the try so that a null fields entry or an index out of range is
            // caught here and the row is skipped.
            isText = ((InsuranceQuestionItem)fields.get(position)).getType().equals("text");
         } catch (Exception e) {
            // Any failure while looking up views or reading the type drops this row and adds
            // nothing to the container.
            e.toString();
            e.printStackTrace();
            return;
         }

         // Alias of the static list; every set below replaces the placeholder record that
         // onActivityCreated created at this position.
         ArrayList values = formValues;
         try {
            if (isText) {
               // Each type shows only its own sub-layout.
               textLayout.setVisibility(View.VISIBLE);
               textLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               textInput.setHint(((InsuranceQuestionItem)fields.get(position)).getHint());
               textLayout.setOnClickListener(new KeyboardOpenClickListener(this, textInput, 4));
               // Each pre-filled key sets the text first and then records the trimmed text, so the
               // stored value matches what the user sees. For example, a saved first name of " Ann
               // " is shown as entered and stored as "Ann".
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("first_name")) {
                  textInput.setText(this.firstName);
                  String value = textInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("last_name")) {
                  textInput.setText(this.lastName);
                  String value = textInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("email")) {
                  textInput.setText(this.email);
                  String value = textInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               // Either key name takes the same saved tax PIN value.
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("pin_number") || ((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("kra_pin")) {
                  textInput.setText(this.kraPin);
                  String value = textInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("vehicle_reg_number")) {
                  textInput.setText(this.registration);
                  String value = textInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               // These are attached after any pre-fill, so setting the text above does not reach
               // this row's own watcher.
               textInput.setOnFocusChangeListener(new AnswerFocusListener(this, textInput, fields, position, 4));
               textInput.addTextChangedListener(new AnswerTextWatcher(this, textInput, fields, position, 4));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("list")) {
               listLayout.setVisibility(View.VISIBLE);
               listLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               // Vehicle brand, model and year come from the arguments in formMode 2. For these
               // keys the spinner is hidden, a read-only label shows the value
               // and the row is disabled.
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("vehicle_brand")) {
                  spinnerLayout.setVisibility(View.GONE);
                  listValue.setVisibility(View.VISIBLE);
                  listLayout.setEnabled(false);
                  listValue.setText(this.vehicleMakeName);
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(this.vehicleMakeName);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("vehicle_model")) {
                  spinnerLayout.setVisibility(View.GONE);
                  listValue.setVisibility(View.VISIBLE);
                  listLayout.setEnabled(false);
                  listValue.setText(this.vehicleModelName);
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(this.vehicleModelName);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("manufacture_year")) {
                  spinnerLayout.setVisibility(View.GONE);
                  listValue.setVisibility(View.VISIBLE);
                  listLayout.setEnabled(false);
                  listValue.setText(this.manufactureYear);
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(this.manufactureYear);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               // The label and the whole row both open the same spinner; the last argument differs
               // between the two listeners.
               listLabel.setOnClickListener(new SpinnerClickListener(this, spinner, fields, position, 0));
               listLayout.setOnClickListener(new SpinnerClickListener(this, spinner, fields, position, 1));
               // The selection listener is given the position and the fields list, so a choice can
               // be written back for this row.
               spinner.setOnItemSelectedListener(new ClaimSelectionListener(this, position, fields));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("date")) {
               dateLayout.setVisibility(View.VISIBLE);
               dateLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               dateValue.setText(((InsuranceQuestionItem)fields.get(position)).getHint());
               // The date row shows the hint until a date is picked; its listener gets the value
               // view to update, the position and the fields list.
               dateLayout.setOnClickListener(new ClaimActionListener(this, dateValue, position, fields));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("file_upload")) {
               uploadHint.setText(((InsuranceQuestionItem)fields.get(position)).getHint());
               uploadLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               uploadLayout.setVisibility(View.VISIBLE);
               // This listener takes the arguments in a different order from the date one: the
               // hint view comes first, then the fields list and the position.
               uploadLayout.setOnClickListener(new ClaimActionListener(this, uploadHint, fields, position));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("number")) {
               numberLayout.setVisibility(View.VISIBLE);
               numberLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               numberInput.setHint(((InsuranceQuestionItem)fields.get(position)).getHint());
               numberLayout.setOnClickListener(new KeyboardOpenClickListener(this, numberInput, 0));
               // For the ID number key the saved ID number is shown and its trimmed text is
               // stored.
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("id_number")) {
                  numberInput.setText(this.idNumber);
                  String value = numberInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("vehicle_value")) {
                  // The shown text gets a currency prefix and a formatted amount, but the record
                  // keeps the raw vehicleValue. For example, the text might read "KES 1,500,000"
                  // while the stored value is "1500000".
                  numberInput.setText("KES " + AppUtils.formatAmount(this.vehicleValue));
                  numberInput.getText().toString();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(this.vehicleValue);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("passengers_number")) {
                  numberInput.setText(this.numberPassengers);
                  String value = numberInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("vehicle_age")) {
                  numberInput.setText(this.vehicleAge);
                  String value = numberInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("tonnage")) {
                  // The shown text adds a unit suffix; the record stores only vehicleTonnage, so
                  // "3" is stored while "3 Tonnes" is shown.
                  numberInput.setText(this.vehicleTonnage + " Tonnes");
                  numberInput.getText().toString();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(this.vehicleTonnage);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               // Runs for the same key as the earlier id_number check, again writing the trimmed
               // saved ID number to the same slot.
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("id_number")) {
                  numberInput.setText(this.idNumber);
                  String value = numberInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               numberInput.setOnFocusChangeListener(new AnswerFocusListener(this, numberInput, fields, position, 0));
               numberInput.addTextChangedListener(new AnswerTextWatcher(this, numberInput, fields, position, 0));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("phone_with_country")) {
               numberLayout.setVisibility(View.VISIBLE);
               // Both the prefix label and the number label show the field label for this type.
               prefixLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               numberLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               numberInput.setHint(((InsuranceQuestionItem)fields.get(position)).getHint());
               numberLayout.setOnClickListener(new KeyboardOpenClickListener(this, numberInput, 1));
               if (((InsuranceQuestionItem)fields.get(position)).getKey().equalsIgnoreCase("phone_number")) {
                  // Pre-filled from the application settings' account number rather than from
                  // preferences.
                  numberInput.setText(this.application.getSettings().accountNumber);
                  String value = numberInput.getText().toString().trim();
                  ClaimRecord record = new ClaimRecord();
                  record.setId(((InsuranceQuestionItem)fields.get(position)).getId());
                  record.setIndex(String.valueOf(position));
                  record.setKey(((InsuranceQuestionItem)fields.get(position)).getKey());
                  record.setValue(value);
                  record.setType(((InsuranceQuestionItem)fields.get(position)).getType());
                  values.set(position, record);
               }

               numberInput.setOnFocusChangeListener(new AnswerFocusListener(this, numberInput, fields, position, 1));
               numberInput.addTextChangedListener(new AnswerTextWatcher(this, numberInput, fields, position, 1));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("radio")) {
               radioLayout.setVisibility(View.VISIBLE);
               // Radio rows take their two choices from the field's options list; bindRadioOptions
               // reads indexes 0 and 1.
               this.bindRadioOptions(position, ((InsuranceQuestionItem)fields.get(position)).options, firstOption, secondOption);
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("money")) {
               numberLayout.setVisibility(View.VISIBLE);
               prefixLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               numberLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               numberInput.setHint(((InsuranceQuestionItem)fields.get(position)).getHint());
               // Money rows have no pre-filled value; their record stays the blank placeholder
               // until a listener stores an answer.
               numberLayout.setOnClickListener(new KeyboardOpenClickListener(this, numberInput, 2));
               numberInput.setOnFocusChangeListener(new AnswerFocusListener(this, numberInput, fields, position, 2));
               numberInput.addTextChangedListener(new AnswerTextWatcher(this, numberInput, fields, position, 2));
            } else if (((InsuranceQuestionItem)fields.get(position)).getType().equals("message")) {
               messageLayout.setVisibility(View.VISIBLE);
               messageTitle.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               messageText.setText(((InsuranceQuestionItem)fields.get(position)).getHint());
               messageBox.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               // The checkbox repeats the field label, and its click listener gets the box, the
               // fields list and the position.
               messageBox.setOnClickListener(new CardReasonOrClaimOptionClickListener(this, messageBox, fields, position, 1));
            } else {
               // Any type not matched above, including a plain typed field with an unknown name,
               // is shown as a text row with no pre-fill.
               textLayout.setVisibility(View.VISIBLE);
               textLabel.setText(((InsuranceQuestionItem)fields.get(position)).getLabel());
               textInput.setHint(((InsuranceQuestionItem)fields.get(position)).getHint());
               textLayout.setOnClickListener(new KeyboardOpenClickListener(this, textInput, 3));
               textInput.setOnFocusChangeListener(new AnswerFocusListener(this, textInput, fields, position, 3));
               textInput.addTextChangedListener(new AnswerTextWatcher(this, textInput, fields, position, 3));
            }
         } catch (Exception e) {
            e.toString();
            e.printStackTrace();
            return;
         }
      }

      try {
         // Reached after a normal end of the labelled block, including the untyped-field break.
         this.fieldContainer.addView(itemView);
      } catch (Exception e) {
         e.toString();
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds the spinner's entries from the options of sections[position], with a placeholder
    * first. It uses the fragment's shared spinnerOptions list, so any adapter built by an earlier
    * call now sees the new entries.
    */
   public static void populateSpinner(InsuranceFormFragment fragment, Spinner spinner, int position) {
      ArrayList options = fragment.spinnerOptions;
      options.clear();
      // The placeholder entry sits at adapter index 0, so real options start at adapter index 1.
      HashMap placeholder = DialogHelper.newMap("1", "1", "2", "Choose Option");
      placeholder.put("3", "0");
      options.add(placeholder);
      // Reads the static sections list rather than a fields list passed in, so position must index
      // sections.
      ArrayList choices = ((InsuranceQuestionItem)sections.get(position)).options;

      // The position parameter is reused as the loop counter once the options list has been
      // fetched.
      for(position = 0; position < choices.size(); ++position) {
         HashMap option = DialogHelper.newMap("1", "1");
         option.put("2", ((QuestionOption)choices.get(position)).label.toUpperCase());
         option.put("4", ((QuestionOption)choices.get(position)).optionValue);
         // Key 3 stores the loop index minus one: the first option gets "-1", the second "0", the
         // third "1", while the placeholder holds "0".
         option.put("3", String.valueOf(position - 1));
         options.add(option);
      }

      // The adapter is built on the same list object, so later clear and add calls on
      // spinnerOptions change what it shows.
      FontListAdapter adapter = new FontListAdapter(fragment.getActivity(), options, R.color.dropdown_text_dark, R.color.dropdown_background_insurance, 0);
      spinner.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Needs at least two options. With fewer, get(1) throws, and the catch in addFieldView drops
    * the whole row.
    */
   public final void bindRadioOptions(int position, ArrayList options, CheckBox firstOption, CheckBox secondOption) {
      firstOption.setText(((QuestionOption)options.get(0)).label);
      secondOption.setText(((QuestionOption)options.get(1)).label);
      // Each listener gets the other box as well, so a click on one can act on its partner; the
      // last argument gives the option index.
      firstOption.setOnClickListener(new OptionCheckListener(this, firstOption, secondOption, position, options, 0));
      secondOption.setOnClickListener(new OptionCheckListener(this, secondOption, firstOption, position, options, 1));
   }

   /**
    * Writes the photo to a temp file in the app's external pictures directory and asks the camera
    * to save there. Only the path is kept, because onActivityResult reads cameraPhotoPath for
    * request 100 instead of the returned intent.
    */
   public final void launchCamera() {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // When no app can take the capture intent, nothing happens and no file is created.
      if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
         File photoFile = null;
         try {
            // The file name starts with fieldType and ends in .jpg; createTempFile adds a unique
            // part between them.
            photoFile = File.createTempFile(this.fieldType, ".jpg", this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            this.cameraPhotoPath = photoFile.getPath();
         } catch (IOException e) {
            // without a file the camera is not started
         }

         Objects.toString(photoFile);
         if (photoFile != null) {
            // FileProvider gives the camera app a content URI for the private file; the authority
            // string must match a provider declared by the app, or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(this.application, "com.velrotro.android.provider", photoFile);
            intent.putExtra("output", photoUri);
            // Request code 100 is the one onActivityResult treats as a camera result.
            this.startActivityForResult(intent, 100);
         }

      }
   }

   /**
    * Opens a system chooser for any image type; the result comes back to onActivityResult under
    * request code 1.
    */
   public final void launchGalleryPicker() {
      this.sourceDialog.dismiss();
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction("android.intent.action.GET_CONTENT");
      StringBuilder title = new StringBuilder();
      this.startActivityForResult(Intent.createChooser(intent, title.append("").append("Pick a source").toString()), 1);
   }

   /**
    * Stores a picked or captured file path as the answer for the row named by sectionId,
    * fieldIndex, fieldKey and fieldType. Those fields must describe the target row before the
    * picker or camera is started.
    */
   public final void onDocumentSelected(String path) {
      try {
         lastUploadPath = path;
         String id = this.sectionId;
         int index = this.fieldIndex;
         ClaimRecord record = new ClaimRecord();
         record.questionId = id;
         record.position = String.valueOf(index);
         record.template = this.fieldKey;
         record.answer = lastUploadPath;
         record.key = this.fieldType;
         // Replaces the record at fieldIndex. An index outside formValues throws, and the catch
         // leaves both the list and the status text unchanged.
         formValues.set(this.fieldIndex, record);
         // Runs after the record is stored, so a failure here does not undo the answer.
         this.uploadStatus.setText("Document Uploaded");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Needs the views from onCreateView and a formMode set in advance. Every run clears formValues
    * and fieldContainer and rebuilds all rows from sections, so calling it again does not
    * duplicate rows.
    */
   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
      montserratFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
      this.application = (MyApplication)this.getActivity().getApplication();
      // The preferences file is opened in private mode; the three profile values default to empty
      // when no value is saved.
      this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
      this.prefs.edit();
      this.email = this.prefs.getString("PS_USER_INSURANCE_EMAIL", "");
      this.kraPin = this.prefs.getString("PS_USER_KRA_PIN", "");
      this.idNumber = this.prefs.getString("PS_USER_ID_NUMBER", "");
      // The customer name comes from the application settings and is split below into first and
      // last name.
      String fullName = this.application.settings.customerName;

      try {
         // Splits on runs of whitespace, for example "Jane  Doe Smith" gives "Jane" and "Smith". A
         // single-word name sets firstName and then throws on index 1, so lastName keeps its
         // previous value; a null name leaves both unchanged.
         String[] nameParts = fullName.trim().split("\\s+");
         this.firstName = nameParts[0];
         this.lastName = nameParts[Math.max(1, nameParts.length - 1)];
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Modes 1 and 2 both set productId and duration from arguments; only mode 2 fills the
      // vehicle values that addFieldView pre-fills.
      if (formMode == 1) {
         this.productId = FormUtils.getArgument(this, "productID");
         this.productType = FormUtils.getArgument(this, "productType");
         this.productDescription = FormUtils.getArgument(this, "productDescription");
         this.provider = FormUtils.getArgument(this, "provider");
         this.price = FormUtils.getArgument(this, "price");
         this.productName = FormUtils.getArgument(this, "productName");
         this.duration = FormUtils.getArgument(this, "duration");
      } else if (formMode == 2) {
         this.productId = FormUtils.getArgument(this, "productID");
         this.vehicleMake = FormUtils.getArgument(this, "vehicleMake");
         this.vehicleModel = FormUtils.getArgument(this, "vehicleModel");
         this.registration = FormUtils.getArgument(this, "registration");
         this.vehicleUsage = FormUtils.getArgument(this, "vehicleUsage");
         this.vehicleExpiry = FormUtils.getArgument(this, "vehicleExpiry");
         this.vehiclePrice = FormUtils.getArgument(this, "price");
         this.manufactureYear = FormUtils.getArgument(this, "yom");
         this.vehicleValue = FormUtils.getArgument(this, "vehicleValue");
         this.description = FormUtils.getArgument(this, "description");
         this.duration = FormUtils.getArgument(this, "duration");
         this.provider = FormUtils.getArgument(this, "provider");
         this.name = FormUtils.getArgument(this, "name");
         this.vehicleModelName = FormUtils.getArgument(this, "vehicleModelName");
         this.vehicleMakeName = FormUtils.getArgument(this, "vehicleMakeName");
         this.vehicleAge = FormUtils.getArgument(this, "vehicleAge");
         this.numberPassengers = FormUtils.getArgument(this, "numberPassengers");
         this.vehicleTonnage = FormUtils.getArgument(this, "vehicleTonnage");
      } else if (formMode == 3) {
         this.agreementId = FormUtils.getArgument(this, "agreementId");
         this.claimTypeId = FormUtils.getArgument(this, "claimTypeId");
      }

      // formValues is cleared before rows are rebuilt so its positions line up with sections
      // again.
      ArrayList values = formValues;
      values.clear();

      try {
         // Rows from an earlier build are removed so the container holds only this build's rows.
         this.fieldContainer.removeAllViews();

         for(int position = 0; position < sections.size(); ++position) {
            // The blank record is added before addFieldView, so that method's set(position, ...)
            // finds an existing slot instead of throwing.
            ClaimRecord record = new ClaimRecord();
            record.questionId = ((InsuranceQuestionItem)sections.get(position)).questionId;
            record.key = ((InsuranceQuestionItem)sections.get(position)).key;
            record.position = String.valueOf(position);
            record.template = ((InsuranceQuestionItem)sections.get(position)).template;
            record.answer = "";
            values.add(record);
            this.addFieldView(sections, position);
         }

         sections.toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The submit listener is attached even when building the rows failed.
      this.submitLayout.setOnClickListener(new SubmitClickListener(this, 0));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      group = (ViewGroup)inflater.inflate(R.layout.fragment_insurance_form, group, false);
      this.submitLayout = (RelativeLayout)group.findViewById(R.id.submit_layout);
      this.fieldContainer = (LinearLayout)group.findViewById(R.id.field_container);
      return (View)group;
   }

   @Override
   public final Loader onCreateLoader(int id, Bundle args) {
      return new CursorLoader(this.getActivity(), this.imageUri, DATA_PROJECTION, (String)null, (String[])null, null);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 1 is the gallery chooser, 100 the camera; a
      // cancelled pick is silent while any other code shows an error.
      if (requestCode == 1) {
         if (resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            // Cleared before the restart so the new load's first result is processed.
            this.pickerHandled = false;
            // restartLoader drops any earlier load and queries the new URI; the id 1 here is the
            // one onLoadFinished checks.
            LoaderManager.getInstance(this.getActivity()).restartLoader(1, null, this);
         } else if (resultCode != Activity.RESULT_CANCELED) {
            Toast.makeText(this.getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
         }
      } else if (requestCode != 2) {
         // The saved camera path is recorded only when the capture succeeded.
         if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.onDocumentSelected(this.cameraPhotoPath);
         }
      } else if (resultCode == Activity.RESULT_OK) {
         try {
            this.prefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
            if (!this.cameraPhotoPath.equals("")) {
               this.onDocumentSelected(this.cameraPhotoPath);
            }
         } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            Toast.makeText(this.getActivity(), "An error occurred", Toast.LENGTH_LONG).show();
         }
      }

   }

   @Override
   public final void onLoadFinished(Loader loader, Object data) {
      Cursor cursor = (Cursor)data;
      if (loader.getId() != 1) {
         return;
      }
      // LoaderManager can deliver the same result more than once, for example after a
      // configuration change, so a pick is stored only once.
      if (this.pickerHandled) {
         return;
      }
      this.pickerHandled = true;
      String imagePath = null;
      try {
         // With a cursor, the path comes from resolveImagePath; without one, the raw URI path is
         // used. Both routes store the path through onDocumentSelected and show a message when the
         // path is null.
         if (cursor != null) {

            imagePath = resolveImagePath(imageUri);

            if (imagePath == null) {
               Toast.makeText(this.getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
               return;
            }
            cameraPhotoPath =imagePath;
            onDocumentSelected(imagePath);
         }
         else {
            imagePath = imageUri.getPath();

            if (imagePath == null) {
               Toast.makeText(this.getActivity(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
               return;
            }
            cameraPhotoPath =imagePath;
            onDocumentSelected(imagePath);
         }

      } catch (Exception ex1) {
         Toast.makeText(this.getActivity(),"Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
         ex1.getMessage();
         ex1.toString();
      }
   }

   /**
    * Maps a URI to a file path through its _data column. A document URI is looked up in the
    * MediaStore images table by its id; any other URI is queried directly, falling back to the URI
    * path when no cursor comes back. Returns null for a null URI or a document id with no image
    * row.
    */
   public final String resolveImagePath(Uri uri) {
      String[] selectionArgs;
      String documentId;
      try {
         selectionArgs = new String[1];
         // getDocumentId throws for a URI that is not a documents-provider URI, which sends
         // control to the fallback below.
         documentId = DocumentsContract.getDocumentId(uri);
      } catch (Exception e) {
         // not a document URI: read the _data column of the URI itself
         String path;
         if (uri == null) {
            path = null;
         } else {
            String[] projection = new String[]{"_data"};
            Cursor cursor = this.getActivity().getContentResolver().query(uri, projection, null, null, null);
            // The URI path is the result when the query returns no cursor.
            path = uri.getPath();
            if (cursor != null) {
               int columnIndex = cursor.getColumnIndexOrThrow("_data");
               cursor.moveToFirst();
               path = cursor.getString(columnIndex);
               cursor.close();
            }
         }
         return path;
      }

      // A media document id has the form type:number; for "image:42" this takes "42" as the row
      // id.
      selectionArgs[0] = documentId.split(":")[1];
      String[] projection = new String[]{"_data"};
      // Looks up the image row by _id in the external images table.
      Cursor cursor = this.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", selectionArgs, null);
      int columnIndex = cursor.getColumnIndex(projection[0]);
      // Null is returned when no image row has that id.
      String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
      cursor.close();
      return path;
   }

   @Override
   public final void onLoaderReset(Loader loader) {
   }

}
