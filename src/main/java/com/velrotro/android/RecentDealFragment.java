/*
 * Shows one recently used biller as a card with title, biller name, logo and a click handler.
 * onCreate loads the typefaces, and onCreateView inflates the layout and keeps its views.
 * onActivityCreated runs after both, applies the typefaces, picks the biller from
 * DealsFragment.recentDeals by the BILLERPOSITION argument and binds it.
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
import app.view.ClickListener;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RecentDealFragment extends Fragment {

    public PaymentPlan biller;
    public TextView titleText,subtitleText;

    public ImageView logoImage;

    public Typeface lightTypeface,mediumTypeface;
    public RelativeLayout clickableLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // base-class callback bookkeeping
        super.onActivityCreated(savedInstanceState);

        ProgressDialog dialog = new ProgressDialog(getActivity());

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        MyApplication app = (MyApplication) getActivity().getApplication();
        titleText.setTypeface(mediumTypeface);
        subtitleText.setTypeface(lightTypeface);
        // Missing arguments, a position outside recentDeals or an element that is not a
        // PaymentPlan throws and is swallowed here, leaving the card unbound and without a click
        // handler.
        try {
            int position = getArguments().getInt("BILLERPOSITION");
            biller = (PaymentPlan) DealsFragment.recentDeals.get(position);
            bindBiller();
        }
        catch (Exception ex){
            ex.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup convertView = (ViewGroup)inflater.inflate(R.layout.fragment_biller_detail2, container, false);

        logoImage = (ImageView)convertView.findViewById(R.id.logoImage);

        titleText = (TextView )convertView.findViewById(R.id.titleText);
        subtitleText = (TextView) convertView.findViewById(R.id.subtitleText);
        TextView textView = (TextView) convertView.findViewById(R.id.categoryText);
        clickableLayout = (RelativeLayout)convertView.findViewById(R.id.clickableLayout);
        return convertView;
    }

    public void bindBiller(){
        titleText.setText(AppUtils.getBillerDetailsTitle());
        subtitleText.setText(biller.billerName);

        // The logo loads only for a non-empty URL, so a biller without one keeps whatever the
        // layout shows; a null URL throws, which the caller's catch absorbs.
        if(!biller.logoUrl.equals("")){
            com.bumptech.glide.Glide.with(getActivity()).load(biller.logoUrl).into(logoImage);
        }
        // The click handler is set last, so it is attached only when the title, subtitle and logo
        // steps above did not throw.
        clickableLayout.setOnClickListener(new ClickListener(23,this));

        String logoUrl = biller.logoUrl;


    }
}
