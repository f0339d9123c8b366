/*
 * Shows transactions for the card in the "cardUID" extra, filtered by a from/to date range.
 * onActivityCreated sets the range to the last month and wires the search box and date rows to
 * FieldClickListener. It then loads at once when app.settings.postalCode is set, or asks
 * PasscodeActivity (request 522) and loads from onActivityResult. DateSetListener changes either
 * bound and reloads. loadTransactions starts a RequestTask with the PIN, and
 * refreshTransactionList shows the static transactionList or the empty view.
 */
package app.cardcontrol;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

import app.cards.ui.TransactionAdapter;
import sorting.ItemNameComparator;
import app.tasks.MaxLengthWatcher;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DateRangeFragment
extends Fragment {
    /**
     * Static and shared; refreshTransactionList only reads and sorts it.
     */
    public static final ArrayList transactionList = new ArrayList<>();
    public TransactionAdapter transactionAdapter;
    public MyApplication app;
    public ListView transactionListView;
    public EditText searchField;
    public RelativeLayout searchContainer;
    public TextView emptyView;
    public LinearLayout fromDateLayout;
    public LinearLayout toDateLayout;
    public TextView fromDateLabel;
    public TextView toDateLabel;
    /**
     * showDatePicker fills these with today's date each time it runs.
     */
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;
    public final int initialPage;
    /**
     * Taken from app.settings.postalCode or app.passcode. loadTransactions refuses to send while
     * it is empty.
     */
    public String pin = "";
    public String toDate = "";
    public String fromDate = "";
    public String cardUid = "";
    public static String pendingDate;
    public static int lastDate;

    public DateRangeFragment() {
        this.initialPage = 1;
    }

    /**
     * Every picker opens on today's date, not on the currently chosen bound. picker goes to
     * DateSetListener, where 1 means the from date and any other value the to date.
     */
    public static void showDatePicker(DateRangeFragment fragment, int picker) {
        Calendar calendar = Calendar.getInstance();
        fragment.pickerYear = calendar.get(Calendar.YEAR);
        fragment.pickerMonth = calendar.get(Calendar.MONTH);
        fragment.pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(), R.style.DatePickerTheme,
                new DateSetListener(fragment, picker),
                fragment.pickerYear, fragment.pickerMonth, fragment.pickerDay);
        dialog.show();
    }

    /**
     * Same custom toast as CardDetailsFragment.showToast, shown with LENGTH_LONG; the fragment
     * must be attached.
     */
    public static void showToast(DateRangeFragment fragment, String message) {
        View toastView = fragment.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) fragment.getActivity().findViewById(R.id.custom_toast_container));
        TextView toastText = toastView.findViewById(R.id.text);
        toastText.setText(message);
        Toast toast = new Toast(fragment.getActivity().getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Default range runs from today.minusMonths(1) to today, in the shared
        // formatter's pattern. DateSetListener parses these as dd-MM-yyyy, so the two patterns
        // must agree.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.cardUid = this.getActivity().getIntent().getStringExtra("cardUID");
        LocalDate today = LocalDate.now();
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        this.toDate = today.format(dateFormatter);
        // minusMonths clamps to the shorter month, so the 31st of a month that follows a 30-day
        // month gives the 30th as the from date.
        this.fromDate = LocalDate.now().minusMonths(1).format(dateFormatter);
        this.fromDateLabel.setText(this.fromDate);
        this.toDateLabel.setText(this.toDate);
        this.searchContainer.setOnClickListener(new FieldClickListener(this, 0));
        this.searchField.addTextChangedListener(new MaxLengthWatcher(12, this));
        this.fromDateLayout.setOnClickListener(new FieldClickListener(this, 1));
        this.toDateLayout.setOnClickListener(new FieldClickListener(this, 2));
        // A non-empty stored postalCode is used as the PIN directly; otherwise the passcode screen
        // asks for one.
        if (this.app.settings.postalCode != null && !this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            this.loadTransactions();
        } else {
            Intent passcodeIntent = new Intent(this.getActivity(), PasscodeActivity.class);
            this.startActivityForResult(passcodeIntent, 522);
            this.getActivity().overridePendingTransition(R.anim.slide_input_pin_up, R.anim.slide_input_pin_down);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int REQUEST_PIN = 522;
        // -1 is the value of Activity.RESULT_OK.
        final int RESULT_OK = -1;

        if (requestCode == REQUEST_PIN) {
            if (this.app == null) {
                this.app = (MyApplication) this.getActivity().getApplication();
            }
            // A cancel or an empty app.passcode loads nothing and keeps the previous pin.
            if (resultCode == RESULT_OK && this.app != null) {
                String passcode = this.app.passcode;
                if (passcode != null && passcode.length() > 0) {
                    this.pin = this.app.passcode;
                    this.loadTransactions();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transaction_filter, container, false);
        this.transactionListView = (ListView) root.findViewById(R.id.transactionListView);
        this.searchField = (EditText) root.findViewById(R.id.searchField);
        this.searchContainer = (RelativeLayout) root.findViewById(R.id.searchContainer);
        this.emptyView = (TextView) root.findViewById(R.id.emptyView);
        this.fromDateLayout = (LinearLayout) root.findViewById(R.id.fromDateLayout);
        this.toDateLayout = (LinearLayout) root.findViewById(R.id.toDateLayout);
        this.fromDateLabel = (TextView) root.findViewById(R.id.fromDateLabel);
        this.toDateLabel = (TextView) root.findViewById(R.id.toDateLabel);
        return root;
    }

    /**
     * An empty list shows only emptyView. Otherwise a new adapter is built on every call, and the
     * sort runs after setAdapter, so notifyDataSetChanged is needed for the sorted order to show.
     */
    public final void refreshTransactionList() {
        if (transactionList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.transactionListView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.transactionListView.setVisibility(View.VISIBLE);
            this.transactionAdapter = new TransactionAdapter(this.getActivity(), transactionList, 0);
            this.transactionListView.setAdapter(this.transactionAdapter);
            Collections.sort(transactionList, new ItemNameComparator(6, this));
            this.transactionAdapter.notifyDataSetChanged();
        }
    }

    public final void loadTransactions() {
        if (this.pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            // RequestTask receives this fragment and the pin.
            new RequestTask(this, this.pin).execute();
        }
    }
}
