package app.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrotro.android.AccountListFragment;
import com.velrotro.android.AccountOptionSelectListener;
import com.velrotro.android.AirtimePurchaseFragment;
import com.velrotro.android.Option;
import com.velrotro.android.OptionClickListener;
import com.velrotro.android.R;
import com.velrotro.android.RecipientsHelper;
import com.velrotro.android.RequestParams;
import com.velrotro.android.SelectOptionClickListener;
import com.velrotro.android.StringPair;
import com.velrotro.android.TransferFragment;

import java.util.ArrayList;

/**
 * The option lists of several dialogs and screens in one list adapter; the constructor picks the
 * list: the airtime amounts to redeem points for (AirtimePurchaseFragment.benefitList), the
 * accounts to pick one of (RecipientsHelper), the statement periods (AccountListFragment) and the
 * standing-order durations in months (TransferFragment). A tapped row goes to that screen's
 * listener.
 */
public final class OptionsHolder extends BaseAdapter {
    public static final int AIRTIME_AMOUNTS = 0;
    public static final int ACCOUNTS = 1;
    public static final int PERIODS = 2;
    public static final int DURATIONS = 3;

    public final int kind;
    /** The screen the list belongs to; the row listeners cast it back. */
    public final Fragment fragment;
    public final ArrayList items;

    public OptionsHolder(AirtimePurchaseFragment fragment) {
        this.kind = AIRTIME_AMOUNTS;
        this.fragment = fragment;
        this.items = fragment.benefitList;
    }

    public OptionsHolder(RecipientsHelper fragment, ArrayList accounts) {
        this.kind = ACCOUNTS;
        this.fragment = fragment;
        this.items = accounts;
    }

    public OptionsHolder(int kind, AccountListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = fragment.statementFilters;
    }

    /** The durations: one to the number of months the duration resource gives. */
    public OptionsHolder(TransferFragment fragment) {
        this.kind = DURATIONS;
        this.fragment = fragment;
        this.items = new ArrayList();
        int months = fragment.getResources().getInteger(R.integer.payment_details_dialog_flag);
        for (int month = 1; month <= months; month++) {
            items.add(month == 1 ? "1 MONTH" : month + " MONTHS");
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view != null ? view
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option, parent, false);
        TextView text = row.findViewById(R.id.option_text);
        CheckBox check = row.findViewById(R.id.option_check);
        check.setVisibility(View.GONE);
        Object item = items.get(position);
        switch (kind) {
            case AIRTIME_AMOUNTS:
                text.setText(((StringPair) item).second);
                row.setOnClickListener(new OptionClickListener(this, (StringPair) item, 0));
                break;
            case ACCOUNTS:
                Option account = (Option) item;
                text.setText(account.name + "\n" + account.value);
                check.setVisibility(View.VISIBLE);
                check.setChecked(account.checked);
                row.setOnClickListener(new AccountOptionSelectListener(this, position, 0));
                break;
            case DURATIONS:
                text.setText((String) item);
                // The dialog's list has a title row above the options, so option i is at row i + 1.
                row.setOnClickListener(new SelectOptionClickListener(this, position + 1, (String) item, 0));
                break;
            default:
                text.setText(((RequestParams) item).label);
                row.setOnClickListener(null);
        }
        return row;
    }
}
