/*
 * Feeds a ListView one of four row styles, chosen once by the type passed at construction. Type 0
 * shows balance items as a title with a KES amount. Type 1 shows note items as a single tappable
 * line. Type 2 shows loan details with balance, reference and a reformatted due date. Any other
 * value shows customer limits with the eligible amount and the outstanding balance. getCount,
 * getItem and getItemId behave the same for every type, and only getView branches. Taps on rows
 * other than type 0 are handed to listener objects that are given this adapter.
 */
package app.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;

import com.velrotro.android.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.CustomerLimit;
import model.LoanDetail;
import loans.EligibleClickListener;
import loans.LoanClickListener;
import insurance.model.BalanceItem;
import insurance.model.NoteItem;
import app.insurance.ui.DispatchClickListener;
import app.view.PositionClickListener;
import androidx.fragment.app.FragmentActivity;

public final class MultiTypeListAdapter extends BaseAdapter {
    /**
     * Equal to 0, which selects the balance-row branch in every switch.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Fixed for the adapter's life. The values 0, 1 and 2 have their own branches, and any other
     * value falls to the customer-limit layout.
     */
    public final int type;
    public final Context context;
    /**
     * The element class must match the type: BalanceItem for 0, NoteItem for 1, LoanDetail for 2
     * and CustomerLimit otherwise. A mismatch throws ClassCastException when that row is drawn.
     * The list reference is stored as given, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public final ArrayList items;

    public MultiTypeListAdapter(FragmentActivity activity, ArrayList items, int type) {
        this.type = type;
        this.context = activity;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Every branch returns the list size, so the type does not affect the count. An empty list
        // gives zero rows, and getView is then never called.
        switch (this.type) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Returns the raw element. The position must lie between 0 and size minus 1, or ArrayList
        // throws IndexOutOfBoundsException.
        switch (this.type) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        switch (this.type) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            default:
                return position;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView. Views are therefore looked up on
        // every call, and the holder stored as the tag is never read back here.
        switch (this.type) {
            case 0: {
                // Inflating with a null parent means the layout parameters on the row's XML root
                // are not applied.
                View row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list, (ViewGroup) null);
                TwoFieldHolder holder = new TwoFieldHolder();
                holder.titleView = (TextView) row.findViewById(R.id.item_multi_type_list_title_view);
                holder.valueView = (TextView) row.findViewById(R.id.item_multi_type_list_value_view);
                row.setTag(holder);
                this.items.toString();
                String amount = ((BalanceItem) this.items.get(position)).amount;
                // A null amount, an empty amount or "null" in any letter case is shown as 0. For
                // example, an amount of "NULL" is displayed as "KES " followed by
                // formatAmount("0").
                holder.valueView.setText("KES " + AppUtils.formatAmount((amount == null || amount.isEmpty() || amount.equalsIgnoreCase("null")) ? "0" : amount));
                holder.titleView.setText(((BalanceItem) this.items.get(position)).label);
                return row;
            }
            case 1: {
                View row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_3, (ViewGroup) null);
                SingleTextHolder holder = new SingleTextHolder();
                holder.nameView = (TextView) row.findViewById(R.id.item_multi_type_list_3_text_view);
                row.setTag(holder);
                // The note's type field is the only text on the row.
                holder.nameView.setText(((NoteItem) this.items.get(position)).type);
                // The whole row is tappable. PositionClickListener receives this row's position,
                // the code 11 and this adapter.
                row.setOnClickListener(new PositionClickListener(position, 11, this));
                return row;
            }
            case 2: {
                View row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_2, (ViewGroup) null);
                TextView amountView = (TextView) row.findViewById(R.id.item_amount_view);
                TextView textViewBloc = (TextView) row.findViewById(R.id.text_view_bloc);
                TextView textViewBloc2nd = (TextView) row.findViewById(R.id.text_view_bloc2nd);
                TextView loanReferenceView = (TextView) row.findViewById(R.id.loan_reference_view);
                TextView loanReferenceNameView = (TextView) row.findViewById(R.id.loan_reference_name_view);
                TextView loanDateView = (TextView) row.findViewById(R.id.loan_date_view);
                TextView loanDateNameView = (TextView) row.findViewById(R.id.loan_date_name_view);
                TextView loanNameView = (TextView) row.findViewById(R.id.loan_name_view);
                ImageView loanImageView = (ImageView) row.findViewById(R.id.loan_image_view);
                View relativeLayoutLoan = (RelativeLayout) row.findViewById(R.id.relative_layout_loan);
                View linearLayoutLoanMore = (LinearLayout) row.findViewById(R.id.linear_layout_loan_more);
                View linearLayoutLoan = (LinearLayout) row.findViewById(R.id.linear_layout_loan);
                // Loan rows show the main block and the compact loan block and keep the extra
                // block hidden. The customer-limit branch hides all three.
                relativeLayoutLoan.setVisibility(View.VISIBLE);
                linearLayoutLoan.setVisibility(View.VISIBLE);
                linearLayoutLoanMore.setVisibility(View.GONE);
                amountView.setText(AppUtils.capitalizeWords(((LoanDetail) this.items.get(position)).categoryDescription));
                textViewBloc.setText("Loan Balance");
                textViewBloc2nd.setText("KES " + AppUtils.formatAmount(((LoanDetail) this.items.get(position)).totalOutstandingAmount));
                loanReferenceView.setText("Loan Reference");
                loanReferenceNameView.setText(((LoanDetail) this.items.get(position)).loanReference);
                loanDateView.setText("Due Date");
                // maturityDate is expected in yyyy-MM-dd form. When it parses, it is rewritten as
                // an abbreviated month name, a two-digit day and the year.
                String maturityDate = ((LoanDetail) this.items.get(position)).maturityDate;
                new Date();
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range month or day values
                    // roll over into a valid date instead of failing.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(maturityDate);
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    maturityDate = DateFormat.format("MMM dd, yyyy", date.getTime()).toString();
                } catch (ParseException | NullPointerException unused) {
                    // an unparsable or missing date is shown as received
                }
                // If parsing threw, the original text is shown unchanged. A null date makes parse
                // throw NullPointerException, which is caught, and the view then shows empty text.
                loanDateNameView.setText(maturityDate);
                // A tap on the loan block goes to LoanClickListener with the position and code 0.
                // A tap elsewhere on the row goes to DispatchClickListener with code 4 and no
                // position.
                relativeLayoutLoan.setOnClickListener(new LoanClickListener(this, position, 0));
                row.setOnClickListener(new DispatchClickListener(4, this));
                return row;
            }
            // Handles type 3 and every other value not matched above. Elements are read as
            // CustomerLimit.
            default: {
                View row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_2, (ViewGroup) null);
                TextView amountView = (TextView) row.findViewById(R.id.item_amount_view);
                TextView textViewBloc = (TextView) row.findViewById(R.id.text_view_bloc);
                TextView textViewBloc2nd = (TextView) row.findViewById(R.id.text_view_bloc2nd);
                TextView loanReferenceView = (TextView) row.findViewById(R.id.loan_reference_view);
                TextView loanReferenceNameView = (TextView) row.findViewById(R.id.loan_reference_name_view);
                TextView loanDateView = (TextView) row.findViewById(R.id.loan_date_view);
                TextView loanDateNameView = (TextView) row.findViewById(R.id.loan_date_name_view);
                TextView loanNameView = (TextView) row.findViewById(R.id.loan_name_view);
                ImageView loanImageView = (ImageView) row.findViewById(R.id.loan_image_view);
                View relativeLayoutLoan = (RelativeLayout) row.findViewById(R.id.relative_layout_loan);
                View linearLayoutLoanMore = (LinearLayout) row.findViewById(R.id.linear_layout_loan_more);
                View linearLayoutLoan = (LinearLayout) row.findViewById(R.id.linear_layout_loan);
                textViewBloc2nd.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(((CustomerLimit) this.items.get(position)).availableLimit));
                // Limit rows hide all three loan sections. The loan branch, by contrast, shows two
                // of them.
                relativeLayoutLoan.setVisibility(View.GONE);
                linearLayoutLoan.setVisibility(View.GONE);
                linearLayoutLoanMore.setVisibility(View.GONE);
                amountView.setText(AppUtils.capitalizeWords(((CustomerLimit) this.items.get(position)).productName));
                textViewBloc.setText("Eligible Amount");
                textViewBloc2nd.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(((CustomerLimit) this.items.get(position)).availableLimit));
                loanReferenceView.setText("Loan Balance");
                // Only null or the exact lower-case "null" becomes 0; an empty string reaches
                // formatAmount unchanged. For example, a "null" balance with currency KES is
                // displayed as "KES " followed by formatAmount("0").
                String outstandingAmount = ((CustomerLimit) this.items.get(position)).totalOutstandingAmount;
                if (outstandingAmount == null || outstandingAmount.equals("null")) {
                    outstandingAmount = "0";
                }
                loanReferenceNameView.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(outstandingAmount));
                // The same listener class serves the loan block with code 0 and the whole row with
                // code 1. Neither instance receives the position.
                relativeLayoutLoan.setOnClickListener(new EligibleClickListener(this, 0));
                row.setOnClickListener(new EligibleClickListener(this, 1));
                return row;
            }
        }
    }
}
