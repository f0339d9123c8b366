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

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.fragment.app.Fragment;

import sorting.ItemNameComparator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LipaKaroBillsFragment extends Fragment {
    // Billers shown in the list; narrowed by the search query.
    public static final ArrayList<SavedAccountRecord> filteredBillers = new ArrayList<>();
    // Full copy of the billers that the search filters from.
    public static final ArrayList<SavedAccountRecord> allBillers = new ArrayList<>();

    public AlertDialog deleteDialog;
    /** The row options dialog (MultiPaybillDialogClickListener kinds 1 to 3 close it before acting). */
    public AlertDialog optionsDialog;
    public AlertDialog editDialog;
    public DecimalFormat amountFormat;

    public static boolean needsRefresh = false;
    /** Read (not used) by the Lipa Karo biller loader. */
    public static boolean loaded;
    public MyApplication app;

    public ListView listView;
    public EditText searchField;
    public ImageView searchIcon;
    public ImageView secondaryIcon;
    public AlertDialog infoDialog;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public TransactionAdapter adapter;


    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // Another screen sets this static flag after changing the shared list; it is cleared
        // before notifying so each change triggers exactly one refresh.
        if (needsRefresh) {
            needsRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // NumberFormat.getInstance(Locale.US) is cast to DecimalFormat to reach its symbols; the
        // grouping separator is forced to ',' so amounts group as in 1,234,567.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        amountFormat = decimalFormat;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        app = (MyApplication) getActivity().getApplication();

        allBillers.clear();
        // allBillers is rebuilt from whatever filteredBillers holds on entry, so filteredBillers
        // must already contain the full unfiltered set here; populating it later leaves the search
        // with nothing to match.
        allBillers.addAll(filteredBillers);

        filteredBillers.size();
        // Sorting happens after the snapshot, so allBillers keeps the incoming order while the
        // shown list is sorted; clearing the search restores the unsorted order.
        Collections.sort(filteredBillers, new ItemNameComparator(14, this));
        adapter = new TransactionAdapter(this, app, filteredBillers, amountFormat);
        listView.setAdapter(adapter);
        searchField.setHint("SEARCH BILLER");
        searchField.addTextChangedListener(new IndexedTextWatcher(3, this));
        searchIcon.setOnClickListener(new LipaKaroBillsClickListener(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override 
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated later dereferences listView, searchField and searchIcon, so it must run only after
        // these lookups have filled them.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.screen_multi_paybill, container, false);
        listView = rootView.findViewById(android.R.id.list);
        searchField = rootView.findViewById(R.id.screen_multi_paybill_search_edittext);
        searchIcon = rootView.findViewById(R.id.screen_multi_paybill_search_icon);
        secondaryIcon = rootView.findViewById(R.id.screen_multi_paybill_secondary_icon);
        RelativeLayout searchBar = rootView.findViewById(R.id.screen_multi_paybill_searchbar);
        return rootView;
    }

    public final void filterBillers(String query) {
        filteredBillers.clear();

        // An empty or null query refills the list from allBillers but leaves the list view's
        // visibility as it was, so a list hidden by an earlier no-match search stays hidden.
        if (query == null || query.equals("")) {
            filteredBillers.addAll(allBillers);
        } else {

            for (SavedAccountRecord myBiller : allBillers) {
                // Both the fields and the query are lower-cased, so a query with capitals matches
                // too. Any of these four fields being null throws here.
                if (myBiller.status.type.toLowerCase().contains(query.toLowerCase())
                        || myBiller.status.name.toLowerCase().contains(query.toLowerCase())
                        || myBiller.key.toLowerCase().contains(query.toLowerCase())
                        || myBiller.description.toLowerCase().contains(query.toLowerCase())) {
                    filteredBillers.add(myBiller);
                }
            }
            if (!filteredBillers.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

        // filteredBillers is the adapter's backing list and is mutated in place, so this notify is
        // required for the list to reflect the new contents.
        adapter.notifyDataSetChanged();
    }


    public final void showEditDialog(SavedAccountRecord biller) {
        AlertDialog.Builder editBuilder = new AlertDialog.Builder(getActivity());
        View editView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_biller, (ViewGroup) null);
        TextView modalTitle = editView.findViewById(R.id.dialog_paybill_invalid_title);
        TextView labelId = editView.findViewById(R.id.dialog_edit_biller_no);
        TextView labelNickname = editView.findViewById(R.id.dialog_edit_biller_nickname);
        TextView labelAmount = editView.findViewById(R.id.dialog_edit_biller_amount);
        TextView labelStatus = editView.findViewById(R.id.dialog_edit_biller_status);
        TextView statusValue = editView.findViewById(R.id.dialog_edit_biller_status_value);
        EditText fieldBillerId = editView.findViewById(R.id.dialog_edit_biller_no_value);
        EditText fieldNickname = editView.findViewById(R.id.dialog_edit_biller_nickname_value);
        EditText fieldAmount = editView.findViewById(R.id.dialog_edit_biller_amount_value);
        TextView saveButton = editView.findViewById(R.id.dialog_paybill_invalid_ok_button);
        TextView closeButton = editView.findViewById(R.id.dialog_paybill_invalid_close_button);

        modalTitle.setText("Edit");
        saveButton.setText("SAVE");
        closeButton.setText("CANCEL");
        modalTitle.setTypeface(regularTypeface);
        labelId.setTypeface(lightTypeface);
        labelNickname.setTypeface(lightTypeface);
        labelAmount.setTypeface(lightTypeface);
        labelStatus.setTypeface(lightTypeface);
        saveButton.setTypeface(regularTypeface);
        closeButton.setTypeface(regularTypeface);
        fieldBillerId.setText(biller.key);
        // The literal "null" is treated like an empty nickname, so a description stored as the
        // text "null" never fills the field.
        if (!biller.description.equals("") && !biller.description.equals("null")) {
            fieldNickname.setText(biller.description);
        }
        int type = biller.type;
        // Only a positive type is written into the amount field and status; zero or negative
        // leaves both blank.
        if (type > 0) {
            fieldAmount.setText(String.valueOf(type));
            statusValue.setText(AppUtils.ordinalSuffix(biller.type));
        }
        editBuilder.setView(editView);
        editDialog = editBuilder.create();
        Window editWindow = editDialog.getWindow();

        // Gravity is set on a copy of the attributes and written back with setAttributes, and the
        // dim-behind flag is cleared, so the dialog sits centred without darkening the list.
        WindowManager.LayoutParams editParams = editDialog.getWindow().getAttributes();
        editParams.gravity = Gravity.CENTER;
        editWindow.setAttributes(editParams);
        editWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);

        saveButton.setOnClickListener(new FormSubmitListener(this, fieldBillerId, fieldNickname, fieldAmount, biller, 2));
        closeButton.setOnClickListener(new LipaKaroBillsClickListener(this, 2));
        editDialog.show();
        // The text watchers are attached after show(), so the initial setText calls above do not
        // fire them.
        fieldBillerId.addTextChangedListener(new FieldBackgroundWatcher(fieldBillerId, 1));
        fieldNickname.addTextChangedListener(new FieldBackgroundWatcher(fieldNickname, 0));
        fieldAmount.addTextChangedListener(new ReminderDayTextWatcher(this, fieldAmount, statusValue, 3));
    }


    /**
     * Static helper that builds and shows the delete confirmation for one biller and stores it in
     * fragment.deleteDialog, replacing any earlier reference.
     */
    public static void showDeleteDialog(final LipaKaroBillsFragment fragment, SavedAccountRecord myBiller) {
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(fragment.getActivity());
        View deleteView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_biller, (ViewGroup) null);
        TextView heading = deleteView.findViewById(R.id.dialog_paybill_invalid_title);
        TextView message = deleteView.findViewById(R.id.dialog_paybill_payment_status);
        TextView confirmButton = deleteView.findViewById(R.id.dialog_paybill_invalid_ok_button);
        TextView cancelButton = deleteView.findViewById(R.id.dialog_paybill_invalid_close_button);

        message.setText(MyApplication.formatHtml("Delete " + myBiller.status.name + " account " + myBiller.key + "?"));

        heading.setText("Please confirm");
        confirmButton.setText("DELETE");
        // The cancel button is hidden, so this dialog is dismissed only by DELETE, back, or a
        // touch outside; its text and listener are still set.
        cancelButton.setVisibility(View.GONE);
        heading.setTypeface(fragment.regularTypeface);
        message.setTypeface(fragment.lightTypeface);
        confirmButton.setTypeface(fragment.regularTypeface);
        cancelButton.setTypeface(fragment.regularTypeface);
        cancelButton.setText("CANCEL");

        fragment.deleteDialog = DialogHelper.createDialog(message, 0.0F, 1.3F, deleteBuilder, deleteView);
        Window deleteWindow = fragment.deleteDialog.getWindow();
        WindowManager.LayoutParams deleteParams = fragment.deleteDialog.getWindow().getAttributes();
        deleteParams.gravity = Gravity.CENTER;
        deleteWindow.setAttributes(deleteParams);
        deleteWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.deleteDialog.setCancelable(true);
        fragment.deleteDialog.setCanceledOnTouchOutside(true);

        confirmButton.setOnClickListener(new MultiPaybillDialogClickListener(fragment, myBiller, 0));
        cancelButton.setOnClickListener(new LipaKaroBillsClickListener(fragment, 0));
        fragment.deleteDialog.show();
    }

}
