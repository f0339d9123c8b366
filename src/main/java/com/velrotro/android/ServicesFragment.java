/*
 * Shows a services screen of seven tappable items plus a banner, each item wired to an
 * ActionClickListener with its index 0 to 6. onActivityCreated styles the views, shows a progress
 * dialog, hides items according to the user's settings and starts one TypeLoader. onLoadFinished
 * dismisses the dialog, stores the results in contacts and reveals item1 when the settings hold
 * more than one account. openContacts launches ContactsListActivity after setting its static
 * transfer fields; it also runs when permission request code 7 is granted.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.renlelix.contacts.ContactsListActivity;

import java.util.ArrayList;
import java.util.List;

import app.loader.TypeLoader;
import androidx.loader.content.Loader;

public class ServicesFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Results of the last non-empty load; the list is replaced whole, never appended to.
     */
    public final ArrayList contacts = new ArrayList();
    public MyApplication app;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public static final int defaultValue = 0;
    /**
     * Id of the only loader; onCreateLoader ignores the id and always builds the same TypeLoader.
     */
    public final int loaderId = 1;
    /**
     * Shown from onActivityCreated until a load finishes.
     */
    public ProgressDialog progressDialog;

    public TextView headerText;
    public LinearLayout item0;
    public TextView item0Label;
    public TextView item0Value;
    public RelativeLayout item1;
    public TextView item1Label;
    public LinearLayout item2;
    public TextView item2Label;
    public TextView item2Value;
    public LinearLayout item3;
    public TextView item3Label;
    public LinearLayout item4;
    public TextView item4Label;
    public TextView item4Value;
    public LinearLayout item5;
    public TextView item5Label;
    public TextView item5Value;
    public LinearLayout item6;
    public TextView item6Label;
    public TextView item6Hint;
    public TextView item6Value;
    public RelativeLayout bannerCard;
    public TextView bannerLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light and regular faces are kept here and applied in onActivityCreated.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");

        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");

        Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_services,
                container, false);
        // Binds every view used later. onActivityCreated uses them without null checks, so each id
        // must exist in fragment_services.
        headerText = rootView.findViewById(R.id.headerText);
        item1 = (RelativeLayout) rootView.findViewById(R.id.item1);
        rootView.findViewById(R.id.fragment_services_view);
        item0Label = (TextView) rootView.findViewById(R.id.item0Label);
        bannerCard = rootView.findViewById(R.id.bannerCard);
        rootView.findViewById(R.id.fragment_services_view_2);
        item1Label = (TextView) rootView.findViewById(R.id.item1Label);
        item0 = (LinearLayout) rootView.findViewById(R.id.item0);
        bannerLabel = (TextView) rootView.findViewById(R.id.bannerLabel);
        item2Value = (TextView) rootView.findViewById(R.id.item2Value);
        item2 = (LinearLayout) rootView.findViewById(R.id.item2);
        item6Label = (TextView) rootView.findViewById(R.id.item6Label);
        item0Value = (TextView) rootView.findViewById(R.id.item0Value);
        item3 = (LinearLayout) rootView.findViewById(R.id.item3);
        item2Label = (TextView) rootView.findViewById(R.id.item2Label);
        item4Value = (TextView) rootView.findViewById(R.id.item4Value);
        item4 = (LinearLayout) rootView.findViewById(R.id.item4);
        item3Label = (TextView) rootView.findViewById(R.id.item3Label);
        item5Value = (TextView) rootView.findViewById(R.id.item5Value);
        item5 = (LinearLayout) rootView.findViewById(R.id.item5);
        item4Label = (TextView) rootView.findViewById(R.id.item4Label);
        item6Value = (TextView) rootView.findViewById(R.id.item6Value);
        item6 = (LinearLayout) rootView.findViewById(R.id.item6);
        item5Label = (TextView) rootView.findViewById(R.id.item5Label);
        item6Hint = (TextView) rootView.findViewById(R.id.item6Hint);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = ((MyApplication) getActivity().getApplication());
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        // Labels use the regular face; the values, the hint and the header use the light face.
        item0Label.setTypeface(regularTypeface);
        item1Label.setTypeface(regularTypeface);
        bannerLabel.setTypeface(regularTypeface);
        item2Label.setTypeface(regularTypeface);
        item3Label.setTypeface(regularTypeface);
        item4Label.setTypeface(regularTypeface);
        item5Label.setTypeface(regularTypeface);
        item6Label.setTypeface(regularTypeface);
        item0Value.setTypeface(lightTypeface);
        item2Value.setTypeface(lightTypeface);
        item4Value.setTypeface(lightTypeface);
        item5Value.setTypeface(lightTypeface);
        item6Value.setTypeface(lightTypeface);
        item6Hint.setTypeface(lightTypeface);
        headerText.setTypeface(lightTypeface);

        // Each listener gets this fragment and the item's index, from 0 to 6.
        item0.setOnClickListener(new ActionClickListener(this, 0));
        item1.setOnClickListener(new ActionClickListener(this, 1));
        item2.setOnClickListener(new ActionClickListener(this, 2));
        item3.setOnClickListener(new ActionClickListener(this, 3));
        item4.setOnClickListener(new ActionClickListener(this, 4));
        item5.setOnClickListener(new ActionClickListener(this, 5));
        item6.setOnClickListener(new ActionClickListener(this, 6));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // item1, the banner and item5 start hidden. Only item1 is shown again, in onLoadFinished,
        // and only when more than one account exists.
        item1.setVisibility(View.GONE);
        bannerCard.setVisibility(View.GONE);
        item5.setVisibility(View.GONE);

        // Some items are hidden for these country codes
        if (app.settings.reference.equals("250") || app.settings.reference.equals("256") || app.settings.reference.equals("255") || app.settings.reference.equals("257")) {
            item2.setVisibility(View.GONE);
            item3.setVisibility(View.GONE);
            item4.setVisibility(View.GONE);
            item6.setVisibility(View.GONE);
        }

        // restartLoader discards any earlier load, so each activity creation loads afresh.
        LoaderManager.getInstance(ServicesFragment.this).restartLoader(loaderId, null, ServicesFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores app, which onLoadFinished reads to count the accounts.
        if (app == null) {
            app = ((MyApplication) getActivity().getApplication());
        }
    }

    public void openContacts() {
        try {
            // The static fields are set before startActivity so they are in place when
            // ContactsListActivity starts. If an exception is thrown, it is dropped and the fields
            // stay set.
            ContactsListActivity.transferType = 3;
            ContactsListActivity.pendingTransfer = true;
            Intent intent = new Intent(ServicesFragment.this.getActivity(), ContactsListActivity.class);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Builds the same TypeLoader with argument 1 for any id.
        return new TypeLoader(getActivity(), 1);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List eventsTypes = (List) data;
        try {
            // The dialog is dismissed even when the result is empty.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty result keeps the previous contacts.
            if (eventsTypes.size() > 0) {
                contacts.clear();
                contacts.addAll(eventsTypes);
            }
        } catch (Exception e) {

        }
        // This check sits outside the try, so item1 is revealed even if handling the result threw.
        if (app.settings.accounts.size() > 1) {
            item1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7: {
                // Only request code 7 is handled, and only when the first permission was granted;
                // any other code or a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContacts();
                }
            }
        }
    }

}
