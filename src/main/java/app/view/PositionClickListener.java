package app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import app.adapters.InsuranceListAdapter;
import app.adapters.MultiTypeListAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.QuotesAdapter;
import app.cards.ui.AppSession;
import app.cards.ui.CountryListAdapter;
import app.cards.ui.OptionListAdapter;
import app.cards.ui.RegionListAdapter;
import app.items.BranchItem;
import app.items.CountryItem;
import app.items.MerchantCategoryItem;
import app.items.RegionItem;

import com.velrotro.android.StockItem;
import com.velrotro.android.BillerSearchTask;
import com.velrotro.android.ConfirmedActionTask;
import com.velrotro.android.HomeFragment;
import com.velrotro.android.OtherCountryHomeFragment;
import com.velrotro.android.Insuarance.Activities.ClaimsStatusActivity;
import com.velrotro.android.Insuarance.Activities.PersonalAccidentCategoryDetailsActivity;
import com.velrotro.android.Insuarance.Activities.VehicleDetailsActivity;
import com.velrotro.android.MultiModeAsyncTask;
import com.velrotro.android.ProfileActivity;
import com.velrotro.android.StockDetailsActivity;
import com.velrotro.android.TillsFragment;
import com.velrotro.android.TransactionRecord;
import com.velrotro.android.UserRecipientsActivity;

import insurance.model.ClaimCategory;
import insurance.model.ClaimItem;
import insurance.model.MotorProductItem;
import insurance.model.NoteItem;
import insurance.model.ProductItem;
import insurance.model.ProductTypeItem;

