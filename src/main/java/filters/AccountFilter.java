package filters;

import android.widget.Filter;

import com.velrotro.android.SavedCardSuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved-card suggestions of the card-load form (SavedCardSuggestionAdapter on LoadCardFragment's card
 * field): keeps the saved cards whose number or name holds the typed text (any case); no text
 * keeps them all.
 */
public final class AccountFilter extends Filter {
    public final SavedCardSuggestionAdapter adapter;

    public AccountFilter(SavedCardSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList matches = new ArrayList();
        String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        for (Object item : adapter.accounts) {
            HashMap account = (HashMap) item;
            String number = String.valueOf(account.get("accNum")).toLowerCase();
            String name = String.valueOf(account.get("accName")).toLowerCase();
            if (typed.isEmpty() || number.contains(typed) || name.contains(typed)) {
                matches.add(account);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredAccounts = (ArrayList) results.values;
        adapter.clear();
        adapter.addAll(adapter.filteredAccounts);
        adapter.notifyDataSetChanged();
    }
}
