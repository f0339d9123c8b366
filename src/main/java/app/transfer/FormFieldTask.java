/*
 * Builds dynamic form rows or filters a state list, depending on kind, and runs as a Runnable.
 * With kind 0 it walks the shared WesternUnionFragment.transferForm items and inflates an input or
 * spinner row for each eligible RequestSpec against the LinearLayout in payload. It wires filters,
 * watchers and selection listeners on each row and posts the finished row to the UI thread through
 * AddViewRunnable. With kind 1 it passes the query String in payload to the StateSearchFragment
 * reached through an IndexedTextWatcher target. Other kinds do nothing.
 */
package app.transfer;

import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.list.FontListAdapter;
import app.checkoff.SpinnerSelectionListener;
import app.model2.RequestSpec;
import com.velrotro.android.ReminderDayTextWatcher;
import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.R;

public final class FormFieldTask implements Runnable {
    /**
     * Selects the branch of run: 0 builds form rows, 1 filters states, and any other value is
     * ignored.
     */
    public final int kind;
    /**
     * For kind 0 this must be the LinearLayout the rows are inflated against, and for kind 1 the
     * query String; any other type fails with ClassCastException in run.
     */
    public Object payload;
    /**
     * For kind 0 a WesternUnionFormFragment whose activity supplies the inflater and the UI
     * thread; for kind 1 an IndexedTextWatcher whose target is a StateSearchFragment.
     */
    public final Object target;

    public FormFieldTask(Object target, int kind, Object payload) {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Stores the same three fields as the other constructor, only taking the arguments in a
     * different order.
     */
    public FormFieldTask(Object payload, Object target, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0: {
                // Text-type fields get an input row, dropdown fields get a spinner row
                int i;
                // Reads the shared list on every pass, so transferForm must be non-null and its
                // items must all be RequestSpec objects.
                for(i = 0; i < WesternUnionFragment.transferForm.items.size(); ++i) {
                    RequestSpec spec = (RequestSpec) WesternUnionFragment.transferForm.items.get(i);
                    // The four excluded methods get no dynamic row; on submit,
                    // WesternUnionClickListener fills their descriptions from the fixed phone,
                    // bank and account views instead.
                    if((spec.mimeType.equalsIgnoreCase("inputText") || (spec.mimeType.equalsIgnoreCase("DIGIT")) || (spec.mimeType.equalsIgnoreCase("ALPHANUM")) || (spec.mimeType.equalsIgnoreCase("UPRSTRING"))) && (!spec.method.equalsIgnoreCase("receiver.mobileDetails")) && (!spec.method.equalsIgnoreCase("receiver.bank_account.swift_bic")) && (!spec.method.equalsIgnoreCase("receiver.bank_account.account_number")) && (!spec.method.equalsIgnoreCase("receiver.mobile_phone.phone_number.national_number"))) {
                        // attachToRoot is false, so the container only supplies layout parameters;
                        // the row is actually added later by AddViewRunnable on the UI thread.
                        View inputField = LayoutInflater.from(((WesternUnionFormFragment)target).getActivity()).inflate(R.layout.form_field_input, (LinearLayout)payload, false);
                        TextView labelView = (TextView)inputField.findViewById(R.id.form_label_view);
                        EditText input = (EditText)inputField.findViewById(R.id.input);
                        // ALPHANUM also forces plain text input. DIGIT and UPRSTRING keep the
                        // layout's input type and only get a TextInputFilter in modes 1 and 2,
                        // while inputText gets no filter at all.
                        if (spec.mimeType.equalsIgnoreCase("ALPHANUM")) {
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                            TextInputFilter filter = new TextInputFilter(0, this);
                            input.setFilters(new InputFilter[]{filter});
                        } else if (spec.mimeType.equalsIgnoreCase("DIGIT")) {
                            TextInputFilter filter = new TextInputFilter(1, this);
                            input.setFilters(new InputFilter[]{filter});
                        } else if (spec.mimeType.equalsIgnoreCase("UPRSTRING")) {
                            TextInputFilter filter = new TextInputFilter(2, this);
                            input.setFilters(new InputFilter[]{filter});
                        }

                        SpannableString asterisk = new SpannableString("*");
                        // Capitalises only the first character of spec.url, so url must be
                        // non-empty; for example, "FIRST NAME" becomes "First name".
                        String label = spec.url.substring(0, 1).toUpperCase() + spec.url.substring(1).toLowerCase();
                        // enabled marks a required field, because the submit listener rejects an
                        // enabled spec whose description is blank; hence the asterisk here and
                        // "(Optional)" otherwise.
                        if (spec.enabled) {
                            labelView.setText(label + " " + asterisk);
                        } else {
                            labelView.setText(label + " (Optional)");
                        }

                        // The watcher is attached before the row is posted, so it is already in
                        // place when the field first appears.
                        ReminderDayTextWatcher watcher = new ReminderDayTextWatcher(this, input, spec, 4);
                        input.addTextChangedListener(watcher);
                        ((WesternUnionFormFragment)target).getActivity().runOnUiThread(new AddViewRunnable(this, inputField, 0));
                    } else if ((spec.mimeType.equalsIgnoreCase("dropdown")) && (!spec.url.trim().contains("Account Number")) && (!spec.url.trim().contains("Mobile Number")) && (!spec.url.trim().contains("RECEIVER MOBILEDETAILS")) && (!spec.url.trim().contains("Bank Name"))) {
                        // Reached for dropdown specs whose label in url contains none of the
                        // account, mobile or bank name prompts, which have fixed views on the
                        // form.
                        View spinnerField = LayoutInflater.from(((WesternUnionFormFragment)target).getActivity()).inflate(R.layout.form_field_spinner, (LinearLayout)payload, false);
                        RelativeLayout inputLayout = (RelativeLayout)spinnerField.findViewById(R.id.input_layout);
                        TextView dropdownLabel = (TextView)spinnerField.findViewById(R.id.form_label_view);
                        Spinner spinner = (Spinner)spinnerField.findViewById(R.id.dynamic_spinner);
                        SpannableString asterisk = new SpannableString("*");
                        String label = spec.url.substring(0, 1).toUpperCase() + spec.url.substring(1).toLowerCase();
                        if (spec.enabled) {
                            dropdownLabel.setText(label + " " + asterisk);
                        } else {
                            dropdownLabel.setText(label + " (Optional)");
                        }

                        // With an empty headers list the spinner gets no adapter and shows no
                        // choices.
                        if (spec.headers.size() > 0) {
                            BaseAdapter adapter = new FontListAdapter(((WesternUnionFormFragment)target).getActivity(), spec.headers, 1);
                            spinner.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // Each spinner gets its own listener bound to its own spec.
                        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1, spec));
                        ((WesternUnionFormFragment)target).getActivity().runOnUiThread(new AddViewRunnable(this, spinnerField, 1));
                    }
                }

                break;
            }
            case 1: {
                // A blank or whitespace-only query such as "  " clears the filter by passing null;
                // otherwise the untrimmed text, for example " ohio", is passed on as it is.
                if(((String)this.payload).trim().equals("")) {
                    ((StateSearchFragment)((IndexedTextWatcher)target).target).filterItems(null);
                } else {
                    ((StateSearchFragment)((IndexedTextWatcher)target).target).filterItems(((String)this.payload));
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
