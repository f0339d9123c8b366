/*
 * Shows a category's product list under a header with the category's image and name, with
 * pull-to-refresh. The arguments supply the category id, image URL and name. onCreate loads the
 * title typeface, onCreateView binds the list, progress bar and refresh layout, and
 * onActivityCreated builds the adapter over the fragment's own items list and starts a ScreenTask
 * with this fragment. Each swipe refresh starts another ScreenTask the same way.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.tasks.ListItemClickHandler;
import app.async.ScreenTask;

public class ProductDetailFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public int categoryId = 0;
    public ListView listView;
    /**
     * Passed to the adapter by reference, so rows added here show once the adapter is notified.
     */
    public final ArrayList items = new ArrayList();
    public String categoryImage = "";
    public String categoryName = "";
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public View headerView;
    public MyApplication app;
    public MenuItemAdapter adapter;
    public Typeface typeface;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The four colours cycle in the refresh spinner.
        swipeRefresh.setColorSchemeResources(
                R.color.refresh_color_1,
                R.color.refresh_color_2,
                R.color.refresh_color_3,
                R.color.refresh_color_4);
        swipeRefresh.setOnRefreshListener(this);
        // getArguments() must be non-null. A missing CATID reads as 0, but a missing CATIMG gives
        // null, and the equals check below then throws.
        categoryId = getArguments().getInt("CATID");
        categoryImage = getArguments().getString("CATIMG");
        categoryName = getArguments().getString("CATNAME");
        app = (MyApplication) getActivity().getApplication();

        FragmentActivity activity = getActivity();
        ArrayList adapterItems = this.items;
        MenuItemAdapter menuItemAdapter = new MenuItemAdapter();
        new ArrayList();
        menuItemAdapter.context = activity;
        // The adapter is filled field by field rather than through a constructor, so it shares
        // this.items instead of holding its own list.
        menuItemAdapter.items = adapterItems;
        menuItemAdapter.primaryFont = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(activity, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Light.ttf");
        menuItemAdapter.secondaryFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        if (adapterItems != null) {
            adapterItems.size();
        }
        adapter = menuItemAdapter;
        // Started before the header and the list are set up below; the empty String array is the
        // task's argument list.
        new ScreenTask(this,0).execute(new String[0]);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.view_product_detail_header_view, null, false);
        getResources().getInteger(R.integer.payment_details_dialog_flag);

        ImageView categoryImageView = headerView.findViewById(R.id.categoryImage);
        TextView titleView = headerView.findViewById(R.id.view_title_view);

        // Glide runs only for a non-empty image string; with an empty one the image view keeps its
        // layout default.
        if(!categoryImage.equals("")) {
            Glide.with(getActivity()).load(categoryImage).into(categoryImageView);
        }

        // typeface is assigned in onCreate, so onCreate must run before this or the title gets a null typeface.
        titleView.setTypeface(typeface);
        titleView.setText(categoryName);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickHandler(8, this));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getResources().getInteger(R.integer.bank_search_flag);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_product_detail, container, false);

        listView = rootView.findViewById(android.R.id.list);
        progressBar = rootView.findViewById(R.id.progressBar);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Restores the application reference if it is still unset.
        if(app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * Each pull starts a new ScreenTask with the same arguments as the first load.
     */
    @Override
    public final void onRefresh() {
        new ScreenTask(this,0).execute(new String[0]);
    }
}
