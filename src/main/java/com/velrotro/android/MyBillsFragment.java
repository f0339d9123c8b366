/*
 * Shows saved biller accounts in a searchable list and opens the edit and delete dialogs for one
 * record. Two static lists are shared by every instance: filteredBillers is the list the adapter
 * displays, and allBillers is a full copy taken from it in onActivityCreated. A search rebuilds
 * filteredBillers in place from allBillers and tells the adapter to redraw, and onDestroyView puts
 * the full list back so the next instance copies every record. The views must be looked up in
 * onCreateView before onActivityCreated builds the adapter and listeners, and onStart redraws once
 * when the static refreshNeeded flag is set.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class MyBillsFragment extends Fragment {
   /**
    * Checked and cleared in onStart, which then redraws the list once; being static, one flag
    * serves every instance.
    */
   public static boolean refreshNeeded;
   /** Read (not used) by the screens that start the biller flow. */
   public static boolean enabled;
   /** Read (not used) by the biller loader. */
   public static boolean loaded;
   public ListView listView;
   public BillAccountListAdapter adapter;
   /**
    * US number format with ',' as grouping separator, handed to the list adapter.
    */
   public DecimalFormat amountFormat;
   public EditText searchField;
   /**
    * Full set of records that filterBillers searches, refilled from filteredBillers each time
    * onActivityCreated runs.
    */
   public static final ArrayList allBillers;
   /**
    * The adapter's own backing list. It is changed in place and never replaced, so the adapter
    * keeps seeing every change.
    */
   public static final ArrayList filteredBillers;
   public Typeface lightTypeface;
   public Typeface regularTypeface;
   public MyApplication app;
   /**
    * editDialog and deleteDialog hold the latest dialog that showEditDialog and showDeleteDialog
    * built.
    */
   public AlertDialog editDialog;
   public AlertDialog deleteDialog;
   public AlertDialog pendingDialog;
   public ImageView clearButton;
   public ImageView filterIcon;

   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated with attachToRoot false because the fragment's container attaches the returned
      // view.
      View view = (ViewGroup)inflater.inflate(R.layout.list_structure, container, false);
      this.listView = (ListView)view.findViewById(android.R.id.list);
      this.searchField = (EditText)view.findViewById(R.id.search_view);
      this.clearButton = (ImageView)view.findViewById(R.id.clear_button);
      this.filterIcon = (ImageView)view.findViewById(R.id.filter);
      RelativeLayout header = (RelativeLayout)view.findViewById(R.id.custom_header);
      return view;
   }

   public final void onStart() {
      super.onStart();
      // app is also set in onActivityCreated; this covers a start where it is still null.
      if(this.app == null) {
         this.app = (MyApplication)getActivity().getApplication();
      }

      if(refreshNeeded) {
         refreshNeeded = false;
         // The adapter is made in onActivityCreated, which runs before onStart, so it exists here.
         this.adapter.notifyDataSetChanged();
      }

   }

   public final void filterBillers(String query) {
      // Clearing first keeps earlier matches and duplicates out of the result, and the adapter
      // picks up the change through notifyDataSetChanged at the end.
      filteredBillers.clear();
      // A null or empty query puts back every record and shows the list.
      if(query != null && !query.equals("")) {
         Iterator iterator = allBillers.iterator();

         while(iterator.hasNext()) {
            // The query "WAT", for example, matches a description "Water Bill" because both sides
            // are lower-cased.
            SavedAccountRecord record = (SavedAccountRecord)iterator.next();
            // A record matches when the query appears in its lower-cased status label, status
            // code, key or description. The query is lower-cased too, so case does not matter.
            if(record.status.type.toLowerCase().contains(query.toLowerCase()) || record.status.name.toLowerCase().contains(query.toLowerCase()) || record.key.toLowerCase().contains(query.toLowerCase()) || record.description.toLowerCase().contains(query.toLowerCase())) {
               filteredBillers.add(record);
            }
         }

         // With no match the list is hidden rather than shown empty.
         if(filteredBillers.isEmpty()) {
            this.listView.setVisibility(View.GONE);
         } else {
            this.listView.setVisibility(View.VISIBLE);
         }
      } else {
         filteredBillers.addAll(allBillers);
         this.listView.setVisibility(View.VISIBLE);
      }

      this.adapter.notifyDataSetChanged();
   }

   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Both fonts come from the app's assets, so the activity must be attached by now.
      this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
      this.regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
      this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
      this.amountFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
      // getDecimalFormatSymbols returns a copy, so the changed separator takes effect only once
      // the symbols are set back.
      DecimalFormatSymbols symbols = this.amountFormat.getDecimalFormatSymbols();
      symbols.setGroupingSeparator(',');
      this.amountFormat.setDecimalFormatSymbols(symbols);
      this.app = (MyApplication)this.getActivity().getApplication();
      // allBillers becomes a snapshot of whatever filteredBillers holds, while the adapter gets
      // filteredBillers itself, so filtering changes what it shows.
      allBillers.clear();
      allBillers.addAll(filteredBillers);
      BillAccountListAdapter listAdapter = new BillAccountListAdapter(this, this.app, filteredBillers, this.amountFormat);
      this.adapter = listAdapter;
      this.listView.setAdapter(listAdapter);
      this.searchField.setHint("SEARCH BILLER");
      // The search watcher and the clear button listener each get this fragment and an action
      // index.
      IndexedTextWatcher searchWatcher = new IndexedTextWatcher(2, this);
      this.searchField.addTextChangedListener(searchWatcher);
      DialogActionListener clearAction = new DialogActionListener(this, 1);
      this.clearButton.setOnClickListener(clearAction);
   }

   public final void onDestroyView() {
      // A search leaves filteredBillers holding only the matches, so the full list is put back
      // before the next instance copies it into allBillers.
      if(this.searchField.getText().length() > 0) {
         filteredBillers.clear();
         filteredBillers.addAll(allBillers);
      }

      super.onDestroyView();
   }

   /**
    * Attaches an empty argument bundle.
    */
   public static MyBillsFragment newInstance() {
      MyBillsFragment fragment = new MyBillsFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   public final void showEditDialog(SavedAccountRecord record) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      LayoutInflater inflater = this.getActivity().getLayoutInflater();
      // Inflated without a parent, and the dialog takes the view through setView.
      View editBillerLayout = inflater.inflate(R.layout.add_biller_layout, (ViewGroup)null);
      View v = editBillerLayout;
      TextView titleText = (TextView)v.findViewById(R.id.title);
      TextView keyLabel = (TextView)v.findViewById(R.id.key_label);
      TextView descriptionLabel = (TextView)v.findViewById(R.id.description_label);
      TextView amountHint = (TextView)v.findViewById(R.id.amount_hint);
      TextView preferredAmountLabel = (TextView)v.findViewById(R.id.preferred_amount_label);
      TextView amountInWords = (TextView)v.findViewById(R.id.amount_in_words);
      EditText keyField = (EditText)v.findViewById(R.id.key_value);
      EditText descriptionField = (EditText)v.findViewById(R.id.description_value);
      EditText preferredAmountField = (EditText)v.findViewById(R.id.preferred_amount);
      TextView submitButton = (TextView)v.findViewById(R.id.ok_button);
      TextView cancelButton = (TextView)v.findViewById(R.id.cancel_button);
      titleText.setText("Edit");
      submitButton.setText("SAVE");
      cancelButton.setText("CANCEL");
      titleText.setTypeface(this.regularTypeface);
      keyLabel.setTypeface(this.lightTypeface);
      descriptionLabel.setTypeface(this.lightTypeface);
      amountHint.setTypeface(this.lightTypeface);
      preferredAmountLabel.setTypeface(this.lightTypeface);
      submitButton.setTypeface(this.regularTypeface);
      cancelButton.setTypeface(this.regularTypeface);
      keyField.setText(record.key);
      String description = record.description;
      // The description is filled in only when it is neither empty nor the literal text "null";
      // otherwise the field keeps its inflated content.
      if (!description.equals("")) {
         description = record.description;
         if (!description.equals("null")) {
            descriptionField.setText(record.description);
         }
      }

      int kind = record.kind;
      // Only a positive kind is shown, e.g. 15 goes into the field as "15" and its text form from
      // AppUtils.ordinalSuffix into amountInWords; zero or less leaves both as inflated.
      if (kind > 0) {
         preferredAmountField.setText(String.valueOf(kind));
         amountInWords.setText(AppUtils.ordinalSuffix(record.kind));
      }

      builder.setView(v);
      this.editDialog = builder.create();
      // The dialog is centered in the window.
      Window window = this.editDialog.getWindow();
      WindowManager.LayoutParams attributes = this.editDialog.getWindow().getAttributes();
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
      // The screen behind the dialog is not dimmed.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      // Back or a touch outside closes the dialog without saving.
      this.editDialog.setCancelable(true);
      this.editDialog.setCanceledOnTouchOutside(true);
      // The submit listener gets the three fields, the record and action index 1.
      FormSubmitListener submitListener = new FormSubmitListener(this, keyField, descriptionField, preferredAmountField, record, 1);
      submitButton.setOnClickListener(submitListener);
      DialogActionListener cancelAction = new DialogActionListener(this, 2);
      cancelButton.setOnClickListener(cancelAction);
      this.editDialog.show();
      // The watchers are added after the fields are filled in and the dialog is shown, so filling
      // them fires none of the watchers.
      BackgroundResetWatcher keyWatcher = new BackgroundResetWatcher(keyField, 0);
      keyField.addTextChangedListener(keyWatcher);
      BackgroundResetWatcher descriptionWatcher = new BackgroundResetWatcher(descriptionField, 1);
      descriptionField.addTextChangedListener(descriptionWatcher);
      ReminderDayTextWatcher amountWatcher = new ReminderDayTextWatcher(this, preferredAmountField, amountInWords, 2);
      preferredAmountField.addTextChangedListener(amountWatcher);
   }

   /**
    * Static, so the fragment whose fonts and deleteDialog field are used is passed in.
    */
   public static void showDeleteDialog(MyBillsFragment fragment, SavedAccountRecord record) {
      AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(fragment.getActivity());
      LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
      View dialogView = inflater.inflate(R.layout.alert_dialog, (ViewGroup)null);
      TextView titleText = (TextView)dialogView.findViewById(R.id.title);
      TextView subtitle = (TextView)dialogView.findViewById(R.id.message);
      TextView deleteButton = (TextView)dialogView.findViewById(R.id.ok_button);
      TextView cancelButton = (TextView)dialogView.findViewById(R.id.cancel_button);
      // The message names the record's status name and key, passed through
      // MyApplication.formatHtml.
      subtitle.setText(MyApplication.formatHtml("Delete " + record.status.name + " account " + record.key + "?"));
      titleText.setText("Please confirm");
      deleteButton.setText("DELETE");
      // With cancel hidden, back or a touch outside, both allowed below, is the way to close
      // without deleting; its text and typeface are still set.
      cancelButton.setVisibility(View.GONE);
      titleText.setTypeface(fragment.regularTypeface);
      subtitle.setTypeface(fragment.lightTypeface);
      deleteButton.setTypeface(fragment.regularTypeface);
      cancelButton.setTypeface(fragment.regularTypeface);
      cancelButton.setText("CANCEL");
      // DialogHelper builds the dialog from the builder and the inflated view.
      fragment.deleteDialog = DialogHelper.createDialog(subtitle, 0.0F, 1.3F, deleteBuilder, dialogView);
      Window window = fragment.deleteDialog.getWindow();
      WindowManager.LayoutParams attributes = fragment.deleteDialog.getWindow().getAttributes();
      attributes.gravity = Gravity.CENTER;
      window.setAttributes(attributes);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      fragment.deleteDialog.setCancelable(true);
      fragment.deleteDialog.setCanceledOnTouchOutside(true);
      // The delete button's listener gets this record with action index 0.
      DialogButtonClickListener deleteAction = new DialogButtonClickListener(fragment, record, 0);
      deleteButton.setOnClickListener(deleteAction);
      DialogActionListener dialogAction = new DialogActionListener(fragment, 0);
      cancelButton.setOnClickListener(dialogAction);
      fragment.deleteDialog.show();
   }

   static {
      // Created once when the class loads, so both lists are shared by every instance and outlive
      // the fragment being recreated.
      allBillers = new ArrayList();
      filteredBillers = new ArrayList();
   }

   /**
    * Fragments need a public no-argument constructor so the system can recreate them, and
    * newInstance uses it.
    */
   public MyBillsFragment() {
   }
}
