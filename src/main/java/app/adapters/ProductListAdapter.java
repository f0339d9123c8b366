/*
 * Builds list rows for either claim categories (viewType 0) or insurance products (any other
 * viewType), and opens follow-up screens for a tapped row. getView inflates a fresh row on each
 * call, reads the stored user email from shared preferences, and attaches a PositionClickListener.
 * That listener gets code 8 for category rows or 10 for product rows. openQuoteQuestions,
 * openSaveQuote and openTransactionStatus start activities from the adapter's context. They pass
 * row data through Intent extras or, for the transaction screen, through static fields set
 * beforehand.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.AppUtils;
import app.view.PositionClickListener;
import com.velrotro.android.Insuarance.Activities.PersonalAccidentSaveQuoteActivity;
import com.velrotro.android.Insuarance.Activities.QuoteQuestionsActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.insurance.ui.AgreementListFragment;
import app.insurance.ui.InsuranceFormFragment;
import insurance.model.ClaimCategory;
import insurance.model.ProductItem;

import java.util.ArrayList;

public final class ProductListAdapter extends BaseAdapter {
    public static int retryCount;
    public static String retryMessage;
    public static int pendingCount;
    public static String pendingMessage;

    /**
     * app, prefs and email are reassigned on every getView call rather than in the constructor.
     */
    public MyApplication app;
    public SharedPreferences prefs;
    public final int viewType;
    public String email = "";
    public String checked = "";
    /**
     * Set to 1 by the constructor for any viewType except 1; viewType 1 leaves it at the int
     * default of 0.
     */
    public int mode;
    /** The claim type id or product id of the tapped row, whose questions are fetched. */
    public String selectedId;
    public final Context context;
    public final ArrayList items;
    public int step = 1;

    /**
     * Both paths store context and items. The viewType != 1 path also resets email and checked to
     * "" and sets mode, so viewType 0 ends with mode 1 while viewType 1 ends with mode 0.
     */
    public ProductListAdapter(final FragmentActivity context, final ArrayList items, final int viewType) {
        super();
        this.viewType = viewType;
        if (viewType != 1) {
            email = "";
            checked = "";
            this.mode = 1;
            this.context = context;
            this.items = items;
            return;
        }
        this.context = context;
        this.items = items;
    }

    /**
     * Static helper that opens the save-quote screen for the product at position in products. It
     * always sends zero normal questions and an empty image-question list.
     */
    public static void openSaveQuote(ProductListAdapter adapter, int position, ArrayList products) {
        // Each extra calls products.get(position) again, so products must hold ProductItem objects
        // and position must be in range.
        Intent intent = new Intent(adapter.context, PersonalAccidentSaveQuoteActivity.class);
        intent.putExtra("productName", ((ProductItem) products.get(position)).name);
        intent.putExtra("productType", ((ProductItem) products.get(position)).type);
        intent.putExtra("price", ((ProductItem) products.get(position)).price);
        intent.putExtra("duration", ((ProductItem) products.get(position)).duration);
        intent.putExtra("provider", ((ProductItem) products.get(position)).provider);
        intent.putExtra("productID", ((ProductItem) products.get(position)).productId);
        intent.putExtra("productDescription", ((ProductItem) products.get(position)).description);
        intent.putExtra("normalQuestions", "0");
        intent.putExtra("imageQuestions", "[]");
        adapter.context.startActivity(intent);
    }

    /**
     * Case 0 treats list entries as ClaimCategory and sends the static
     * AgreementListFragment.agreementId with the claim type id. Every other viewType treats them
     * as ProductItem and sends the product fields. InsuranceFormFragment.formMode is written
     * before startActivity: 3 for claims and 1 for products.
     */
    public void openQuoteQuestions(final ArrayList list, final int position) {
        switch (this.viewType) {
        case 0: {
            final Intent intent = new Intent(this.context, QuoteQuestionsActivity.class);
            intent.putExtra("agreementId", AgreementListFragment.agreementId);
            intent.putExtra("claimTypeId", ((ClaimCategory) list.get(position)).claimTypeId);
            InsuranceFormFragment.formMode = 3;
            this.context.startActivity(intent);
            return;
        }
        default: {
            final Intent quoteQuestionsIntent = new Intent(this.context, QuoteQuestionsActivity.class);
            quoteQuestionsIntent.putExtra("productName", ((ProductItem) list.get(position)).name);
            quoteQuestionsIntent.putExtra("productType", ((ProductItem) list.get(position)).type);
            quoteQuestionsIntent.putExtra("price", ((ProductItem) list.get(position)).price);
            quoteQuestionsIntent.putExtra("duration", ((ProductItem) list.get(position)).duration);
            quoteQuestionsIntent.putExtra("provider", ((ProductItem) list.get(position)).provider);
            quoteQuestionsIntent.putExtra("productID", ((ProductItem) list.get(position)).productId);
            quoteQuestionsIntent.putExtra("productDescription", ((ProductItem) list.get(position)).description);
            InsuranceFormFragment.formMode = 1;
            this.context.startActivity(quoteQuestionsIntent);
            return;
        }
        }
    }

    // the event data is built but never sent; every path ends in a NullPointerException
    public void logServiceEvent(int eventType, String service) {
        switch (viewType) {
            case 0:
                if (eventType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", String.valueOf(0.0));
                    bundle.putString("currency", AppUtils.getCountryCurrency(app));
                    throw null;
                }
                new Bundle().putString("service", service);
                throw null;
            default:
                if (eventType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", String.valueOf(0.0));
                    bundle.putString("currency", AppUtils.getCountryCurrency(app));
                    throw null;
                }
                new Bundle().putString("service", service);
                throw null;
        }
    }

    /**
     * The transaction screen gets no Intent extras; its inputs are static fields on
     * TransactionStatusActivity, so they must be assigned before startActivity. productId fills
     * both the detail and the reference, and the amount is fixed at 0.0.
     */
    public void openTransactionStatus(String productId) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = productId;
        TransactionStatusActivity.transactionReference = productId;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0d;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        context.startActivity(new Intent(context, TransactionStatusActivity.class));
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so the count does not depend on viewType.
        switch(viewType) {
        default: {
            return this.items.size();
        }
        case 1: {
            return this.items.size();
        }
        }
    }

    @Override
    public Object getItem(final int position) {
        switch(viewType) {
        default: {
            return this.items.get(position);
        }
        case 1: {
            return this.items.get(position);
        }
        }
    }

    @Override
    public long getItemId(final int position) {
        switch(this.viewType) {
        default: {
            return position;
        }
        case 1: {
            return position;
        }
        }
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        // Case 0 builds a category row from item_product_list showing ClaimCategory.description,
        // while other viewTypes build a product row from item_product_list_2.
        switch(this.viewType) {
        case 0: {
            this.app = (MyApplication)this.context.getApplicationContext();
            // The preferences file is opened in private mode on each call, and the stored
            // insurance email is copied into email, defaulting to "" when the key is absent.
            this.prefs = this.context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
            this.prefs.edit();
            this.email = this.prefs.getString("PS_USER_INSURANCE_EMAIL", "");
            // convertView is not reused: every call inflates a new row with no parent and tags a
            // new holder onto it.
            final View row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_product_list, null);
            final SingleTextHolder holder = new SingleTextHolder();
            holder.nameView = (TextView)row.findViewById(R.id.item_name_view);
            row.setTag(holder);
            holder.nameView.setText(((ClaimCategory)this.items.get(position)).description);
            row.setOnClickListener(new PositionClickListener(position, 8, this));
            return row;
        }
        default: {
            this.app = (MyApplication)this.context.getApplicationContext();
            this.prefs = this.context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
            this.prefs.edit();
            this.email = this.prefs.getString("PS_USER_INSURANCE_EMAIL", "");
            final View row = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_product_list_2, null);
            final ThreeTextRowHolder holder = new ThreeTextRowHolder();
            holder.titleView = (TextView)row.findViewById(R.id.item_product_list_title_view);
            holder.subtitleView = (TextView)row.findViewById(R.id.item_subtitle_view);
            holder.valueView = (TextView)row.findViewById(R.id.item_value_view);
            holder.rowLayout = (RelativeLayout)row.findViewById(R.id.item_product_list_row_layout);
            row.setTag(holder);
            // Even positions get bg_row_layout and odd ones bg_row_layout_2, giving alternating
            // stripes. For example, position 3 gives 3 % 2 == 1 and uses bg_row_layout_2.
            if (position % 2 == 0) {
                holder.rowLayout.setBackgroundResource(R.drawable.bg_row_layout);
            }
            else {
                holder.rowLayout.setBackgroundResource(R.drawable.bg_row_layout_2);
            }
            // Each list entry must be a ProductItem: name fills the title and type the subtitle.
            holder.titleView.setText(((ProductItem)this.items.get(position)).name);
            holder.subtitleView.setText(((ProductItem)this.items.get(position)).type);
            // The price is formatted by AppUtils.formatAmount and prefixed with KES, while the balance adapter
            // uses KSH.
            holder.valueView.setText("KES " + AppUtils.formatAmount(((ProductItem)this.items.get(position)).price));
            row.setOnClickListener(new PositionClickListener(position, 10, this));
            return row;
        }
        }
    }
}
