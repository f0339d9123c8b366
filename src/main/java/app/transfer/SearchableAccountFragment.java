/*
 * Shows a searchable list of accounts. onCreateView binds the list and the search field. When
 * WesternUnionFragment.sharedAccounts has entries, onActivityCreated takes it as items, shows it
 * through a type 1 MultiTypeAdapter, and attaches an IndexedTextWatcher with index 8. filter
 * rebuilds the filtered list from items for the given text and hands it to the adapter when there
 * is one.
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

import app.model2.SectionInfo;

import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.MultiTypeAdapter;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchableAccountFragment extends Fragment {
    public ListView listView;
    public EditText searchField;
    /**
     * Starts as an empty list of its own and is replaced by the shared account list; from then on,
     * a change to one is a change to the other.
     */
    public ArrayList items = new ArrayList();
    public MultiTypeAdapter adapter;
    /**
     * Final and reused: each filter call clears and refills this same list before passing it to
     * the adapter.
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
        // Only when the shared list has entries is an adapter made; with an empty list adapter
        // stays null and filter leaves it alone.
        ArrayList sharedAccounts = WesternUnionFragment.sharedAccounts;
        if (sharedAccounts.size() > 0) {
            // Clears the old list before swapping in the shared one; after this items and
            // sharedAccounts are the same object, so the clear is skipped when they already are.
            if (items != sharedAccounts) {
                items.clear();
            }
            items = sharedAccounts;
            adapter = new MultiTypeAdapter(1,getActivity(), items);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        this.searchField.addTextChangedListener(new IndexedTextWatcher(8,this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) this.getActivity().getApplication();
        // Requires an arguments bundle; without one, getArguments() returns null and this throws.
        int fragmentPosition = getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view;
        view = (ViewGroup) inflater.inflate(R.layout.search_layout, container, false);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.searchField = (EditText) view.findViewById(R.id.searchField);
        return view;
    }

    /**
     * Null or empty text restores every item; otherwise an item is kept when its lower-cased name
     * contains the lower-cased text. For example, items named "Kenya" and "Uganda" with text "AN"
     * keep only "Uganda".
     */
    public final void filter(String text) {
        SectionInfo searchableItem;
        this.filtered.clear();
        if (text == null || text.equals("")) {
            this.filtered.addAll(this.items);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            Iterator items_iterator = this.items.iterator();

            while (items_iterator.hasNext()) {
                // Every element of items must be a SectionInfo, or this cast throws.
                searchableItem = (SectionInfo) items_iterator.next();
                // Both the name and the text are lower-cased, so "Ke" and "ke" both match "Kenya".
                if (searchableItem.name.toLowerCase().contains(text.toLowerCase()) || searchableItem.name.toLowerCase().contains(text.toLowerCase())) {
                    this.filtered.add(searchableItem);
                }
            }

            // With no matches, the list's visibility stays as it was, and the adapter still gets
            // the empty list below.
            if (!this.filtered.isEmpty()) {
                this.listView.setVisibility(View.VISIBLE);
            }
        }

        if (this.adapter != null) {
            this.adapter.setItems(this.filtered);
        }
    }
}
