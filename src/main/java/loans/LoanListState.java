package loans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.internal.measurement.AppUtils;

import app.tasks.ClickHandler;

/**
 * The list of check-off loan products (LoanCategoriesActivity): a row per product with its name
 * and limit. A tap opens the application form for that product (ClickHandler action 26), which
 * also gets the customer's current check-off loans and applications as the fetch returned them.
 */
public final class LoanListState extends BaseAdapter {
    public final Context context;
    public final ArrayList<LoanProduct> products;
    public final String loans;
    public final String loanApplications;

    public LoanListState(Context context, ArrayList<LoanProduct> products, String loans, String loanApplications) {
        this.context = context;
        this.products = products;
        this.loans = loans;
        this.loanApplications = loanApplications;
    }

    @Override
    public final int getCount() {
        return products.size();
    }

    @Override
    public final Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        LoanProduct product = products.get(position);
        // The limit comes as the scheme's figures (scheme, limit, minLimit, maxLimit); the row shows the limit.
        String limit = product.productLimit;
        try {
            limit = new JSONObject(product.productLimit).optString("limit", limit);
        } catch (JSONException e) {
            // a plain figure
        }
        ((TextView) convertView).setText(product.productName + "\nUp to KES " + AppUtils.formatAmountCompact(limit));
        convertView.setOnClickListener(new ClickHandler(this, 26, product));
        return convertView;
    }
}