/**
 * Click listener shared by list rows and dialog buttons. position is the row (or, for code 24,
 * the request code to retry) and code picks the action and how target is cast.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final int code;
    public final Object target;

    public PositionClickListener(int position, int code, Object target) {
        this.position = position;
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 1: {
                // A branch in the card branches picker: kept as the picked branch, then the picker
                // closes.
                AppSession adapter = (AppSession) this.target;
                BranchItem branch = adapter.items.get(this.position);
                AppSession.selectedKey = branch.id;
                AppSession.selectedValue = branch.name;
                ((Activity) adapter.context).finish();
                return;
            }
            case 2: {
                // A country in the card countries picker: its name is shown by the card list
                // screen, its code is sent with the card request.
                CountryListAdapter adapter = (CountryListAdapter) this.target;
                CountryItem country = adapter.items.get(this.position);
                CountryListAdapter.selectedName = country.name;
                CountryListAdapter.selectedType = country.code;
                ((Activity) adapter.context).finish();
                return;
            }
            case 3: {
                // A region in the card regions picker.
                RegionListAdapter adapter = (RegionListAdapter) this.target;
                RegionItem region = adapter.items.get(this.position);
                RegionListAdapter.selectedName = region.name;
                RegionListAdapter.selectedType = region.id;
                RegionListAdapter.selectedNumber = region.id;
                ((Activity) adapter.context).finish();
                return;
            }
            case 4: {
                // A merchant category in the card merchants picker: its range of merchant codes
                // (from, to) goes with the white-list request.
                OptionListAdapter adapter = (OptionListAdapter) this.target;
                MerchantCategoryItem category = (MerchantCategoryItem) adapter.items.get(this.position);
                OptionListAdapter.selectedName = category.name;
                OptionListAdapter.selectedType = category.from;
                OptionListAdapter.selectedNumber = category.to;
                ((Activity) adapter.context).finish();
                return;
            }
            case 5: {
                // A stock on the Kenya home screen opens its details.
                HomeFragment fragment = (HomeFragment) this.target;
                StockDetailsActivity.pendingStock = (StockItem) fragment.stockItems.get(this.position);
                fragment.startActivity(new Intent(fragment.getActivity(), StockDetailsActivity.class));
                return;
            }
            case 6: {
                OtherCountryHomeFragment fragment = (OtherCountryHomeFragment) this.target;
                StockDetailsActivity.pendingStock = (StockItem) fragment.stockItems.get(this.position);
                fragment.startActivity(new Intent(fragment.getActivity(), StockDetailsActivity.class));
                return;
            }
            case 7: {
                // A claim row opens the claim's details, which ClaimDetailsFragment reads from
                // these extras.
                InsuranceListAdapter adapter = (InsuranceListAdapter) this.target;
                ClaimItem claim = (ClaimItem) adapter.items.get(this.position);
                Intent intent = new Intent(adapter.context, ClaimsStatusActivity.class);
                intent.putExtra("agreementID", claim.agreementId);
                intent.putExtra("claimID", claim.claimId);
                intent.putExtra("dlDocuments", claim.dlDocuments);
                intent.putExtra("garageAddress", claim.garageAddress);
                intent.putExtra("claimAmount", claim.claimAmount);
                intent.putExtra("incidentDate", claim.incidentDate);
                intent.putExtra("incidentDescription", claim.incidentDescription);
                intent.putExtra("damageDescription", claim.damageDescription);
                intent.putExtra("submissionDate", claim.submissionDate);
                intent.putExtra("claimType", claim.claimType);
                adapter.context.startActivity(intent);
                return;
            }
            case 8: {
                // A claim type fetches its questions (mode 4), which then open for this row.
                ProductListAdapter adapter = (ProductListAdapter) this.target;
                adapter.mode = this.position;
                adapter.selectedId = ((ClaimCategory) adapter.items.get(this.position)).claimTypeId;
                new BillerSearchTask(adapter).execute(new Integer[0]);
                return;
            }
            case 9: {
                // A personal-accident category opens its details; CategoryFragment reads these
                // extras.
                InsuranceListAdapter adapter = (InsuranceListAdapter) this.target;
                ProductTypeItem category = (ProductTypeItem) adapter.items.get(this.position);
                Intent intent = new Intent(adapter.context, PersonalAccidentCategoryDetailsActivity.class);
                intent.putExtra("categoryID", category.productId);
                intent.putExtra("categoryExplanation", category.productExplanation);
                intent.putExtra("categoryType", category.productType);
                adapter.context.startActivity(intent);
                return;
            }
            case 10: {
                // A product fetches its questions (mode 5); without questions the quote is saved
                // directly.
                ProductListAdapter adapter = (ProductListAdapter) this.target;
                adapter.mode = this.position;
                adapter.selectedId = ((ProductItem) adapter.items.get(this.position)).productId;
                new BillerSearchTask(adapter, 0).execute(new Integer[0]);
                return;
            }
            case 11: {
                // A vehicle category opens the vehicle form for that product type.
                MultiTypeListAdapter adapter = (MultiTypeListAdapter) this.target;
                NoteItem category = (NoteItem) adapter.items.get(this.position);
                Intent intent = new Intent(adapter.context, VehicleDetailsActivity.class);
                intent.putExtra("productID", category.insuranceProductTypeId);
                adapter.context.startActivity(intent);
                return;
            }
            case 12: {
                // A motor quote fetches its questions and coverages (mode 6).
                QuotesAdapter adapter = (QuotesAdapter) this.target;
                adapter.selectedPosition = this.position;
                adapter.savedQuoteId = ((MotorProductItem) adapter.quotes.get(this.position)).productId;
                new BillerSearchTask(adapter).execute(new Integer[0]);
                return;
            }
            case 20: {
                // A till the buy-goods search found opens the buy-goods form, as a listed till does.
                TillsFragment fragment = (TillsFragment) this.target;
                fragment.tillsListAdapter.openItem((TransactionRecord) TillsFragment.popularTills.get(this.position));
                return;
            }
            case 21: {
                // LOGOUT in the profile's confirmation dialog.
                ProfileActivity activity = (ProfileActivity) this.target;
                activity.pendingDialog.dismiss();
                new MultiModeAsyncTask(activity).execute();
                return;
            }
            case 24: {
                // RETRY in the recipients error dialog runs the confirmed action again.
                UserRecipientsActivity activity = (UserRecipientsActivity) this.target;
                activity.dialog.dismiss();
                new ConfirmedActionTask(activity, this.position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            }
            default:
                return;
        }
    }
}
