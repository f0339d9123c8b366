/*
 * Shows a searchable list of states taken from RemittanceFormFragment.stateOptions. onCreateView
 * finds the list and search box, onActivityCreated shares the state list with a MultiTypeAdapter
 * and registers an IndexedTextWatcher on the search box, and filterItems rebuilds the shown list
 * from a filter string by case-insensitive substring match on the state name.
 */
package app.transfer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.MultiTypeAdapter;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import app.model2.LabelSet;

import java.util.ArrayList;

public class StateSearchFragment extends Fragment {

    public EditText searchBox;
    public ListView resultList;
    public MultiTypeAdapter adapter;
    /**
     * Replaced by the shared stateOptions list in onActivityCreated when that list has items.
     */
    public ArrayList<LabelSet> allItems = new ArrayList<>();
    public final ArrayList<LabelSet> filteredItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        // getArguments must be non-null here, or onCreate throws.
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_single_bank_txn_list, container, false);

        resultList = rootView.findViewById(R.id.receiptList);
        searchBox = rootView.findViewById(R.id.searchBox);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*get typefaces*/
        Typeface tfThin = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Thin.ttf");
        Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        Typeface tfMedium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Bold.ttf");

        /*show the available states*/
        searchBox.setHint("state");

        // With no state options the adapter stays null, and filterItems then skips
        // adapter.setItems.
        if (RemittanceFormFragment.stateOptions.size() > 0) {
            // The old list is cleared only when it is a different object; if allItems already is
            // stateOptions, clearing would empty the shared source list.
            if (allItems != RemittanceFormFragment.stateOptions) {
                allItems.clear();
            }
            // From here allItems is the same list object as the static stateOptions, so changes to
            // one show in the other.
            allItems = RemittanceFormFragment.stateOptions;
            adapter = new MultiTypeAdapter(3, getActivity(), allItems);
            resultList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        //search filter
        searchBox.addTextChangedListener(new IndexedTextWatcher(10, this));
    }

    // Update the filtered items while searching
    public final void filterItems(String filter) {
        // One list object is reused: it is cleared on every call and handed to the adapter each
        // time.
        final ArrayList<LabelSet> filteredList = this.filteredItems;
        filteredList.clear();

        // A null or empty filter shows every item.
        if (filter == null || filter.equals("")) {
            filteredList.addAll(allItems);
            resultList.setVisibility(View.VISIBLE);
        } else {
            for (LabelSet item : allItems) {
                // Both the item and the filter are lowercased, so the match ignores case.
                // Example: "lag" and "Lag" both match "Lagos".
                if (item.stateName.toLowerCase().contains(filter.toLowerCase())
                        || item.stateName.toLowerCase().contains(filter.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            // An empty result leaves the list's visibility as it was; nothing here hides it.
            if (!filteredList.isEmpty()) {
                resultList.setVisibility(View.VISIBLE);
            }
        }

        if (adapter != null) {
            adapter.setItems(filteredList);
        }
    }
}
