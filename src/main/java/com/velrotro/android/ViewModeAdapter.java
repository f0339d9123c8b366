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
    public ViewModeAdapter(ProductFilterFragment accountsActivity, FragmentActivity activity, ArrayList items) {
        this.mode = 0;
        this.host = accountsActivity;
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
        SortOptionRowHolder checkableRowHolder3;
        CodeMessagePair codeMessagePair;
        Currency currency;
        IconTextHolder iconTextHolder;
        ListItemViewHolder holder4;
        HashMap hashMap2;
        RowViewHolder rowViewHolder;
        HashMap hashMap;
        TransferAccountViewHolder rowViewHolder2;
        HashMap hashMap7;
        CheckableRowHolder checkableRowHolder;
        HashMap hashMap5;
        PaymentDetailsAccountViewHolder accountViewHolder5;
        LoanTypeRowHolder labelPairHolder;
        HashMap hashMap3;
        FundTransferAccountViewHolder holder3;
        LayoutInflater from2;
        // A recycled view comes from this same adapter, whose mode never changes. Its tag
        // therefore always holds the holder type that this mode's branch casts to.
        int i = this.mode;
        Context context = this.context;
        switch (i) {
            case 0:
                from2 = LayoutInflater.from(context);
                codeMessagePair = (CodeMessagePair) ((ArrayList) this.items).get(position);
                // Views and holder are built only on first use. After that the holder is read back
                // from the tag so findViewById is not repeated on scroll.
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
                    checkableRowHolder3 = new SortOptionRowHolder();
                    checkableRowHolder3.titleView = (TextView) view.findViewById(R.id.dialog_title_text);
                    checkableRowHolder3.subtitleView = (TextView) view.findViewById(R.id.dialog_message_text);
                    checkableRowHolder3.checkBox = (CheckBox) view.findViewById(R.id.dropdown_account_check_box);
                    view.setTag(checkableRowHolder3);
                } else {
                    checkableRowHolder3 = (SortOptionRowHolder) view.getTag();
                }
                checkableRowHolder3.titleView.setTypeface(((ProductFilterFragment) host).boldTypeface);
                checkableRowHolder3.subtitleView.setTypeface(((ProductFilterFragment) host).regularTypeface);
                checkableRowHolder3.titleView.setText(codeMessagePair.message.toUpperCase());
                checkableRowHolder3.subtitleView.setVisibility(View.VISIBLE);
                // Both branches set the checkbox, because a recycled row still carries the
                // previous item's checked state.
                if (codeMessagePair.code == ((ProductFilterFragment) host).nearMeCategory.code) {
                    checkableRowHolder3.checkBox.setChecked(true);
                } else {
                    checkableRowHolder3.checkBox.setChecked(false);
                }
                view.setTag(checkableRowHolder3);
                // The row and its checkbox get the same item with flags 0 and 1, so the listener
                // can tell which one was tapped.
                view.setOnClickListener(new AccountRowClickListener(this, codeMessagePair, 0));
                checkableRowHolder3.checkBox.setOnClickListener(new AccountRowClickListener(this, codeMessagePair, 1));
                break;
            case 1:
                from2 = LayoutInflater.from(context);
                com.google.android.gms.internal.clearcut.FieldUtils.castToRemovedType(this.items.get(position));
                // The convertView argument is ignored here, so no row is reused in this mode.
                view = from2.inflate(R.layout.spinner_item_currency, viewGroup, false);
                break;
            case 2:
                from2 = LayoutInflater.from(context);
                currency = (Currency) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_account, viewGroup, false);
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
                from2 = LayoutInflater.from(context);
                currency = (Currency) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_account, viewGroup, false);
                    holder4 = new ListItemViewHolder();
                    holder4.icon = (ImageView) view.findViewById(R.id.icon1);
                    holder4.titleText = (TextView) view.findViewById(R.id.text1);
                    holder4.subtitleText = (TextView) view.findViewById(R.id.text2);
                    view.setTag(holder4);
                } else {
                    holder4 = (ListItemViewHolder) view.getTag();
                }
                holder4.titleText.setTypeface(((OtherCountryHomeFragment) host).bodyFont);
                holder4.subtitleText.setTypeface(((OtherCountryHomeFragment) host).lightFont);
                holder4.titleText.setText(currency.code);
                holder4.subtitleText.setText(currency.name);
                holder4.icon.setImageResource(currency.getFlagResId());
                // Same layout as mode 2, but with a different handler code and the fonts of
                // OtherCountryHomeFragment.
                view.setOnClickListener(new ClickHandler(this, 23, currency));
                break;
            case 4:
                from2 = LayoutInflater.from(context);
                hashMap2 = (HashMap) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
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
                rowViewHolder.titleView.setText((CharSequence) hashMap2.get("accName"));
                rowViewHolder.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) hashMap2.get("accNum")));
                // Each row map must contain "accNum" and the app state must hold a selected
                // account. Otherwise this comparison throws instead of leaving the box unchecked.
                if (((String) hashMap2.get("accNum")).equals(((MasterPassTransferFragment) host).app.settings.accountDetails.get("accNum"))) {
                    rowViewHolder.checkBox.setChecked(true);
                } else {
                    rowViewHolder.checkBox.setChecked(false);
                }
                view.setTag(rowViewHolder);
                view.setOnClickListener(new DialogConfirmClickListener(this, hashMap2, 0));
                rowViewHolder.checkBox.setOnClickListener(new DialogConfirmClickListener(this, hashMap2, 1));
                break;
            case 5:
                from2 = LayoutInflater.from(context);
                hashMap = (HashMap) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
                    rowViewHolder2 = new TransferAccountViewHolder();
                    rowViewHolder2.titleView = (TextView) view.findViewById(R.id.t14);
                    rowViewHolder2.subtitleView = (TextView) view.findViewById(R.id.t15);
                    rowViewHolder2.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(rowViewHolder2);
                } else {
                    rowViewHolder2 = (TransferAccountViewHolder) view.getTag();
                }
                // The row's own text is never set in this branch, so a recycled view keeps
                // whatever it last showed.
                rowViewHolder2.titleView.setTypeface(((TransferFragment) host).lightTypeface);
                rowViewHolder2.subtitleView.setTypeface(((TransferFragment) host).lightTypeface);
                ((TransferFragment) host).nameText.setText(((TransferFragment) host).app.settings.customerName);
                ((TransferFragment) host).accountText.setText(((TransferFragment) host).app.settings.accountNumber);
                if (((String) hashMap.get("accNum")).equals(((TransferFragment) host).app.settings.accountDetails.get("accNum"))) {
                    rowViewHolder2.checkBox.setChecked(true);
                } else {
                    rowViewHolder2.checkBox.setChecked(false);
                }
                view.setTag(rowViewHolder2);
                // Only the row gets a listener here. Taps on the checkbox itself reach no handler
                // from this adapter.
                view.setOnClickListener(new ClickActionHandler(this, 2, hashMap));
                break;
            case 6:
                from2 = LayoutInflater.from(context);
                hashMap7 = (HashMap) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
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
                checkableRowHolder.labelText.setText((CharSequence) hashMap7.get("accName"));
                checkableRowHolder.valueText.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) hashMap7.get("accNum")));
                // Selection is matched by account number string, so two maps with equal "accNum"
                // both show as checked.
                if (((String) hashMap7.get("accNum")).equals(((BillPaymentAccountFragment) host).app.settings.accountDetails.get("accNum"))) {
                    checkableRowHolder.checkBox.setChecked(true);
                } else {
                    checkableRowHolder.checkBox.setChecked(false);
                }
                view.setTag(checkableRowHolder);
                view.setOnClickListener(new SubmitDialogClickListener(this, hashMap7, 0));
                checkableRowHolder.checkBox.setOnClickListener(new SubmitDialogClickListener(this, hashMap7, 1));
                break;
            case 7:
                from2 = LayoutInflater.from(context);
                hashMap5 = (HashMap) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
                    accountViewHolder5 = new PaymentDetailsAccountViewHolder();
                    accountViewHolder5.titleView = (TextView) view.findViewById(R.id.t14);
                    accountViewHolder5.subtitleView = (TextView) view.findViewById(R.id.t15);
                    accountViewHolder5.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(accountViewHolder5);
                } else {
                    accountViewHolder5 = (PaymentDetailsAccountViewHolder) view.getTag();
                }
                accountViewHolder5.titleView.setTypeface(((PaymentDetailsFragment) host).fontMedium);
                accountViewHolder5.subtitleView.setTypeface(((PaymentDetailsFragment) host).fontRegular);
                accountViewHolder5.titleView.setText((CharSequence) hashMap5.get("accName"));
                accountViewHolder5.subtitleView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) hashMap5.get("accNum")));
                // Same account-row pattern as mode 4, with the fonts and confirm listener of
                // PaymentDetailsFragment.
                if (((String) hashMap5.get("accNum")).equals(((PaymentDetailsFragment) host).app.settings.accountDetails.get("accNum"))) {
                    accountViewHolder5.checkBox.setChecked(true);
                } else {
                    accountViewHolder5.checkBox.setChecked(false);
                }
                view.setTag(accountViewHolder5);
                view.setOnClickListener(new ConfirmDialogClickListener(this, hashMap5, 0));
                accountViewHolder5.checkBox.setOnClickListener(new ConfirmDialogClickListener(this, hashMap5, 1));
                break;
            case 8:
                from2 = LayoutInflater.from(context);
                AccountItem loanType = (AccountItem) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_pair, viewGroup, false);
                    labelPairHolder = new LoanTypeRowHolder();
                    labelPairHolder.titleView = (TextView) view.findViewById(R.id.label1);
                    labelPairHolder.amountView = (TextView) view.findViewById(R.id.value1);
                    view.setTag(labelPairHolder);
                } else {
                    labelPairHolder = (LoanTypeRowHolder) view.getTag();
                }
                labelPairHolder.titleView.setTypeface(((LoanFormFragment) host).lightFont);
                labelPairHolder.amountView.setTypeface(((LoanFormFragment) host).lightFont);
                labelPairHolder.titleView.setText(loanType.code);
                // A tap picks the loan type: the form shows it, and the request sends it (it reads
                // RequestLoanActivity.loanTitle).
                view.setOnClickListener(v -> {
                    RequestLoanActivity.loanTitle = loanType.code;
                    ((LoanFormFragment) host).loanTypeLabel.setText(loanType.code);
                    ((LoanFormFragment) host).errorDialog.dismiss();
                });
                break;
            default:
                from2 = LayoutInflater.from(context);
                hashMap3 = (HashMap) this.items.get(position);
                if (view == null) {
                    view = from2.inflate(R.layout.list_item_checkable, viewGroup, false);
                    holder3 = new FundTransferAccountViewHolder();
                    holder3.titleView = (TextView) view.findViewById(R.id.t14);
                    holder3.detailView = (TextView) view.findViewById(R.id.t15);
                    holder3.selectBox = (CheckBox) view.findViewById(R.id.checkBox1);
                    view.setTag(holder3);
                } else {
                    holder3 = (FundTransferAccountViewHolder) view.getTag();
                }
                holder3.titleView.setTypeface(((FundTransferScreen) host).robotoRegularFont);
                holder3.detailView.setTypeface(((FundTransferScreen) host).TypeLight);
                holder3.titleView.setText((CharSequence) hashMap3.get("accName"));
                holder3.detailView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber((String) hashMap3.get("accNum")));
                // Rows are compared against the shared selected account in app state, so the same
                // account shows as checked on every screen that uses it.
                if (((String) hashMap3.get("accNum")).equals(((FundTransferScreen) host).app.settings.accountDetails.get("accNum"))) {
                    holder3.selectBox.setChecked(true);
                } else {
                    holder3.selectBox.setChecked(false);
                }
                view.setTag(holder3);
                view.setOnClickListener(new FundTransferAccountRowListener(this, hashMap3, 0));
                holder3.selectBox.setOnClickListener(new FundTransferAccountRowListener(this, hashMap3, 1));
                break;
        }
        return view;
    }
}
