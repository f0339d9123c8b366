/*
 * Hosts the transfer details form. onCreateView binds the layout's views to fields, and
 * onActivityCreated then wires the click listeners, text watchers, filters and spinner to them.
 * onResume shows bank or phone values picked on other screens. Those values travel through the
 * shared WesternUnionFragment.transferForm, and the static pending flags tell onResume which row
 * to refresh. The submit listener reads this fragment's views, and openContacts starts the contact
 * picker for the phone row.
 */
package app.transfer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.list.FontListAdapter;
import com.renlelix.contacts.ContactsListActivity;
import com.velrotro.android.MyApplication;

import app.view.SelectionListener;

import com.velrotro.android.R;
import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class WesternUnionFormFragment extends Fragment {
    /**
     * Set to 1 by the bank picker click and reset to 0 by onResume. It is static, so every
     * instance of this fragment shares it.
     */
    public static int bankResultPending;
    /**
     * The same handshake as bankResultPending, for the phone number picked from contacts.
     */
    public static int phoneResultPending;
    /**
     * Options for dynamicSpinner; the adapter is set only if this list is non-empty when
     * onActivityCreated runs.
     */
    public static final ArrayList spinnerItems = new ArrayList<>();
    public TextView hintText;
    public RelativeLayout bankPickerRow;
    public Spinner dynamicSpinner;
    public LinearLayout fieldContainer;
    public TextView bankNameField;
    public TextView phoneView;
    public RelativeLayout submitButton;
    public RelativeLayout accountRow;
    public RelativeLayout bankRow;
    public EditText bankNameView;
    public EditText accountNumberField;
    public EditText bankAccountInput;
    public TextView bankNameLabel;
    public TextView accountNumberLabel;
    public TextView phoneRowLabel;
    /**
     * Bound to the same view id as bankRowLabel, so onResume recolours the label that
     * onActivityCreated hides when there are no banks.
     */
    public TextView bankLabel;
    public TextView bankRowLabel;

    static {
        new ArrayList<>();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Wires listeners after the view fields are bound in onCreateView, which must therefore have run
        // first.
        super.onActivityCreated(savedInstanceState);
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        // Modes 0, 1 and 2 select the submit, bank picker and contact picker branches of
        // WesternUnionClickListener.
        this.submitButton.setOnClickListener(new WesternUnionClickListener(this, 0));
        this.bankNameField.setOnClickListener(new WesternUnionClickListener(this, 1));
        this.phoneView.setOnClickListener(new WesternUnionClickListener(this, 2));
        // Mode 0 keeps bankNameLabel in step with bankNameView, and mode 1 keeps
        // accountNumberLabel in step with accountNumberField.
        this.bankNameView.addTextChangedListener(new WesternUnionFieldTextWatcher(this, 0));
        this.accountNumberField.addTextChangedListener(new WesternUnionFieldTextWatcher(this, 1));
        if(WesternUnionFormFragment.spinnerItems.size() > 0) {
            BaseAdapter adapter = new FontListAdapter(this.getActivity(), WesternUnionFormFragment.spinnerItems, 0);
            this.dynamicSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Dereferences transferForm, so it must be set before this fragment's activity is created.
        WesternUnionFragment.transferForm.items.size();
        // With no banks loaded, the bank row is hidden and bankName and bankCode become "0", so
        // the SWIFT/BIC and bank name specs receive "0" on submit.
        if(BankSearchFragment.bankList.size() <= 0) {
            this.bankPickerRow.setVisibility(View.GONE);
            this.bankRowLabel.setVisibility(View.GONE);
            WesternUnionFragment.transferForm.bankName = "0";
            WesternUnionFragment.transferForm.bankCode = "0";
        }

        // Listener mode 27 handles selections in the static spinner list; dynamic spinner rows get
        // their own listeners from FormFieldTask.
        this.dynamicSpinner.setOnItemSelectedListener(new SelectionListener(27, this));
        // A mode 3 TextInputFilter governs input to bankAccountInput, whose text the submit
        // listener takes as the account number.
        TextInputFilter filter = new TextInputFilter(3, this);
        this.bankAccountInput.setFilters(new InputFilter[]{filter});
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication)this.getActivity().getApplication();
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly here.
        getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every field that onActivityCreated and onResume use; bankRow and bankPickerRow end
        // up as the same view.
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_western_union_form, container, false);
        this.submitButton = view.findViewById(R.id.clickable_layout);
        this.bankNameView = view.findViewById(R.id.bank_name_view);
        this.accountNumberField = view.findViewById(R.id.fragment_account_number_field);
        EditText firstNameField = view.findViewById(R.id.first_name_field);
        this.bankAccountInput = view.findViewById(R.id.account_number_input);
        EditText lastNameField = view.findViewById(R.id.last_name_field);
        this.bankNameField = view.findViewById(R.id.bank_name_field);
        this.phoneView = view.findViewById(R.id.fragment_phone_view);
        EditText extraField = view.findViewById(R.id.extra_field);
        this.bankPickerRow = view.findViewById(R.id.bank_picker_row);
        this.bankRowLabel = view.findViewById(R.id.bank_row_label);
        this.dynamicSpinner = view.findViewById(R.id.dynamic_spinner);
        this.bankNameLabel = view.findViewById(R.id.fragment_bank_name_label);
        this.accountNumberLabel = view.findViewById(R.id.fragment_account_number_label);
        this.phoneRowLabel = view.findViewById(R.id.phone_row_label);
        this.bankLabel = view.findViewById(R.id.bank_row_label);
        this.hintText = view.findViewById(R.id.fragment_western_union_form_hint_text);
        this.accountRow = view.findViewById(R.id.fragment_account_row);
        this.bankRow = view.findViewById(R.id.bank_picker_row);
        this.fieldContainer = view.findViewById(R.id.fragment_field_container);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is consumed once, so a later resume without a new pick leaves the bank row as
        // it is.
        if(WesternUnionFormFragment.bankResultPending == 1) {
            WesternUnionFormFragment.bankResultPending = 0;
            // A blank bankName restores the "Bank name" placeholder and the error colour; the
            // submit listener treats that placeholder as no bank chosen.
            if(!WesternUnionFragment.transferForm.bankName.trim().equals("")) {
                this.bankLabel.setTextColor(this.getResources().getColor(R.color.form_label_text));
                this.bankNameField.setText(WesternUnionFragment.transferForm.bankName);
            } else {
                this.bankLabel.setTextColor(this.getResources().getColor(R.color.field_error_background));
                this.bankNameField.setText("Bank name");
            }
        }

        if(WesternUnionFormFragment.phoneResultPending != 1) {
            return;
        }

        WesternUnionFormFragment.phoneResultPending = 0;
        // The phone row works the same way: a blank number shows the "Phone number" placeholder,
        // which the submit check rejects, and otherwise the stored number is shown.
        if(!WesternUnionFragment.transferForm.phoneNumber.trim().equals("")) {
            this.phoneRowLabel.setTextColor(this.getResources().getColor(R.color.form_label_text));
            this.phoneView.setText(WesternUnionFragment.transferForm.phoneNumber);
        } else {
            this.phoneRowLabel.setTextColor(this.getResources().getColor(R.color.field_error_background));
            this.phoneView.setText("Phone number");
        }
    }

    /**
     * Called from the phone click once READ_CONTACTS is granted. Any exception while launching the
     * picker is caught and ignored, leaving the form as it was.
     */
    public final void openContacts() {
        try {
            ContactsListActivity.transferType = 1;
            ContactsListActivity.pendingTransfer = false;
            Intent intent = new Intent(this.getActivity(), ContactsListActivity.class);
            this.getActivity().startActivity(intent);
        }
        catch(Exception e) {
        }
    }
}
