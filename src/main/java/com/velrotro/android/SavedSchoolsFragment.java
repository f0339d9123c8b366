/*
 * Shows the shared static schoolList in a ListView through an AccountListAdapter, under a hidden
 * search bar. The lifecycle order matters. onCreate loads the fonts, onCreateView inflates the
 * layout and keeps its views, onActivityCreated builds the adapter and listeners from both, and
 * onResume refreshes the list when the static listChanged flag is set. Because schoolList is
 * static, every instance and any other code that edits it share one list.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public class SavedSchoolsFragment extends Fragment {
    /**
     * The adapter is given this same list object, so edits made here show once
     * notifyDataSetChanged runs.
     */
    public static final ArrayList schoolList = new ArrayList();
    public AccountListAdapter schoolAdapter;
    /**
     * US-locale formatter with a comma grouping separator, built in onActivityCreated and handed
     * to the adapter.
     */
    public DecimalFormat amountFormat;
    public MyApplication app = null;
    public AlertDialog errorDialog = null;
    public Typeface lightFont;
    public Typeface mediumFont;
    public Typeface regularFont;
    /**
     * Set elsewhere to ask for a refresh; it is read and cleared in onResume when the screen comes back.
     */
    public static boolean listChanged = false;
    public ListView schoolListView;
    public EditText searchEdit;
    public ImageView clearImage;
    public ImageView searchIcon;
    public RelativeLayout searchLayout;
    public RelativeLayout emptyLayout;
    public AlertDialog loadingDialog;
    public TextView titleText;
    public SavedSchoolsFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.getActivity().getSharedPreferences("mobileWalletPrefs", Context.MODE_PRIVATE).edit();
        // The cast assumes the US number instance is a DecimalFormat. Grouping with ',' makes
        // 1234567 format as 1,234,567.
        this.amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = this.amountFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        this.amountFormat.setDecimalFormatSymbols(symbols);
        this.titleText.setTypeface(this.regularFont);
        this.searchEdit.setHint("SEARCH FOR A SCHOOL");
        // The search bar starts hidden.
        this.searchLayout.setVisibility(View.GONE);

        this.app = (MyApplication) this.getActivity().getApplication();
        AccountListAdapter adapter = new AccountListAdapter();
        adapter.items = new ArrayList();
        adapter.iconPool = new Stack();
        adapter.fragment = this;
        // A plain field assignment, so the adapter holds the static list itself, which is why the
        // refresh in onResume picks up changes.
        adapter.items = schoolList;
        adapter.amountFormat = this.amountFormat;
        adapter.app = this.app;
        adapter.layoutResId = R.layout.view_school_search2_layout_res_id;
        adapter.regularTypeface = Typeface.createFromAsset(this.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        adapter.boldTypeface = Typeface.createFromAsset(this.getResources().getAssets(), "fonts/Roboto-Light.ttf");
        new DecelerateInterpolator();
        this.schoolAdapter = adapter;
        // schoolListView is non-null here only because onCreateView, which runs before this
        // method, found it.
        this.schoolListView.setAdapter(this.schoolAdapter);
        // Kind 5 must match this fragment, since IndexedTextWatcher casts its target to
        // SavedSchoolsFragment for that kind.
        this.searchEdit.addTextChangedListener(new IndexedTextWatcher(5, this));
        // Passes this fragment and index 0 to SearchClearClickListener.
        this.clearImage.setOnClickListener(new SearchClearClickListener(this, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getResources().getInteger(R.integer.bank_search_flag);
        // Fonts are loaded here because onActivityCreated sets the title font, and onActivityCreated runs after this method.
        this.lightFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.mediumFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The views found here are kept in fields for onActivityCreated, which runs after this
        // method.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_school_search2, container, false);
        this.schoolListView = rootView.findViewById(android.R.id.list);
        ListView emptyView = (ListView) rootView.findViewById(R.id.empty_view);
        this.searchEdit = rootView.findViewById(R.id.search_edit);
        this.searchLayout = rootView.findViewById(R.id.search_layout);
        this.clearImage = rootView.findViewById(R.id.clear_image);
        this.searchIcon = rootView.findViewById(R.id.fragment_bank_search_search_icon);
        ProgressBar loader = rootView.findViewById(R.id.loader);
        this.titleText = rootView.findViewById(R.id.fragment_title_text);
        this.emptyLayout = rootView.findViewById(R.id.fragment_bank_search_empty_layout);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // app is normally set in onActivityCreated; this covers a resume where it is still null.
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }

        // The flag is cleared before refreshing, so one request leads to one refresh.
        if (listChanged) {
            listChanged = false;
            // schoolAdapter comes from onActivityCreated, which runs before the first onResume.
            this.schoolAdapter.notifyDataSetChanged();
            // An empty list hides the list view, and it is shown again once items come
            // back.
            if (schoolList.isEmpty()) {
                this.schoolListView.setVisibility(View.GONE);
            } else {
                this.schoolListView.setVisibility(View.VISIBLE);
            }
        }

    }
}
