/*
 * Shows a list of accounts, each a map of string fields, both as list rows and as dropdown rows of
 * a spinner-style picker. getView and getDropDownView each inflate a layout only when no recycled
 * view is given, and keep the child views in a holder stored as the view's tag. Both read the
 * "accType", "accName" and "accNum" keys of each map, so a map missing "accType" or "accName"
 * makes the row throw a NullPointerException. The dropdown also compares each account number with
 * the one in the application's settings to tick the current account.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;

import com.velrotro.android.R;
import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;


public final class AccountAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Held as passed in, not copied, so getCount and getItem always read the caller's current
     * list.
     */
    public final ArrayList<HashMap<String, String>> items;
    public final MyApplication app;
    /**
     * Selects the row icon in getView: 1 gives ic_icon_view, and any other value gives
     * ic_icon_view_2.
     */
    public final int iconType;
    /**
     * The constructor sets this to true. When true, getView shows the number on its own line;
     * otherwise the number is appended to the name.
     */
    public final boolean showDetails;
    /**
     * Colour resource applied to both texts of each dropdown row; the constructor fixes it to
     * dropdown_text_dark.
     */
    public final int textColorRes;

    public AccountAdapter(FragmentActivity activity, MyApplication myApplication, ArrayList<HashMap<String, String>> items, int iconType) {
        new ArrayList();
        this.context = activity;
        this.items = items;
        this.app = myApplication;
        this.showDetails = true;
        this.textColorRes = R.color.dropdown_text_dark;
        this.iconType = iconType;
        items.size();
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot in the list, not the account
        // that fills it.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        AccountViewHolder accountViewHolder;
        // A null view means there is nothing to recycle, so the layout is inflated and its
        // children are looked up once. A recycled view returns its holder from the tag instead of
        // searching again.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_account, viewGroup, false);
            accountViewHolder = new AccountViewHolder();
            accountViewHolder.nameView = (TextView) view.findViewById(R.id.item_account_name_view);
            accountViewHolder.numberView = (TextView) view.findViewById(R.id.number_view);
            accountViewHolder.iconView = (ImageView) view.findViewById(R.id.item_account_icon_view);
            view.setTag(accountViewHolder);
        } else {
            accountViewHolder = (AccountViewHolder) view.getTag();
        }
        HashMap<String, String> map = (HashMap) items.get(position);
        if (iconType == 1) {
            accountViewHolder.iconView.setImageResource(R.drawable.ic_icon_view);
        } else {
            accountViewHolder.iconView.setImageResource(R.drawable.ic_icon_view_2);
        }
        if (showDetails) {
            accountViewHolder.numberView.setVisibility(View.VISIBLE);
            // SIMBAPOINTS and CARDNUM entries show accNum as stored. Every other account type
            // passes it through AppUtils.maskAccountNumber first.
            if (!map.get("accType").equals("SIMBAPOINTS") && !map.get("accType").equals("CARDNUM")) {
                // accName is upper-cased in every branch, so "Savings" shows as "SAVINGS".
                accountViewHolder.nameView.setText(map.get("accName").toUpperCase());
                accountViewHolder.numberView.setText(AppUtils.maskAccountNumber((String) map.get("accNum")));
            } else {
                accountViewHolder.nameView.setText(map.get("accName").toUpperCase());
                accountViewHolder.numberView.setText((CharSequence) map.get("accNum"));
            }
        } else {
            // GONE rather than INVISIBLE, so the empty number line takes no space. The masked
            // number is joined to the name with a single space instead, e.g. "Main" gives "MAIN "
            // followed by the result of maskAccountNumber.
            accountViewHolder.numberView.setVisibility(View.GONE);
            if (!map.get("accType").equals("SIMBAPOINTS") && !map.get("accType").equals("CARDNUM")) {
                accountViewHolder.nameView.setText(((String) map.get("accName")).toUpperCase() + " " + AppUtils.maskAccountNumber((String) map.get("accNum")));
            } else {
                accountViewHolder.nameView.setText(map.get("accName").toUpperCase());
            }
        }
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        AccountPickerDropdownHolder dropdownHolder;
        Context context = this.context;
        if (convertView == null) {
            // Uses a separate dropdown layout, whose title and message text views serve as the
            // name and number lines.
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_account, parent, false);
            dropdownHolder = new AccountPickerDropdownHolder();
            dropdownHolder.nameView = convertView.findViewById(R.id.dialog_title_text);
            dropdownHolder.numberView = convertView.findViewById(R.id.dialog_message_text);
            dropdownHolder.checkBox = convertView.findViewById(R.id.dropdown_account_check_box);
            convertView.setTag(dropdownHolder);
        } else {
            dropdownHolder = (AccountPickerDropdownHolder) convertView.getTag();
        }
        HashMap<String, String> map = (HashMap) items.get(position);
        TextView textView = dropdownHolder.nameView;
        int textColorRes = this.textColorRes;
        textView.setTextColor(ContextCompat.getColor(context, textColorRes));
        dropdownHolder.numberView.setTextColor(ContextCompat.getColor(context, textColorRes));
        dropdownHolder.nameView.setText(map.get("accName").toUpperCase());
        // Unlike getView, the number line is visible for every account type here; only the text
        // differs between the stored and the masked form.
        if (!map.get("accType").equals("SIMBAPOINTS") && !map.get("accType").equals("CARDNUM")) {
            dropdownHolder.numberView.setVisibility(View.VISIBLE);
            dropdownHolder.numberView.setText(AppUtils.maskAccountNumber((String) map.get("accNum")));
        } else {
            dropdownHolder.numberView.setVisibility(View.VISIBLE);
            dropdownHolder.numberView.setText((CharSequence) map.get("accNum"));
        }
        MyApplication myApplication = this.app;
        // The row whose accNum equals the accNum in the settings' account details is ticked. The
        // check is set on both outcomes because a recycled row may still hold the tick from an
        // earlier position.
        if (map.get("accNum").equals(myApplication.settings.accountDetails.get("accNum"))) {
            dropdownHolder.checkBox.setChecked(true);
        } else {
            dropdownHolder.checkBox.setChecked(false);
        }
        // The box is made neither focusable nor clickable, and the row itself is not focusable, so
        // the box only displays the state and does not consume touches meant for the dropdown row.
        dropdownHolder.checkBox.setFocusable(false);
        dropdownHolder.checkBox.setClickable(false);
        convertView.setFocusable(false);
        return convertView;
    }
}
