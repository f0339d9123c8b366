/*
 * Builds the card entry form. onCreateView inflates the layout and keeps references to its fields
 * and tappable layouts, and onActivityCreated then wires each layout and button to a
 * CardEntryClickListener with its own action number. The public fields are shared state: the
 * listener reads the views and writes cardNumber, expiry and cvv back here before starting the
 * preview. onActivityCreated dereferences the views that onCreateView stores, so it relies on the
 * fragment lifecycle calling onCreateView first.
 */
package app.cardcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.CardNumberTextWatcher;
import com.velrotro.android.R;

import java.util.Calendar;

public class CardEntryFragment extends Fragment implements NumberPicker.OnValueChangeListener {

    public static final int unusedCode = 0;
    public final String holderName = "";
    public String cvv = "";
    public CardNumberTextWatcher cardNumberWatcher;
    /**
     * Captured once at construction. The expiry picker's lowest year is therefore the calendar
     * year at the time this fragment was created.
     */
    public final Calendar calendar;
    public TextView expiryView;
    public EditText cvvEdit;
    public EditText holderNameEdit;
    public AutoCompleteTextView cardNumberEdit;
    public RelativeLayout cardNumberLayout, holderNameLayout, cvvLayout, expiryLayout;
    public LinearLayout scanButton, submitButton;
    public String cardNumber = "";
    public String expiry = "";

    public CardEntryFragment() {
        this.calendar = Calendar.getInstance();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watcher is built with the fragment, the card number field and the value 1. It is
        // registered on the field only in the else branch below.
        this.cardNumberWatcher = new CardNumberTextWatcher(this, this.cardNumberEdit, 1);

        // Text of 16 or more characters is replaced by the result of AppUtils.maskCardNumber, and
        // in that case no watcher is attached.
        if (this.cardNumberEdit.getText().length() >= 16) {
            this.cardNumberEdit.setText(AppUtils.maskCardNumber(this.cardNumberEdit.getText().toString()));
            this.cardNumberEdit.setEnabled(true);
            this.cardNumberEdit.requestFocus();
        } else {
            this.cardNumberEdit.setEnabled(true);
            this.cardNumberEdit.setEnabled(true);
            this.cardNumberEdit.addTextChangedListener(this.cardNumberWatcher);
        }

        // Caps the CVV field at 3 characters, the exact length the submit check in
        // CardEntryClickListener requires.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(3);
        this.cvvEdit.setFilters(filters);
        // Actions 0 to 4 match named branches in CardEntryClickListener. Action 5, set on the
        // submit button, falls to its default branch, which validates the form and submits.
        this.cardNumberLayout.setOnClickListener(new CardEntryClickListener(this, 0));
        this.holderNameLayout.setOnClickListener(new CardEntryClickListener(this, 1));
        this.cvvLayout.setOnClickListener(new CardEntryClickListener(this, 2));
        this.expiryLayout.setOnClickListener(new CardEntryClickListener(this, 3));
        this.scanButton.setOnClickListener(new CardEntryClickListener(this, 4));
        this.submitButton.setOnClickListener(new CardEntryClickListener(this, 5));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager, not the inflater, adds the returned view
        // to the container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.card_entry_fragment, container, false);
        this.cardNumberEdit = (AutoCompleteTextView) root.findViewById(R.id.card_number);
        this.holderNameEdit = (EditText) root.findViewById(R.id.holderName);
        this.cvvEdit = (EditText) root.findViewById(R.id.cvv);
        this.expiryView = (TextView) root.findViewById(R.id.expiryDate);
        this.scanButton = (LinearLayout) root.findViewById(R.id.scan_btn);
        this.submitButton = (LinearLayout) root.findViewById(R.id.submit_button);
        this.cardNumberLayout = (RelativeLayout) root.findViewById(R.id.card_number_layout);
        this.holderNameLayout = (RelativeLayout) root.findViewById(R.id.holderLayout);
        this.expiryLayout = (RelativeLayout) root.findViewById(R.id.expiry_date_layout);
        this.cvvLayout = (RelativeLayout) root.findViewById(R.id.cvv_layout);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onValueChange(final NumberPicker numberPicker, int oldVal, int newVal) {

    }
}
