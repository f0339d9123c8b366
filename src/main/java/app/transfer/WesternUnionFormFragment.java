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

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

/**
 * Form for receiver details; static flags and transferData carry state across the picker
 * activities.
 */
public class WesternUnionFormFragment extends Fragment {
    /**
     * Set to 1 before launching a picker and reset to 0 on resume so each result is applied once.
     */
    public static int bankResultPending;
    public static int phoneResultPending;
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
        this.submitButton.setOnClickListener(new WesternUnionClickListener(this, 0));
        this.bankNameField.setOnClickListener(new WesternUnionClickListener(this, 1));
        this.phoneView.setOnClickListener(new WesternUnionClickListener(this, 2));
        this.bankNameView.addTextChangedListener(new FieldTextWatcher2(this, 0));
        this.accountNumberField.addTextChangedListener(new FieldTextWatcher2(this, 1));
        if(WesternUnionFormFragment.spinnerItems.size() > 0) {
            BaseAdapter adapter = new FontListAdapter(this.getActivity(), WesternUnionFormFragment.spinnerItems, 0);
            this.dynamicSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        WesternUnionFragment.transferForm.items.size();
        // With no banks loaded the bank row is hidden and bank name and code are set to "0".
        if(BankSearchFragment.bankList.size() <= 0) {
            this.bankPickerRow.setVisibility(View.GONE);
            this.bankRowLabel.setVisibility(View.GONE);
            WesternUnionFragment.transferForm.bankName = "0";
            WesternUnionFragment.transferForm.bankCode = "0";
        }

        this.dynamicSpinner.setOnItemSelectedListener(new SelectionListener(27, this));
        // The account input gets the same filter class used for field rows, in mode 3.
        TextInputFilter filter = new TextInputFilter(3, this);
        this.bankAccountInput.setFilters(new InputFilter[]{filter});
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication)this.getActivity().getApplication();
        getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here; bankLabel and bankRowLabel share one id, as do bankPickerRow and
        // bankRow.
        View view = (ViewGroup) inflater.inflate(2131559168, container, false);
        this.submitButton = view.findViewById(2131363555);
        this.bankNameView = view.findViewById(2131362522);
        this.accountNumberField = view.findViewById(2131362951);
        EditText firstNameField = view.findViewById(2131364964);
        this.bankAccountInput = view.findViewById(2131364883);
        EditText lastNameField = view.findViewById(2131365177);
        this.bankNameField = view.findViewById(2131364299);
        this.phoneView = view.findViewById(2131364041);
        EditText extraField = view.findViewById(2131365061);
        this.bankPickerRow = view.findViewById(2131363265);
        this.bankRowLabel = view.findViewById(2131365191);
        this.dynamicSpinner = view.findViewById(2131364485);
        this.bankNameLabel = view.findViewById(2131365200);
        this.accountNumberLabel = view.findViewById(2131364920);
        this.phoneRowLabel = view.findViewById(2131365211);
        this.bankLabel = view.findViewById(2131365191);
        this.hintText = view.findViewById(2131364732);
        this.accountRow = view.findViewById(2131364480);
        this.bankRow = view.findViewById(2131363265);
        this.fieldContainer = view.findViewById(2131363053);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Applies a picked bank on return, showing the placeholder if the name is blank.
        if(WesternUnionFormFragment.bankResultPending == 1) {
            WesternUnionFormFragment.bankResultPending = 0;
            if(!WesternUnionFragment.transferForm.bankName.trim().equals("")) {
                this.bankLabel.setTextColor(this.getResources().getColor(2131101085));
                this.bankNameField.setText(WesternUnionFragment.transferForm.bankName);
            } else {
                this.bankLabel.setTextColor(this.getResources().getColor(2131100904));
                this.bankNameField.setText("Bank name");
            }
        }

        // Phone result handling runs independently of the bank result above.
        if(WesternUnionFormFragment.phoneResultPending != 1) {
            return;
        }

        WesternUnionFormFragment.phoneResultPending = 0;
        if(!WesternUnionFragment.transferForm.phoneNumber.trim().equals("")) {
            this.phoneRowLabel.setTextColor(this.getResources().getColor(2131101085));
            this.phoneView.setText(WesternUnionFragment.transferForm.phoneNumber);
        } else {
            this.phoneRowLabel.setTextColor(this.getResources().getColor(2131100904));
            this.phoneView.setText("Phone number");
        }
    }

    /**
     * Launches the contacts list with its static mode flags set first; launch failures are
     * swallowed.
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
