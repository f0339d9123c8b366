/*
 * Shows the details of one biller taken from DealsFragment.allDeals. onCreate loads the fonts and
 * onCreateView inflates fragment_biller_detail and keeps its views. onActivityCreated runs after
 * both: it applies the fonts, looks up the biller by the "BILLERPOSITION" argument and calls
 * bindBiller to fill the name, description, logo and click handler. bindBiller needs both the
 * views and the biller, so it cannot run before those two steps.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.view.ClickListener;

public class BillerDetailFragment extends Fragment {
    public RelativeLayout clickLayout;
    public TextView descriptionText;
    /**
     * Null until onActivityCreated resolves it; bindBiller reads its description and imageUrl.
     */
    public PaymentPlan biller;
    public Typeface lightFont;
    public Typeface mediumFont;
    public TextView nameText;
    public ImageView logoView;

    public BillerDetailFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        new ProgressDialog(getActivity());
        FirebaseAnalytics.getInstance(getActivity());
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        this.nameText.setTypeface(this.mediumFont);
        this.descriptionText.setTypeface(this.lightFont);
        try {
            // The "BILLERPOSITION" argument is an index into DealsFragment.allDeals. A missing
            // arguments bundle, an index outside the list or an element that is not a PaymentPlan
            // throws here. The catch below then ends the method, so nothing is bound and the views
            // keep their layout content.
            this.biller = (PaymentPlan) DealsFragment.allDeals.get(this.getArguments().getInt("BILLERPOSITION"));
            bindBiller();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light and medium fonts are kept and then applied by onActivityCreated.
        this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_biller_detail, viewGroup, false);
        this.logoView = rootView.findViewById(R.id.partner_icon);
        this.nameText = rootView.findViewById(R.id.partner_name);
        this.descriptionText = rootView.findViewById(R.id.short_description);
        rootView.findViewById(R.id.bottom_page_text);
        this.clickLayout = rootView.findViewById(R.id.layout_bottom_content);
        return rootView;
    }

    public final void bindBiller() {
        // The name text comes from AppUtils.getBillerDetailsTitle(), not from the biller object.
        this.nameText.setText(AppUtils.getBillerDetailsTitle());
        this.descriptionText.setText(this.biller.description);
        // An empty URL skips the Glide load, so the logo keeps whatever image the layout gives it.
        if (!this.biller.imageUrl.equals("")) {
            Glide.with(getActivity()).load(this.biller.imageUrl).into(this.logoView);
        }
        // Clicks on the bottom area go to a ClickListener built with the code 22 and this
        // fragment.
        this.clickLayout.setOnClickListener(new ClickListener(22, this));
        String imageUrl = this.biller.imageUrl;
    }
}
