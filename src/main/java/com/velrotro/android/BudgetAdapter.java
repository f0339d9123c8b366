/*
 * Feeds an expandable list of budgets held in the static budgets SparseArray, with one group per
 * MenuItemModel and exactly one child under it. The group row shows the label and the spent amount
 * (rate) against the budget (amount). It also draws two weighted bars, one for the share of the
 * budget spent and one for the share of the month gone, and colours the spent text with the error
 * colour or green depending on which share is larger. The child row carries the amount field,
 * prefilled from the model, and its currency hint. Taps are passed to ItemClickListener2 and
 * BudgetGroupToggleClickListener together with the group position.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class BudgetAdapter extends BaseExpandableListAdapter {
    /**
     * Shared by every adapter instance; each entry is one group and is read by position with
     * valueAt in the view methods.
     */
    public static SparseArray budgets = new SparseArray<>();
    /**
     * Must be set before the list draws rows, along with host, the fonts and amountFormat:
     * getChildView and getGroupView dereference them without null checks.
     */
    public MyApplication application;
    public DecimalFormat amountFormat;
    public Typeface mediumFont;
    public Typeface regularFont;
    public BudgetFragment host;

    public BudgetAdapter() {
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The child row holds no data object of its own; getChildView reads the group's
        // MenuItemModel instead.
        return "";
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        FormViewHolder formViewHolder;
        // A null view means there is nothing to recycle, so the row is inflated and its views are
        // cached in a FormViewHolder on the tag. A recycled row reuses that holder and skips the
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(this.host.getActivity()).inflate(R.layout.category_item_layout, viewGroup, false);
            formViewHolder = new FormViewHolder();
            formViewHolder.labelText = view.findViewById(R.id.label_item);
            formViewHolder.valueText = view.findViewById(R.id.displayText);
            formViewHolder.hintText = view.findViewById(R.id.label_hint);
            formViewHolder.rowLayout = view.findViewById(R.id.row_layout);
            formViewHolder.buttonLayout = view.findViewById(R.id.button_layout);
            formViewHolder.inputField = view.findViewById(R.id.edit_text);
            view.setTag(formViewHolder);
        } else {
            formViewHolder = (FormViewHolder) view.getTag();
        }
        TextView textView = formViewHolder.labelText;
        Typeface typeface = this.regularFont;
        textView.setTypeface(typeface);
        formViewHolder.valueText.setTypeface(typeface);
        formViewHolder.hintText.setTypeface(typeface);
        // valueAt takes an index, not a key, so the group position selects the entry in array
        // order.
        MenuItemModel menuItemModel = (MenuItemModel) budgets.valueAt(groupPosition);
        // A positive amount is shown without its fraction because of the cast to long, e.g.
        // 1500.75 becomes "1500". Zero or a negative amount leaves the field empty.
        if (menuItemModel.amount > 0.0d) {
            EditText editText = formViewHolder.inputField;
            StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append((long) menuItemModel.amount);
            editText.setText(stringBuilder.toString());
        } else {
            formViewHolder.inputField.setText("");
        }
        TextView hintText = formViewHolder.hintText;
        // The hint becomes "BUDGET AMOUNT (" plus the currency AppUtils returns for the
        // application plus ")".
        StringBuilder hintBuilder = new StringBuilder("BUDGET AMOUNT (");
        hintBuilder.append(AppUtils.getCountryCurrency(this.application));
        hintBuilder.append(")");
        hintText.setText(hintBuilder.toString());
        // Both listeners get the group position; ItemClickListener2 also gets the holder, and
        // BudgetGroupToggleClickListener gets action 0, the child-row action.
        formViewHolder.rowLayout.setOnClickListener(new ItemClickListener2(this, formViewHolder, groupPosition, 2));
        formViewHolder.buttonLayout.setOnClickListener(new BudgetGroupToggleClickListener(this, groupPosition, 0));
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Exactly one child, the amount editor, under every group.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Unlike the view methods, this looks up by key with get. It returns the same model as
        // valueAt only when the keys run 0, 1, 2 and so on in order; otherwise it can return a
        // different entry or null.
        return (MenuItemModel) budgets.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return budgets.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        DetailViewHolder detailViewHolder;
        Fragment fragment = this.host;
        // Same recycling as getChildView, with a DetailViewHolder kept on the tag.
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.detail_item_layout, viewGroup, false);
            detailViewHolder = new DetailViewHolder();
            detailViewHolder.footerLabel = view.findViewById(R.id.label_hint);
            detailViewHolder.titleLabel = view.findViewById(R.id.main_title);
            detailViewHolder.noteLabel = view.findViewById(R.id.main_label);
            detailViewHolder.subtitleLabel = view.findViewById(R.id.sub_title);
            detailViewHolder.firstRow = view.findViewById(R.id.first_row);
            detailViewHolder.valueLabel = view.findViewById(R.id.sub_label);
            detailViewHolder.statusLabel = view.findViewById(R.id.status_label);
            view.findViewById(R.id.underline_view);
            detailViewHolder.leftRow = view.findViewById(R.id.edit_row);
            detailViewHolder.rightRow = view.findViewById(R.id.delete_row);
            detailViewHolder.headerLayout = view.findViewById(R.id.header_layout);
            detailViewHolder.leftLabel = view.findViewById(R.id.bottom_label);
            detailViewHolder.rightLabel = view.findViewById(R.id.status_label2);
            view.setTag(detailViewHolder);
        } else {
            detailViewHolder = (DetailViewHolder) view.getTag();
        }
        TextView textView = detailViewHolder.footerLabel;
        // The footer, note and value labels use the medium font; the title, left and right labels
        // use the regular font.
        Typeface typeface = this.mediumFont;
        textView.setTypeface(typeface);
        detailViewHolder.titleLabel.setTypeface(this.regularFont);
        detailViewHolder.noteLabel.setTypeface(typeface);
        detailViewHolder.valueLabel.setTypeface(typeface);
        detailViewHolder.leftLabel.setTypeface(this.regularFont);
        detailViewHolder.rightLabel.setTypeface(this.regularFont);
        MenuItemModel menuItemModel = (MenuItemModel) budgets.valueAt(groupPosition);
        detailViewHolder.footerLabel.setText(menuItemModel.label.toUpperCase());
        // Percentage of the budget already spent, capped at 100
        float spentPercent = ((float) (menuItemModel.rate / menuItemModel.amount)) * 100.0f;
        // Example: rate 600 and amount 400 give 150, which is capped to 100. An amount of 0 with a
        // positive rate gives Infinity, which the cap also turns into 100. A rate of 0 over an
        // amount of 0 gives NaN, which fails this comparison and stays NaN.
        if (spentPercent >= 100.0f) {
            spentPercent = 100.0f;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailViewHolder.subtitleLabel.getLayoutParams();
        // The spent bar's width follows this weight relative to the other children of its
        // LinearLayout.
        layoutParams.weight = spentPercent;
        detailViewHolder.subtitleLabel.setLayoutParams(layoutParams);
        // Read on every bind, so the elapsed share follows the current date in the default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        // The length of the current month, 28 to 31.
        float daysInMonth = (float) calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Percentage of the current month already elapsed
        float elapsedPercent = ((float) calendar.get(Calendar.DAY_OF_MONTH)) / daysInMonth * 100.0f;
        layoutParams = (LinearLayout.LayoutParams) detailViewHolder.firstRow.getLayoutParams();
        // Example: day 15 of a 30-day month gives 50, which becomes the weight of the elapsed bar.
        layoutParams.weight = elapsedPercent;
        detailViewHolder.firstRow.setLayoutParams(layoutParams);
        // Math.round on a float returns an int, so 66.6 shows as "67".
        String spentPercentText = String.valueOf(Math.round(spentPercent));
        // When the spent share is greater than the elapsed share of the month, the bar is
        // orangered and the text uses the error color. Otherwise the bar is plain and the text is
        // green.
        if (spentPercent > elapsedPercent) {
            // Example: 70 percent spent on day 15 of a 30-day month (50 percent elapsed) takes
            // this branch.
            detailViewHolder.subtitleLabel.setBackgroundResource(R.drawable.bg_line_orangered);
            TextView rightLabel = detailViewHolder.rightLabel;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(spentPercentText);
            stringBuilder.append("% Consumed");
            rightLabel.setText(stringBuilder.toString());
            detailViewHolder.rightLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.error_color));
        } else {
            detailViewHolder.subtitleLabel.setBackgroundResource(R.drawable.bg_line);
            TextView rightLabel = detailViewHolder.rightLabel;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(spentPercentText);
            stringBuilder.append("% Consumed");
            rightLabel.setText(stringBuilder.toString());
            detailViewHolder.rightLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.green));
        }
        // The title shows the spent amount (rate) and the note shows the budget (amount), both
        // formatted through amountFormat.
        detailViewHolder.titleLabel.setText(this.amountFormat.format(menuItemModel.rate));
        detailViewHolder.noteLabel.setText(this.amountFormat.format(menuItemModel.amount));
        // Expanding hides the header; the status label is hidden in both
        // states.
        if (isExpanded) {
            detailViewHolder.headerLayout.setVisibility(View.GONE);
            detailViewHolder.statusLabel.setVisibility(View.GONE);
        } else {
            detailViewHolder.headerLayout.setVisibility(View.VISIBLE);
            detailViewHolder.statusLabel.setVisibility(View.GONE);
        }
        // The last argument tells BudgetGroupToggleClickListener which action to take: 0 from the child row,
        // 1 and 2 from the group row.
        detailViewHolder.leftRow.setOnClickListener(new BudgetGroupToggleClickListener(this, groupPosition, 1));
        detailViewHolder.rightRow.setOnClickListener(new BudgetGroupToggleClickListener(this, groupPosition, 2));
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are the positions themselves, so the list treats the same position as the same row
        // across data changes.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
