package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows one home offer banner, picked by the "OFFERPOSITION" argument as an index into
 * HomeFragment.cachedList4.
 */
public class OfferFragment extends Fragment {
    public ImageView bannerImage;
    public TextView titleView;
    public ImageItem offer;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public FirebaseAnalytics analytics;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        MyApplication app = (MyApplication) getActivity().getApplication();
        titleView.setTypeface(lightTypeface);

        // Any failure is dropped silently, such as a missing argument, an index out of range or an
        // empty cache. The banner then stays without image or click listeners.
        try {

            int offerPosition = getArguments().getInt("OFFERPOSITION");

            offer = (ImageItem) HomeFragment.cachedList4.get(offerPosition);

            titleView.setTypeface(regularTypeface);

            Glide.with(getActivity()).load(offer.imageUrl).into(bannerImage);
            titleView.setText(offer.title);

            // The title is set but then hidden, so only the image shows.
            titleView.setVisibility(View.GONE);
            bannerImage.setOnClickListener(new IndexedClickListener(this, 0));
            getView().setOnClickListener(new IndexedClickListener(this, 1));

        }catch (Exception e) {

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_offer_banner, container, false);

        bannerImage = rootView.findViewById(R.id.bannerImage);
        titleView = rootView.findViewById(R.id.fragment_title_view);

        return rootView;
    }

    /**
     * The offer is passed to OfferDetailsActivity through a static field before the start. Any
     * exception here, such as a null offer, shows the toast instead.
     */
    public static void handleClick(OfferFragment fragment) {
        try {

            OfferDetailsActivity.offer = fragment.offer;
            Intent intent = new Intent(fragment.getActivity(), OfferDetailsActivity.class);
            fragment.getActivity().startActivity(intent);

            Bundle bundle = new Bundle();
            bundle.putString("title", fragment.offer.title);
            bundle.putString("link", fragment.offer.link);
            bundle.putString("item_opened_from", "Home");

            fragment.analytics.logEvent("open_promo_banner", bundle);

        }catch (Exception e) {
            Toast.makeText(fragment.getActivity(),
                    "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
        }
    }
}
