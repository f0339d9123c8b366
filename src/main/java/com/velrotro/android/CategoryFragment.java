package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.fragment.app.Fragment;
import app.insurance.ui.DispatchClickListener;

public class CategoryFragment extends Fragment {

	public MyApplication app;

	public Typeface lightTypeface;
	public Typeface regularTypeface;

	public TextView firstDetailText;
	public TextView secondDetailText;

	public TextView firstDetailHeader;
	public TextView secondDetailHeader;

	public TextView detailFooterText;
	public LinearLayout detailContainer;

	public CategoryFragment() {
		new ArrayList<>();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResources().getInteger(R.integer.bank_search_flag);

		// Both typefaces are loaded from assets here. The detail views get them in onActivityCreated, which reads
		// these fields and does not load fonts itself.
		lightTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Light.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.account_details_fragment, container, false);
		// The header and text views are kept in fields so onActivityCreated can later set their fonts, text and
		// visibility.
		firstDetailText = (TextView) rootView
				.findViewById(R.id.firstDetailText);
		secondDetailText = (TextView) rootView
				.findViewById(R.id.secondDetailText);

		firstDetailHeader = (TextView) rootView
				.findViewById(R.id.headerDetailColOne);
		secondDetailHeader = (TextView) rootView
				.findViewById(R.id.headerDetailTextTwo);

		detailFooterText = (TextView) rootView
				.findViewById(R.id.categoryFooterText);
		detailContainer = (LinearLayout) rootView
				.findViewById(R.id.categorydetaillayout);
		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The "CATPOS" argument indexes ViewPagerFragment.pendingItems, so a position outside that
		// list throws.
		int position = getArguments().getInt("CATPOS");
		AccountItem item = (AccountItem) ViewPagerFragment.pendingItems
				.get(position);
		app = (MyApplication) getActivity()
				.getApplication();

		firstDetailText.setTypeface(lightTypeface);
		secondDetailText.setTypeface(lightTypeface);

		firstDetailHeader.setTypeface(regularTypeface);
		secondDetailHeader.setTypeface(regularTypeface);
		detailFooterText.setTypeface(lightTypeface);

		firstDetailText.setLineSpacing(0, 1.8f);
		secondDetailText.setLineSpacing(0, 1.8f);

		// Each entry of the JSON array is shown on its own line.
		if (item.description != null && !item.description.equals("")) {
			// The field must be a JSON array of strings. They are joined with "<br/>" and rendered
			// as HTML, so ["Fee","Limit"] shows as two lines. An empty array still shows the
			// header, with blank text.
			try {
				JSONArray descriptionLines = new JSONArray(item.description);
				String descriptionHtml = "";
				for (int i = 0; i < descriptionLines.length(); i++) {
					if (i == 0) {
						descriptionHtml = descriptionHtml + descriptionLines.getString(i);
					} else {
						descriptionHtml = descriptionHtml + "<br/>" + descriptionLines.getString(i);

					}
				}

				firstDetailText.setText(Html.fromHtml(descriptionHtml));
				firstDetailHeader.setVisibility(View.VISIBLE);
				firstDetailText.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				// Text that is not a JSON array hides the header and the text instead of showing
				// raw JSON.
				firstDetailHeader.setVisibility(View.GONE);
				firstDetailText.setVisibility(View.GONE);
			}

		} else {
			firstDetailHeader.setVisibility(View.GONE);
			firstDetailText.setVisibility(View.GONE);
		}

		// The amount column and its header follow the same rules as the description.
		if (item.amount != null && !item.amount.equals("")) {
			try {
				JSONArray amountLines = new JSONArray(item.amount);
				String amountHtml = "";
				for (int i = 0; i < amountLines.length(); i++) {
					if (i == 0) {
						amountHtml = amountHtml + amountLines.getString(i);
					} else {
						amountHtml = amountHtml + "<br/>" + amountLines.getString(i);
					}

				}
				secondDetailText.setText(Html.fromHtml(amountHtml));
				secondDetailHeader.setVisibility(View.VISIBLE);
				secondDetailText.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				secondDetailText.setVisibility(View.GONE);
				secondDetailHeader.setVisibility(View.GONE);
			}

		} else {
			secondDetailText.setVisibility(View.GONE);
			secondDetailHeader.setVisibility(View.GONE);
		}

		detailContainer.setOnClickListener(new DispatchClickListener(
                27, this));

	}

	@Override
	public final void onResume() {
		super.onResume();
		// app is fetched again here in case onActivityCreated has not set it.
		if (app == null) {
			app = (MyApplication) getActivity()
					.getApplication();
		}
	}
}
