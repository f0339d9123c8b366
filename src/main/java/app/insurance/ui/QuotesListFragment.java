/*
 * Lists insurance quotes taken from the static QuotesActivity.thirdList. onCreateView binds the
 * list, the content layout and the empty view. refreshView, which must be called after that,
 * either shows the list through a new InsuranceListAdapter in mode 0 or, when there are no quotes,
 * shows the empty view instead. onActivityCreated adds nothing beyond the superclass call.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.adapters.InsuranceListAdapter;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.R;

import java.util.ArrayList;

public class QuotesListFragment extends Fragment {
    public ListView quotesList;
    public LinearLayout contentLayout;
    public RelativeLayout emptyView;

    public InsuranceListAdapter quotesAdapter;

    public QuotesListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_quotes_list, container, false);

        quotesList = rootView.findViewById(R.id.quoteList);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        emptyView = rootView.findViewById(R.id.emptyView);

        return rootView;
    }

    /**
     * The quotes are re-read from the static list on every call, and a fresh adapter is built each
     * time. The list must not be null.
     */
    public void refreshView() {
        ArrayList quotes = QuotesActivity.thirdList;
        // Exactly one of the two layouts is visible after each call. For example, three quotes
        // show the list, and zero quotes show the empty view.
        if (quotes.size() > 0) {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            quotesAdapter = new InsuranceListAdapter(getActivity(), quotes, 0);
            quotesList.setAdapter(quotesAdapter);
            quotesAdapter.notifyDataSetChanged();
        }else {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
