/*
 * One TextWatcher serves many screens. The kind chosen at construction decides which class target
 * is cast to and what happens on each edit. Most kinds live-filter a list while the user types,
 * either by rebuilding an adapter's visible list from its full list or by passing the text to the
 * screen's own filter method. Others format or normalise the input, restart a loader, or post work
 * to the UI thread. Each kind acts in exactly one callback: 20 in beforeTextChanged, kinds 1, 3–7,
 * 18, 24, 25, 27 and 28 in afterTextChanged, and every other kind in onTextChanged. A target whose
 * class does not match its kind throws ClassCastException at the cast.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import app.cards.ui.AppSession;
import app.cards.ui.CountryListAdapter;
import app.cards.ui.OptionListAdapter;
import app.cards.ui.RegionListAdapter;
import app.cards.ui.TransactionAdapter;
import app.cardcontrol.DateRangeFragment;
import app.talteno.OpenTalteNoFragment;
import app.talteno.GoalStatementFragment;
import app.insurance.ui.VehicleDetailsFragment;
import app.items.BranchItem;
import app.items.CountryItem;
import app.items.MerchantCategoryItem;
import app.items.RegionItem;
import adapters.CountryLoadTask;
import app.cards.ui.AppSession;
import models.BankItem;
import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import app.tasks2.UiUpdateRunnable;

import com.renlelix.contacts.ContactsListFragment;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.AccountSearchFragment;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.BillerPaymentFragment;
import com.velrotro.android.LipaKaroPaymentFragment;
import com.velrotro.android.BuyGoodsFragment;
import com.velrotro.android.BillerListFragment;
import com.velrotro.android.CardServices.CardBranchesListActivity;
import com.velrotro.android.CardServices.CardCountriesListActivity;
import com.velrotro.android.CardServices.CardMerchantsListActivity;
import com.velrotro.android.CardServices.CardRegionsListActivity;
import com.velrotro.android.FindUsActivity;
import com.velrotro.android.LoanFormFragment;
import com.velrotro.android.Insuarance.Activities.VehicleMakesActivity;
import com.velrotro.android.Insuarance.Activities.VehicleModelsActivity;
import com.velrotro.android.Loans.Checkoff.BranchesListActivity;
import com.velrotro.android.MerchantListFragment;
import com.velrotro.android.BillerPickerFragment;
import com.velrotro.android.MultiModeAsyncTask;
import com.velrotro.android.MvisaPaymentFragment;
import com.velrotro.android.PayeeSearchFragment;
import com.velrotro.android.SchoolSearchFragment;
import com.velrotro.android.Paps.BanksActivity;
import com.velrotro.android.Paps.CountriesActivity;
import com.velrotro.android.TillsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import androidx.loader.app.LoaderManager;

public final class MaxLengthWatcher implements TextWatcher {

    /**
     * The screen object the watcher acts on. Its runtime class must be the one its kind casts to.
     */
    public final Object target;
    /**
     * Selects the branch in all three callbacks and never changes after construction.
     */
    public final int kind;

    public MaxLengthWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Only kind 20 acts here, before the new characters are applied.
        switch (kind) {

            case 20:
                // Any edit discards what scanData held and sets paymentMode back to "STATIC".
                MvisaPaymentFragment fragment = (MvisaPaymentFragment) target;
                fragment.scanData = "";
                fragment.paymentMode = "STATIC";
                break;

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs after the characters are replaced but before afterTextChanged. Kinds here read the
        // current text from their field rather than from s.
        switch (kind) {

            // Typing shows the clear button and hides the search button, then refilters the branch
            // list with the whole field text.
            case 13:
            { FindUsActivity activity = (FindUsActivity) target;
                activity.clearButton.setVisibility(View.VISIBLE);
                activity.searchButton.setVisibility(View.GONE);
                FindUsActivity.filterBranches(activity, activity.searchField.getText().toString());
                break; }

            // Same icon swap as kind 13. filterRecipients reads its own input from the fragment.
            case 26:
            { PayeeSearchFragment fragment = (PayeeSearchFragment) target;
                fragment.clearButton.setVisibility(View.VISIBLE);
                fragment.searchIcon.setVisibility(View.GONE);
                PayeeSearchFragment.filterRecipients(fragment);
                break; }

            // Shows the clear icon, hides the search icon and passes the full query to the
            // fragment's filter.
            case 21:
            { AccountSearchFragment fragment = (AccountSearchFragment) target;
                String newText = fragment.searchBox.getText().toString();
                fragment.clearIcon.setVisibility(View.VISIBLE);
                fragment.searchIcon.setVisibility(View.GONE);
                fragment.applySearchFilter(newText);
                break; }

            // Same pattern as the other list kinds: the visible items list is rebuilt from
            // backupItems, which is never modified, so deleting characters brings earlier matches
            // back.
            case 11:
            { CardRegionsListActivity activity = (CardRegionsListActivity) target;
                String newText = activity.searchInput.getText().toString();
                RegionListAdapter adapter = activity.adapter;
                // Before the adapter is set, typing changes nothing.
                if (adapter != null) {
                    // Both the query and each name are lowercased with the default locale, so the
                    // match ignores case.
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.items.clear();
                    // An empty query restores the full list instead of filtering.
                    if (lowerCase.length() == 0) {
                        adapter.items.addAll(adapter.backupItems);
                    } else {
                        Iterator<RegionItem> it = adapter.backupItems.iterator();
                        while (it.hasNext()) {
                            RegionItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.items.add(next);
                            }
                        }
                    }
                    // The list was changed in place, so the adapter has to be told to redraw.
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Same rebuild-and-notify pattern, except the full list here is extraItems.
            case 10:
            { CardMerchantsListActivity activity = (CardMerchantsListActivity) target;
                String newText = activity.searchInput.getText().toString();
                OptionListAdapter adapter = activity.adapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.items.clear();
                    if (lowerCase.length() == 0) {
                        adapter.items.addAll(adapter.extraItems);
                    } else {
                        Iterator<MerchantCategoryItem> it = adapter.extraItems.iterator();
                        while (it.hasNext()) {
                            MerchantCategoryItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.items.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Same pattern over BranchItem names, reading from the activity's branchesAdapter.
            case 19:
            { BranchesListActivity activity = (BranchesListActivity) target;
                String newText = activity.searchInput.getText().toString();
                AppSession adapter = activity.branchesAdapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.items.clear();
                    if (lowerCase.length() == 0) {
                        adapter.items.addAll(adapter.backupItems);
                    } else {
                        Iterator<BranchItem> it = adapter.backupItems.iterator();
                        while (it.hasNext()) {
                            BranchItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.items.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Same branch-name filter as kind 19, reading from the activity's adapter field.
            case 8:
            { CardBranchesListActivity activity = (CardBranchesListActivity) target;
                String newText = activity.searchInput.getText().toString();
                AppSession adapter = activity.adapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.items.clear();
                    if (lowerCase.length() == 0) {
                        adapter.items.addAll(adapter.backupItems);
                    } else {
                        Iterator<BranchItem> it = adapter.backupItems.iterator();
                        while (it.hasNext()) {
                            BranchItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.items.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Country filter: the query "Ke" becomes "ke" and keeps both "Kenya" and "Turkey",
            // because any substring matches and not only a prefix.
            case 9:
            { CardCountriesListActivity activity = (CardCountriesListActivity) target;
                String newText = activity.searchInput.getText().toString();
                CountryListAdapter adapter = activity.adapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.items.clear();
                    if (lowerCase.length() == 0) {
                        adapter.items.addAll(adapter.backupItems);
                    } else {
                        Iterator<CountryItem> it = adapter.backupItems.iterator();
                        while (it.hasNext()) {
                            CountryItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.items.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Same pattern, but this adapter keeps its lists as allItems (the source) and
            // filteredItems (the shown list).
            case 23:
            { CountriesActivity activity = (CountriesActivity) target;
                String newText = activity.searchEditText.getText().toString();
                CountriesAdapter adapter = activity.adapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.filteredItems.clear();
                    if (lowerCase.length() == 0) {
                        adapter.filteredItems.addAll(adapter.allItems);
                    } else {
                        Iterator<models.CountryItem> it = adapter.allItems.iterator();
                        while (it.hasNext()) {
                            models.CountryItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.filteredItems.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Bank-name filter with the same allItems/filteredItems pattern as kind 23.
            case 22:
            { BanksActivity activity = (BanksActivity) target;
                String newText = activity.searchEditText.getText().toString();
                BanksAdapter adapter = activity.adapter;
                if (adapter != null) {
                    String lowerCase = newText.toLowerCase(Locale.getDefault());
                    adapter.filteredItems.clear();
                    if (lowerCase.length() == 0) {
                        adapter.filteredItems.addAll(adapter.allItems);
                    } else {
                        Iterator<BankItem> it = adapter.allItems.iterator();
                        while (it.hasNext()) {
                            BankItem next = it.next();
                            if (next.name.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                                adapter.filteredItems.add(next);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break; }

            // Filtering here is left to the adapter's own filter method. A null adapter makes
            // typing a no-op.
            case 17:
            { VehicleModelsActivity activity = (VehicleModelsActivity) target;
                String newText = activity.searchEdit.getText().toString();
                CountryLoadTask adapter = activity.modelsAdapter;
                if (adapter != null) {
                    adapter.filter(newText);
                }
                break; }

            // Same delegation as kind 17, for the makes list.
            case 16:
            { VehicleMakesActivity activity = (VehicleMakesActivity) target;
                String newText = activity.searchEdit.getText().toString();
                CountryLoadTask adapter = activity.makesAdapter;
                if (adapter != null) {
                    adapter.filter(newText);
                }
                break; }

            // Passes the raw, unlowered text to the transaction adapter's filter when an adapter
            // exists.
            case 12:
            { DateRangeFragment fragment = (DateRangeFragment) target;
                String filter = fragment.searchField.getText().toString();
                TransactionAdapter transactionAdapter = fragment.transactionAdapter;
                if (transactionAdapter != null) {
                    transactionAdapter.filter(filter);
                }
                break; }

            // Treats the input as a number of months and shows the date that many months from now
            // as the title.
            case 15:
                if (!s.toString().isEmpty()) {
                    // Integer.valueOf throws NumberFormatException for text that is not a plain
                    // int, for example a lone "-" or a value beyond int range.
                    int months = Integer.valueOf(s.toString()).intValue();
                    int statusCode = OpenTalteNoFragment.statusCode;
                    OpenTalteNoFragment fragment = (OpenTalteNoFragment) target;
                    fragment.getClass();
                    Calendar calendar = Calendar.getInstance();
                    // The day of month is kept where the target
                    // month has it.
                    calendar.add(Calendar.MONTH, months);
                    // SimpleDateFormat without a Locale uses the default locale, so the month name
                    // follows the device language: full month name, day without padding,
                    // four-digit year.
                    String maturityDate = new SimpleDateFormat("MMMM d, yyyy").format(calendar.getTime());
                    fragment.titleView.setText(maturityDate);
                } else {
                    ((OpenTalteNoFragment) target).titleView.setText("Maturity Date");
                }
                break;

            // Same delegation as kind 12, to the fragment's statement adapter.
            case 14:
            { GoalStatementFragment fragment = (GoalStatementFragment) target;
                String filter = fragment.searchInput.getText().toString();
                TransactionAdapter transactionAdapter = fragment.statementAdapter;
                if (transactionAdapter != null) {
                    transactionAdapter.filter(filter);
                }
                break; }

            // these kinds are handled in the other callbacks
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 18:
            case 20:
            case 24:
            case 25:
            case 27:
            case 28:
                break;

            // Every kind not listed above ends up here, including 0 and 2, so any such target must
            // be a SchoolSearchFragment.
            default:
            { SchoolSearchFragment fragment = (SchoolSearchFragment) target;
                // Each keystroke starts a new task on the shared parallel pool, so several
                // searches can be running at once.
                new MultiModeAsyncTask(fragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.searchInput.getText().toString());
                break; }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Runs last, after the text is final. Kinds without a case here do nothing.
        switch (kind) {

            // Both the clear button and the search icon are made visible.
            case 1:
            { ContactsListFragment fragment = (ContactsListFragment) target;
                fragment.clearSearchButton.setVisibility(View.VISIBLE);
                fragment.searchIcon.setVisibility(View.VISIBLE);
                String query = fragment.searchEditText.getText().toString();
                // An empty query leaves the last loaded results in place instead of reloading.
                if (query.length() > 0) {
                    fragment.searchQuery = query;
                    fragment.getClass();
                    // Restarting loader id 1 drops its old data and queries again with the
                    // searchQuery stored just above. The fragment serves as the loader callbacks.
                    LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                }
                break; }

            // Kinds 3, 4 and 7 share one shape: a non-empty field is parsed as an int and passed
            // through AppUtils.ordinalSuffix into a label, and an empty field blanks the label.
            case 3:
            { BillerPaymentFragment fragment = (BillerPaymentFragment) target;
                String text = fragment.surchargeEdit.getText().toString();
                if (!text.equals("")) {
                    // Integer.parseInt throws for non-integer text or values beyond int range,
                    // such as "3000000000".
                    int amount = Integer.parseInt(text);
                    fragment.amountInWordsLabel.setText(AppUtils.ordinalSuffix(amount));
                } else {
                    fragment.amountInWordsLabel.setText("");
                }
                break; }

            // Same parse-and-label shape as kind 3, reading pointsInput.
            case 4:
            { LipaKaroPaymentFragment fragment = (LipaKaroPaymentFragment) target;
                String text = fragment.pointsInput.getText().toString();
                if (!text.equals("")) {
                    int amount = Integer.parseInt(text);
                    fragment.amountWordsText.setText(AppUtils.ordinalSuffix(amount));
                } else {
                    fragment.amountWordsText.setText("");
                }
                break; }

            // Shows the clear and back buttons and filters merchants with the whole field text.
            case 5:
            { BillerPickerFragment fragment = (BillerPickerFragment) target;
                fragment.clearSearchButton.setVisibility(View.VISIBLE);
                fragment.backButton.setVisibility(View.VISIBLE);
                fragment.filterMerchants(fragment.searchInput.getText().toString());
                break; }

            // Shows the clear button, hides the filter button, then filters billers.
            case 6:
            { BillerListFragment fragment = (BillerListFragment) target;
                fragment.clearSearchButton.setVisibility(View.VISIBLE);
                fragment.filterButton.setVisibility(View.GONE);
                fragment.filterBillers(fragment.searchField.getText().toString());
                break; }

            // Same parse-and-label shape as kind 3, reading fixedAmountInput.
            case 7:
            { BuyGoodsFragment fragment = (BuyGoodsFragment) target;
                String text = fragment.fixedAmountInput.getText().toString();
                if (!text.equals("")) {
                    int amount = Integer.parseInt(text);
                    fragment.amountWords.setText(AppUtils.ordinalSuffix(amount));
                } else {
                    fragment.amountWords.setText("");
                }
                break; }

            // Forces the registration field to upper case.
            case 18:
            { String input = s.toString();
                // setText fires this watcher again. The second pass finds the text already upper
                // case and stops, which prevents endless recursion.
                if (!input.equals(input.toUpperCase())) {
                    String upperCase = input.toUpperCase();
                    EditText editText = ((VehicleDetailsFragment) target).registrationEdit;
                    editText.setText(upperCase);
                    // setText moves the cursor to the start, so it is put back at the end to let
                    // typing continue.
                    editText.setSelection(editText.length());
                }
                break; }

            // Sends the query to the UI thread, advances selectedPosition by one and filters the
            // tills.
            case 24:
            { TillsFragment fragment = (TillsFragment) target;
                String query = fragment.searchField.getText().toString();
                Activity activity = fragment.getActivity();
                // A detached fragment has no activity, and this throws NullPointerException before
                // any work is done.
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new UiUpdateRunnable(this, query, 24));
                fragment.selectedPosition++;
                fragment.filterTills(query);
                break; }

            // Posts the search text to the activity's UI thread in a UiUpdateRunnable. As with
            // kind 24, the fragment must be attached.
            case 25:
            { BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) target;
                String newText = fragment.searchBox.getText().toString();
                Activity activity = fragment.getActivity();
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new UiUpdateRunnable(this, newText, 26));
                break; }

            // Shows both icons and filters merchants with the full field text.
            case 27:
            { MerchantListFragment fragment = (MerchantListFragment) target;
                fragment.clearIcon.setVisibility(View.VISIBLE);
                fragment.searchIcon.setVisibility(View.VISIBLE);
                fragment.filterMerchants(fragment.searchBox.getText().toString());
                break; }

            // Every change re-reads the loan form's inputs.
            case 28:
                LoanFormFragment.captureInputs((LoanFormFragment) target);
                break;

        }
    }
}
