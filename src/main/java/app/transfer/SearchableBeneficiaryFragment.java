/*
 * Shows a searchable list built on RemittanceFormFragment.countryOptions, in the same steps as the
 * account search. Views are bound in onCreateView. onActivityCreated adopts the shared list, shows
 * it through a type 2 MultiTypeAdapter, and attaches an IndexedTextWatcher with index 9. filter
 * narrows items by a case-insensitive name match into the filtered list given to the adapter.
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

import app.model2.NodeInfo;

import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.MultiTypeAdapter;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchableBeneficiaryFragment extends Fragment {
    public ListView listView;
    public EditText searchField;
    /**
     * Replaced by the static country list when that list has entries, so both names then refer to
     * one list.
     */
    public ArrayList items = new ArrayList();
    public MultiTypeAdapter adapter;
    /**
     * Cleared and refilled on every filter call and then passed to the adapter, so the adapter is
     * always given this same list object.
     */
    public final ArrayList filtered = new ArrayList();
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Fonts
        Typeface roboto_thin = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        // As in the account search, an empty source leaves adapter null and filter then only
        // rebuilds the filtered list.
        ArrayList countryOptions = RemittanceFormFragment.countryOptions;
        if (countryOptions.size() > 0) {
            // Unlike the account search, the old items list is dropped here without being cleared.
            items = countryOptions;
            adapter = new MultiTypeAdapter(2,getActivity(), items);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        this.searchField.addTextChangedListener(new IndexedTextWatcher(9,this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) this.getActivity().getApplication();
        // Needs an arguments bundle, since getArguments() returns null otherwise and this line
        // throws.
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view;
        view = (ViewGroup) inflater.inflate(R.layout.search_beneficiary_layout, container, false);
        this.listView = (ListView) view.findViewById(R.id.beneficiaryListView);
        this.searchField = (EditText) view.findViewById(R.id.searchField);
        return view;
    }

    /**
     * Null or empty text puts all items back; other text keeps items whose name contains it,
     * ignoring case. For example, "ug" over "Kenya" and "Uganda" keeps "Uganda".
     */
    public final void filter(String text) {
        NodeInfo searchableItem;
        this.filtered.clear();
        if (text == null || text.equals("")) {
            this.filtered.addAll(this.items);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            Iterator items_iterator = this.items.iterator();

            while (items_iterator.hasNext()) {
                // Items must be NodeInfo objects; anything else makes this cast throw.
                searchableItem = (NodeInfo) items_iterator.next();
                // Matching ignores case because both the name and the typed text are
                // lower-cased.
                if (searchableItem.name.toLowerCase().contains(text.toLowerCase()) || searchableItem.name.toLowerCase().contains(text.toLowerCase())) {
                    this.filtered.add(searchableItem);
                }
            }

            // When nothing matches, visibility is left unchanged and the adapter is handed the
            // empty list.
            if (!this.filtered.isEmpty()) {
                this.listView.setVisibility(View.VISIBLE);
            }
        }

        if (this.adapter != null) {
            this.adapter.setItems(this.filtered);
        }
    }
}
