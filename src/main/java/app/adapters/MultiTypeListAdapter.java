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

/**
 * One adapter for four row layouts chosen by type: 0 balances, 1 notes, 2 loan details, any other
 * value customer limits. items must hold the matching model class, or the casts in getView fail.
 */
public final class MultiTypeListAdapter extends BaseAdapter {
    public static final int DEFAULT_TYPE = 0;
    public final int type;
    public final Context context;
    public final ArrayList items;

    public MultiTypeListAdapter(FragmentActivity activity, ArrayList items, int type) {
        this.type = type;
        this.context = activity;
        this.items = items;
    }

    /**
     * Every type counts the same way; the switch has no effect on the result.
     */
    @Override // android.widget.Adapter
    public final int getCount() {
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

    /**
     * A new view is inflated per call and convertView is never reused.
     */
    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.type) {
            case 0: {
                View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list, (ViewGroup) null);
                TwoFieldHolder viewBloc = new TwoFieldHolder();
                viewBloc.titleView = (TextView) inflate.findViewById(R.id.item_multi_type_list_title_view);
                viewBloc.valueView = (TextView) inflate.findViewById(R.id.item_multi_type_list_value_view);
                inflate.setTag(viewBloc);
                this.items.toString();
                // A null, empty or literal "null" amount is shown as 0, e.g. "KES " followed by
                // the formatted "0".
                String amount = ((BalanceItem) this.items.get(position)).amount;
                viewBloc.valueView.setText("KES " + AppUtils.formatAmount((amount == null || amount.isEmpty() || amount.equalsIgnoreCase("null")) ? "0" : amount));
                viewBloc.titleView.setText(((BalanceItem) this.items.get(position)).label);
                return inflate;
            }
            case 1: {
                View inflate2 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_3, (ViewGroup) null);
                SingleTextHolder viewBloc = new SingleTextHolder();
                viewBloc.nameView = (TextView) inflate2.findViewById(R.id.item_multi_type_list_3_text_view);
                inflate2.setTag(viewBloc);
                viewBloc.nameView.setText(((NoteItem) this.items.get(position)).type);
                // The note row click handler gets the row index and the selector 11.
                inflate2.setOnClickListener(new PositionClickListener(position, 11, this));
                return inflate2;
            }
            case 2: {
                View inflate3 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_2, (ViewGroup) null);
                TextView amountView = (TextView) inflate3.findViewById(R.id.item_amount_view);
                TextView textViewBloc = (TextView) inflate3.findViewById(R.id.text_view_bloc);
                TextView textViewBloc2nd = (TextView) inflate3.findViewById(R.id.text_view_bloc2nd);
                TextView loanReferenceView = (TextView) inflate3.findViewById(R.id.loan_reference_view);
                TextView loanReferenceNameView = (TextView) inflate3.findViewById(R.id.loan_reference_name_view);
                TextView loanDateView = (TextView) inflate3.findViewById(R.id.loan_date_view);
                TextView loanDateNameView = (TextView) inflate3.findViewById(R.id.loan_date_name_view);
                TextView loanNameView = (TextView) inflate3.findViewById(R.id.loan_name_view);
                ImageView loanImageView = (ImageView) inflate3.findViewById(R.id.loan_image_view);
                View relativeLayoutLoan = (RelativeLayout) inflate3.findViewById(R.id.relative_layout_loan);
                View linearLayoutLoanMore = (LinearLayout) inflate3.findViewById(R.id.linear_layout_loan_more);
                View linearLayoutLoan = (LinearLayout) inflate3.findViewById(R.id.linear_layout_loan);
                relativeLayoutLoan.setVisibility(View.VISIBLE);
                linearLayoutLoan.setVisibility(View.VISIBLE);
                linearLayoutLoanMore.setVisibility(View.GONE);
                // Loan rows show the balance, the reference and the due date; the "more" section
                // stays hidden.
                amountView.setText(AppUtils.capitalizeWords(((LoanDetail) this.items.get(position)).categoryDescription));
                textViewBloc.setText("Loan Balance");
                textViewBloc2nd.setText("KES " + AppUtils.formatAmount(((LoanDetail) this.items.get(position)).totalOutstandingAmount));
                loanReferenceView.setText("Loan Reference");
                loanReferenceNameView.setText(((LoanDetail) this.items.get(position)).loanReference);
                loanDateView.setText("Due Date");
                String maturityDate = ((LoanDetail) this.items.get(position)).maturityDate;
                new Date();
                try {
                    // For example "2024-03-05" is reformatted to "Mar 05, 2024"; parsing uses an
                    // English locale regardless of the device setting.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(maturityDate);
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    maturityDate = DateFormat.format("MMM dd, yyyy", date.getTime()).toString();
                } catch (ParseException | NullPointerException unused) {
                    // an unparsable or missing date is shown as received
                }
                loanDateNameView.setText(maturityDate);
                relativeLayoutLoan.setOnClickListener(new LoanClickListener(this, position, 0));
                inflate3.setOnClickListener(new DispatchClickListener(4, this));
                return inflate3;
            }
            default: {
                View inflate4 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_multi_type_list_2, (ViewGroup) null);
                TextView amountView = (TextView) inflate4.findViewById(R.id.item_amount_view);
                TextView textViewBloc = (TextView) inflate4.findViewById(R.id.text_view_bloc);
                TextView textViewBloc2nd = (TextView) inflate4.findViewById(R.id.text_view_bloc2nd);
                TextView loanReferenceView = (TextView) inflate4.findViewById(R.id.loan_reference_view);
                TextView loanReferenceNameView = (TextView) inflate4.findViewById(R.id.loan_reference_name_view);
                TextView loanDateView = (TextView) inflate4.findViewById(R.id.loan_date_view);
                TextView loanDateNameView = (TextView) inflate4.findViewById(R.id.loan_date_name_view);
                TextView loanNameView = (TextView) inflate4.findViewById(R.id.loan_name_view);
                ImageView loanImageView = (ImageView) inflate4.findViewById(R.id.loan_image_view);
                View relativeLayoutLoan = (RelativeLayout) inflate4.findViewById(R.id.relative_layout_loan);
                View linearLayoutLoanMore = (LinearLayout) inflate4.findViewById(R.id.linear_layout_loan_more);
                View linearLayoutLoan = (LinearLayout) inflate4.findViewById(R.id.linear_layout_loan);
                // The eligible amount text is set twice with the same value; the second assignment
                // is the one that shows.
                textViewBloc2nd.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(((CustomerLimit) this.items.get(position)).availableLimit));
                // For limit rows the loan sections are hidden.
                relativeLayoutLoan.setVisibility(View.GONE);
                linearLayoutLoan.setVisibility(View.GONE);
                linearLayoutLoanMore.setVisibility(View.GONE);
                amountView.setText(AppUtils.capitalizeWords(((CustomerLimit) this.items.get(position)).productName));
                textViewBloc.setText("Eligible Amount");
                textViewBloc2nd.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(((CustomerLimit) this.items.get(position)).availableLimit));
                loanReferenceView.setText("Loan Balance");
                String outstandingAmount = ((CustomerLimit) this.items.get(position)).totalOutstandingAmount;
                // A missing balance or the literal "null" is shown as 0. Unlike the balance rows,
                // an empty string is not replaced here.
                if (outstandingAmount == null || outstandingAmount.equals("null")) {
                    outstandingAmount = "0";
                }
                loanReferenceNameView.setText(((CustomerLimit) this.items.get(position)).limitCurrency + " " + AppUtils.formatAmount(outstandingAmount));
                relativeLayoutLoan.setOnClickListener(new EligibleClickListener(this, 0));
                inflate4.setOnClickListener(new EligibleClickListener(this, 1));
                return inflate4;
            }
        }
    }
}
