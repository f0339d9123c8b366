/*
 * Hosts the standing-order form: a period spinner, a start-date row, an amount field, and submit
 * and cancel rows. onCreateView inflates the layout and binds the views into public fields;
 * onActivityCreated then fills the period list and attaches listeners. Those listeners read and
 * write the same public fields (amount, startDate, year, month, day) directly.
 * GoalFormClickListener handles clicks on all four rows, chosen by action codes 0 to 3.
 */
package app.talteno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrotro.android.AmountTextWatcher;

import app.view.SelectionListener;


import app.cards.ui.DropdownAdapter;

import com.velrotro.android.R;
import java.util.ArrayList;
import java.util.HashMap;
import com.velrotro.android.DialogHelper;

public class StandingOrderFragment extends Fragment {
    public static final int DEFAULT_PERIOD = 0;
    /**
     * Raw list of HashMaps for DropdownAdapter; each entry has keys "1", "2" and "3", with the
     * text such as "6 Months" under "2" and a code "0" to "3" under "3".
     */
    public final ArrayList periods = new ArrayList();
    public EditText amountInput;
    public RelativeLayout amountLayout;
    public String amount = "";
    public RelativeLayout cancelLayout;
    public TextView dateText;
    public RelativeLayout dateLayout;
    /**
     * day, month and year are set to today by the date-row click just before the picker opens;
     * month is zero-based, as in Calendar.
     */
    public int day;
    public Spinner periodSpinner;
    public RelativeLayout periodLayout;
    public RelativeLayout submitLayout;
    /**
     * Filled from dateText on submit and parsed with the pattern dd-MM-yyyy.
     */
    public String startDate = "";

    public int month;
    public int year;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Entries are added in display order: a "Period" prompt with code "0", then 6, 9 and 12
        // months with codes "1" to "3", so the prompt sits at position 0, where the spinner
        // starts.
        HashMap promptEntry = DialogHelper.newMap("1", "1", "2", "Period");
        promptEntry.put("3", "0");
        HashMap sixMonths = new HashMap();
        sixMonths.put("1", "1");
        sixMonths.put("2", "6 Months");
        sixMonths.put("3", "1");
        HashMap nineMonths = new HashMap();
        nineMonths.put("1", "1");
        nineMonths.put("2", "9 Months");
        nineMonths.put("3", "2");
        HashMap twelveMonths = new HashMap();
        twelveMonths.put("1", "1");
        twelveMonths.put("2", "12 Months");
        twelveMonths.put("3", "3");
        this.periods.add(promptEntry);
        this.periods.add((Object) sixMonths);
        this.periods.add((Object) nineMonths);
        this.periods.add((Object) twelveMonths);
        // The adapter is built only after all four entries are in the list, and
        // notifyDataSetChanged redraws the spinner with them.
        DropdownAdapter dropdownAdapter = new DropdownAdapter(getActivity(),  this.periods, R.color.dropdown_text_dark, R.color.dropdown_background_alt, 1);
        this.periodSpinner.setAdapter(dropdownAdapter);
        dropdownAdapter.notifyDataSetChanged();
        // Listeners are attached in onActivityCreated, after onCreateView has bound the views; attaching them earlier would
        // hit null fields.
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
        // SelectionListener is given code 13 and this fragment.
        this.periodSpinner.setOnItemSelectedListener(new SelectionListener(13, this));
        this.periodLayout.setOnClickListener(new GoalFormClickListener(this, 0));
        this.dateLayout.setOnClickListener(new GoalFormClickListener(this, 1));
        this.cancelLayout.setOnClickListener(new GoalFormClickListener(this, 2));
        this.submitLayout.setOnClickListener(new GoalFormClickListener(this, 3));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field the listeners use; onActivityCreated depends on these being non-null.
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_talte_no3, container, false);
        this.periodSpinner = (Spinner) view.findViewById(R.id.fragment_period_spinner);
        this.periodLayout = (RelativeLayout) view.findViewById(R.id.fragment_period_layout);
        this.dateLayout = (RelativeLayout) view.findViewById(R.id.date_layout);
        this.amountLayout = (RelativeLayout) view.findViewById(R.id.fragment_amount_layout);
        this.dateText = (TextView) view.findViewById(R.id.fragment_date_text);
        this.amountInput = (EditText) view.findViewById(R.id.fragment_amount_input);
        this.submitLayout = (RelativeLayout) view.findViewById(R.id.fragment_submit_layout);
        this.cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        return view;
    }
}
