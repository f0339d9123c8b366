package app.insurance.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.MyApplication;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.SavedQuotesAdapter;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.velrotro.android.R;
import java.util.ArrayList;

// Fragment responsible for displaying available insurance quotes to the user
public class QuotesFragment extends Fragment {

    public RelativeLayout firstCategoryLayout;
    public RelativeLayout emptyQuotesLayout;
    public RelativeLayout secondCategoryLayout;
    public ListView quotesList;
    public LinearLayout quotesLayout;
    public SavedQuotesAdapter quotesAdapter;

    // Loads fonts and wires up the category buttons
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // This method attaches listeners to views bound in onCreateView, so it must run after that
        // method.
        super.onActivityCreated(savedInstanceState);

        // Initialize Firebase analytics and app context
        MyApplication app = (MyApplication) getActivity().getApplication();
        FirebaseAnalytics.getInstance(getActivity());

        // QuotesActivity.firstList is static and must not be null here, or size() throws.
        ArrayList quotes = QuotesActivity.firstList;
        quotes.size();

        // Load typefaces used in quotes UI
        Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface montserratMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface montserratLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface montserratRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface montserratSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface montserratBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface montserratBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Black.ttf");

        // Set click listeners for layout categories
        firstCategoryLayout.setOnClickListener(new CategoryClickListener(this, 0));
        secondCategoryLayout.setOnClickListener(new CategoryClickListener(this, 1));
    }

    // Inflate layout and initialize UI components
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_quotes, container, false);

        secondCategoryLayout = view.findViewById(R.id.second_category_layout);
        firstCategoryLayout = view.findViewById(R.id.first_category_layout);
        emptyQuotesLayout = view.findViewById(R.id.empty_quotes_layout);
        quotesLayout = view.findViewById(R.id.quotes_layout);

        // Assign views to references
        ImageView logoView = view.findViewById(R.id.logo_view);
        quotesList = view.findViewById(R.id.quotes_list);

        return view;
    }

    // Refresh quotes list UI based on available data
    public final void refreshView() {
        ArrayList quotes = QuotesActivity.firstList;

        // An empty list shows the empty-state layout, and any items show the list with a new
        // adapter.
        if (quotes.size() == 0) {
            // Show empty state when no quotes are available
            emptyQuotesLayout.setVisibility(View.VISIBLE);
            quotesLayout.setVisibility(View.GONE);
        } else {
            // Hide empty state and show quotes list
            emptyQuotesLayout.setVisibility(View.GONE);
            quotesLayout.setVisibility(View.VISIBLE);

            // Create and assign adapter with quote items
            FragmentActivity activity = getActivity();
            // A new adapter is built on every refresh and takes the shared list itself rather than
            // a copy.
            SavedQuotesAdapter adapter = new SavedQuotesAdapter();
            PathInterpolatorCompat.create(0.77f, 0.0f, 0.175f, 1.0f);
            adapter.context = activity;
            adapter.items = quotes;
            quotesAdapter = adapter;

            // Attach adapter and refresh list view
            quotesList.setAdapter(adapter);
            quotesAdapter.notifyDataSetChanged();
        }
    }
}
