package com.velrotro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.tasks.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One adapter serves ten different hosts. The constructor used fixes mode, and getView casts host
 * to the matching type, so mode and host must always agree.
 */
public final class ViewModeAdapter extends BaseAdapter {
    // Selects which host screen the rows are rendered for.
    public final int mode;
    public final Context context;
    public final List items;
    public final Object host;

    /**
     * Mode 0: rows are CodeMessagePair items, checked against the activity's current selection.
     */
    public ViewModeAdapter(ProductFilterFragment filterFragment, FragmentActivity activity, ArrayList items) {
        this.mode = 0;
        this.host = filterFragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    /**
     * Mode 1 keeps no holder and inflates a fresh row on every call.
     */
    public ViewModeAdapter(DestinationDetailsActivity activity, Context context, ArrayList items) {
        this.mode = 1;
        this.host = activity;
        new ArrayList<>();
        this.context = context;
        this.items = items;
    }

    /**
     * Modes 2 and 3 render Currency items with a flag icon, code and name.
     */
    public ViewModeAdapter(HomeFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 2;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    public ViewModeAdapter(OtherCountryHomeFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 3;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    /**
     * Modes 4 to 7 and 9 render account maps keyed by "accName" and "accNum".
     */
    public ViewModeAdapter(MasterPassTransferFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 4;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    public ViewModeAdapter(TransferFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 5;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    public ViewModeAdapter(BillPaymentAccountFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 6;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    public ViewModeAdapter(PaymentDetailsFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 7;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    public ViewModeAdapter(LoanFormFragment fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 8;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    /**
     * Mode 9 is also the default branch of every switch, so any mode value above 8 renders like
     * this one.
     */
    public ViewModeAdapter(FundTransferScreen fragment, FragmentActivity activity, ArrayList items) {
        this.mode = 9;
        this.host = fragment;
        new ArrayList<>();
        this.context = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Every mode returns the size of the caller's list, and that list is held by reference.
        // Changes the caller makes show up after notifyDataSetChanged, with no copy taken here.
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            case 7:
                return this.items.size();
            case 8:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).get(position);
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            case 3:
                return this.items.get(position);
            case 4:
                return this.items.get(position);
            case 5:
                return this.items.get(position);
            case 6:
                return this.items.get(position);
            case 7:
                return this.items.get(position);
            case 8:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        switch (this.mode) {
            case 0:
                return (long) position;
            case 1:
                return (long) position;
            case 2:
                return (long) position;
            case 3:
                return (long) position;
            case 4:
                return (long) position;
            case 5:
                return (long) position;
            case 6:
                return (long) position;
            case 7:
                return (long) position;
            case 8:
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Object host = this.host;
        SortOptionRowHolder sortOptionHolder;
        CodeMessagePair codeMessagePair;
        Currency currency;
        IconTextHolder iconTextHolder;
        ListItemViewHolder listItemHolder;
        HashMap masterPassAccount;
        RowViewHolder rowViewHolder;
        HashMap transferAccount;
        TransferAccountViewHolder transferAccountHolder;
        HashMap billPaymentAccount;
        CheckableRowHolder checkableRowHolder;
        HashMap paymentDetailsAccount;
        PaymentDetailsAccountViewHolder paymentDetailsHolder;
        LoanTypeRowHolder loanTypeHolder;
        HashMap fundTransferAccount;
        FundTransferAccountViewHolder fundTransferHolder;
        LayoutInflater inflater;
        // A recycled view comes from this same adapter, whose mode never changes. Its tag
        // therefore always holds the holder type that this mode's branch casts to.
        int i = this.mode;
        Context context = this.context;
        switch (i) {
            case 0:
                inflater = LayoutInflater.from(context);
                codeMessagePair = (CodeMessagePair) ((ArrayList) this.items).get(position);
                // Views and holder are built only on first use. After that the holder is read back
                // from the tag so findViewById is not repeated on scroll.
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    sortOptionHolder = new SortOptionRowHolder();
                    sortOptionHolder.titleView = (TextView) view.findViewById(R.id.dialog_title_text);
                    sortOptionHolder.subtitleView = (TextView) view.findViewById(R.id.dialog_message_text);
                    sortOptionHolder.checkBox = (CheckBox) view.findViewById(R.id.dropdown_account_check_box);
                    view.setTag(sortOptionHolder);
                } else {
                    sortOptionHolder = (SortOptionRowHolder) view.getTag();
                }
                sortOptionHolder.titleView.setTypeface(((ProductFilterFragment) host).boldTypeface);
                sortOptionHolder.subtitleView.setTypeface(((ProductFilterFragment) host).regularTypeface);
                sortOptionHolder.titleView.setText(codeMessagePair.message.toUpperCase());
                sortOptionHolder.subtitleView.setVisibility(View.VISIBLE);
                // Both branches set the checkbox, because a recycled row still carries the
                // previous item's checked state.
                if (codeMessagePair.code == ((ProductFilterFragment) host).nearMeCategory.code) {
                    sortOptionHolder.checkBox.setChecked(true);
                } else {
                    sortOptionHolder.checkBox.setChecked(false);
                }
                view.setTag(sortOptionHolder);
                // The row and its checkbox get the same item with flags 0 and 1, so the listener
                // can tell which one was tapped.
                view.setOnClickListener(new AccountRowClickListener(this, codeMessagePair, 0));
                sortOptionHolder.checkBox.setOnClickListener(new AccountRowClickListener(this, codeMessagePair, 1));
                break;
            case 1:
                inflater = LayoutInflater.from(context);
                com.google.android.gms.internal.clearcut.FieldUtils.castToRemovedType(this.items.get(position));
                // The convertView argument is ignored here, so no row is reused in this mode.
                view = inflater.inflate(R.layout.spinner_item_currency, viewGroup, false);
                break;
            case 2:
                inflater = LayoutInflater.from(context);
                currency = (Currency) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_account, viewGroup, false);
                    iconTextHolder = new IconTextHolder();
                    iconTextHolder.icon = (ImageView) view.findViewById(R.id.icon1);
                    iconTextHolder.title = (TextView) view.findViewById(R.id.text1);
                    iconTextHolder.subtitle = (TextView) view.findViewById(R.id.text2);
                    view.setTag(iconTextHolder);
                } else {
                    iconTextHolder = (IconTextHolder) view.getTag();
                }
                iconTextHolder.title.setTypeface(((HomeFragment) host).regularFont);
                iconTextHolder.subtitle.setTypeface(((HomeFragment) host).lightFont);
                iconTextHolder.title.setText(currency.code);
                iconTextHolder.subtitle.setText(currency.name);
                iconTextHolder.icon.setImageResource(currency.getFlagResId());
                // The handler receives the bound Currency itself, not the position, so a click
                // refers to the item shown even after the list shifts.
                view.setOnClickListener(new ClickHandler(this, 18, currency));
                break;
            case 3:
                inflater = LayoutInflater.from(context);
                currency = (Currency) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_account, viewGroup, false);
                    listItemHolder = new ListItemViewHolder();
                    listItemHolder.icon = (ImageView) view.findViewById(R.id.icon1);
                    listItemHolder.titleText = (TextView) view.findViewById(R.id.text1);
                    listItemHolder.subtitleText = (TextView) view.findViewById(R.id.text2);
                    view.setTag(listItemHolder);
                } else {
                    listItemHolder = (ListItemViewHolder) view.getTag();
                }
                listItemHolder.titleText.setTypeface(((OtherCountryHomeFragment) host).bodyFont);
                listItemHolder.subtitleText.setTypeface(((OtherCountryHomeFragment) host).lightFont);
                listItemHolder.titleText.setText(currency.code);
                listItemHolder.subtitleText.setText(currency.name);
                listItemHolder.icon.setImageResource(currency.getFlagResId());
                // Same layout as mode 2, but with a different handler code and the fonts of
                // OtherCountryHomeFragment.
                view.setOnClickListener(new ClickHandler(this, 23, currency));
                break;
            case 4:
                inflater = LayoutInflater.from(context);
                masterPassAccount = (HashMap) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    rowViewHolder = new RowViewHolder();
                    rowViewHolder.titleView = (TextView) view.findViewById(R.id.t14);
                    rowViewHolder.subtitleView = (TextView) view.findViewById(R.id.t15);
                    rowViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(rowViewHolder);
                } else {
                    rowViewHolder = (RowViewHolder) view.getTag();
                }
                rowViewHolder.titleView.setTypeface(((MasterPassTransferFragment) host).regularFont);
                rowViewHolder.subtitleView.setTypeface(((MasterPassTransferFragment) host).lightFont);
                rowViewHolder.titleView.setText((CharSequence) masterPassAccount.get("accName"));
                rowViewHolder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) masterPassAccount.get("accNum")));
                // Each row map must contain "accNum" and the app state must hold a selected
                // account. Otherwise this comparison throws instead of leaving the box unchecked.
                if (((String) masterPassAccount.get("accNum")).equals(((MasterPassTransferFragment) host).app.settings.accountDetails.get("accNum"))) {
                    rowViewHolder.checkBox.setChecked(true);
                } else {
                    rowViewHolder.checkBox.setChecked(false);
                }
                view.setTag(rowViewHolder);
                view.setOnClickListener(new DialogConfirmClickListener(this, masterPassAccount, 0));
                rowViewHolder.checkBox.setOnClickListener(new DialogConfirmClickListener(this, masterPassAccount, 1));
                break;
            case 5:
                inflater = LayoutInflater.from(context);
                transferAccount = (HashMap) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    transferAccountHolder = new TransferAccountViewHolder();
                    transferAccountHolder.titleView = (TextView) view.findViewById(R.id.t14);
                    transferAccountHolder.subtitleView = (TextView) view.findViewById(R.id.t15);
                    transferAccountHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(transferAccountHolder);
                } else {
                    transferAccountHolder = (TransferAccountViewHolder) view.getTag();
                }
                // The row's own text is never set in this branch, so a recycled view keeps
                // whatever it last showed.
                transferAccountHolder.titleView.setTypeface(((TransferFragment) host).lightTypeface);
                transferAccountHolder.subtitleView.setTypeface(((TransferFragment) host).lightTypeface);
                ((TransferFragment) host).nameText.setText(((TransferFragment) host).app.settings.customerName);
                ((TransferFragment) host).accountText.setText(((TransferFragment) host).app.settings.accountNumber);
                if (((String) transferAccount.get("accNum")).equals(((TransferFragment) host).app.settings.accountDetails.get("accNum"))) {
                    transferAccountHolder.checkBox.setChecked(true);
                } else {
                    transferAccountHolder.checkBox.setChecked(false);
                }
                view.setTag(transferAccountHolder);
                // Only the row gets a listener here. Taps on the checkbox itself reach no handler
                // from this adapter.
                view.setOnClickListener(new ClickActionHandler(this, 2, transferAccount));
                break;
            case 6:
                inflater = LayoutInflater.from(context);
                billPaymentAccount = (HashMap) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    checkableRowHolder = new CheckableRowHolder();
                    checkableRowHolder.labelText = (TextView) view.findViewById(R.id.t14);
                    checkableRowHolder.valueText = (TextView) view.findViewById(R.id.t15);
                    checkableRowHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(checkableRowHolder);
                } else {
                    checkableRowHolder = (CheckableRowHolder) view.getTag();
                }
                checkableRowHolder.labelText.setTypeface(((BillPaymentAccountFragment) host).regularTypeface);
                checkableRowHolder.valueText.setTypeface(((BillPaymentAccountFragment) host).lightTypeface);
                checkableRowHolder.labelText.setText((CharSequence) billPaymentAccount.get("accName"));
                checkableRowHolder.valueText.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) billPaymentAccount.get("accNum")));
                // Selection is matched by account number string, so two maps with equal "accNum"
                // both show as checked.
                if (((String) billPaymentAccount.get("accNum")).equals(((BillPaymentAccountFragment) host).app.settings.accountDetails.get("accNum"))) {
                    checkableRowHolder.checkBox.setChecked(true);
                } else {
                    checkableRowHolder.checkBox.setChecked(false);
                }
                view.setTag(checkableRowHolder);
                view.setOnClickListener(new SubmitDialogClickListener(this, billPaymentAccount, 0));
                checkableRowHolder.checkBox.setOnClickListener(new SubmitDialogClickListener(this, billPaymentAccount, 1));
                break;
            case 7:
                inflater = LayoutInflater.from(context);
                paymentDetailsAccount = (HashMap) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    paymentDetailsHolder = new PaymentDetailsAccountViewHolder();
                    paymentDetailsHolder.titleView = (TextView) view.findViewById(R.id.t14);
                    paymentDetailsHolder.subtitleView = (TextView) view.findViewById(R.id.t15);
                    paymentDetailsHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(paymentDetailsHolder);
                } else {
                    paymentDetailsHolder = (PaymentDetailsAccountViewHolder) view.getTag();
                }
                paymentDetailsHolder.titleView.setTypeface(((PaymentDetailsFragment) host).fontMedium);
                paymentDetailsHolder.subtitleView.setTypeface(((PaymentDetailsFragment) host).fontRegular);
                paymentDetailsHolder.titleView.setText((CharSequence) paymentDetailsAccount.get("accName"));
                paymentDetailsHolder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) paymentDetailsAccount.get("accNum")));
                // Same account-row pattern as mode 4, with the fonts and confirm listener of
                // PaymentDetailsFragment.
                if (((String) paymentDetailsAccount.get("accNum")).equals(((PaymentDetailsFragment) host).app.settings.accountDetails.get("accNum"))) {
                    paymentDetailsHolder.checkBox.setChecked(true);
                } else {
                    paymentDetailsHolder.checkBox.setChecked(false);
                }
                view.setTag(paymentDetailsHolder);
                view.setOnClickListener(new ConfirmDialogClickListener(this, paymentDetailsAccount, 0));
                paymentDetailsHolder.checkBox.setOnClickListener(new ConfirmDialogClickListener(this, paymentDetailsAccount, 1));
                break;
            case 8:
                inflater = LayoutInflater.from(context);
                AccountItem loanType = (AccountItem) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_pair, viewGroup, false);
                    loanTypeHolder = new LoanTypeRowHolder();
                    loanTypeHolder.titleView = (TextView) view.findViewById(R.id.label1);
                    loanTypeHolder.amountView = (TextView) view.findViewById(R.id.value1);
                    view.setTag(loanTypeHolder);
                } else {
                    loanTypeHolder = (LoanTypeRowHolder) view.getTag();
                }
                loanTypeHolder.titleView.setTypeface(((LoanFormFragment) host).lightFont);
                loanTypeHolder.amountView.setTypeface(((LoanFormFragment) host).lightFont);
                loanTypeHolder.titleView.setText(loanType.code);
                // A tap picks the loan type: the form shows it, and the request sends it (it reads
                // RequestLoanActivity.loanTitle).
                view.setOnClickListener(v -> {
                    RequestLoanActivity.loanTitle = loanType.code;
                    ((LoanFormFragment) host).loanTypeLabel.setText(loanType.code);
                    ((LoanFormFragment) host).errorDialog.dismiss();
                });
                break;
            default:
                inflater = LayoutInflater.from(context);
                fundTransferAccount = (HashMap) this.items.get(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_checkable, viewGroup, false);
                    fundTransferHolder = new FundTransferAccountViewHolder();
                    fundTransferHolder.titleView = (TextView) view.findViewById(R.id.t14);
                    fundTransferHolder.detailView = (TextView) view.findViewById(R.id.t15);
                    fundTransferHolder.selectBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(fundTransferHolder);
                } else {
                    fundTransferHolder = (FundTransferAccountViewHolder) view.getTag();
                }
                fundTransferHolder.titleView.setTypeface(((FundTransferScreen) host).robotoRegularFont);
                fundTransferHolder.detailView.setTypeface(((FundTransferScreen) host).TypeLight);
                fundTransferHolder.titleView.setText((CharSequence) fundTransferAccount.get("accName"));
                fundTransferHolder.detailView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) fundTransferAccount.get("accNum")));
                // Rows are compared against the shared selected account in app state, so the same
                // account shows as checked on every screen that uses it.
                if (((String) fundTransferAccount.get("accNum")).equals(((FundTransferScreen) host).app.settings.accountDetails.get("accNum"))) {
                    fundTransferHolder.selectBox.setChecked(true);
                } else {
                    fundTransferHolder.selectBox.setChecked(false);
                }
                view.setTag(fundTransferHolder);
                view.setOnClickListener(new FundTransferAccountRowListener(this, fundTransferAccount, 0));
                fundTransferHolder.selectBox.setOnClickListener(new FundTransferAccountRowListener(this, fundTransferAccount, 1));
                break;
        }
        return view;
    }
}
