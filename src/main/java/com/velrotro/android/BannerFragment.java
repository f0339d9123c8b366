package com.velrotro.android;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.fragment.app.Fragment;

import app.view.ClickListener;

/**
 * A fragment displaying a single banner image.
 */
public class BannerFragment extends Fragment {

  public ImageView imageView;
  public PaymentPlan bannerItem;


  /**
   * Shows the featured deal at the BILLERPOSITION argument. imageView is assigned in onCreateView and must
   * already be set when this runs.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ProgressDialog pDialog = new ProgressDialog(getActivity());
    // Obtain the FirebaseAnalytics instance.
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    MyApplication app = (MyApplication) getActivity().getApplication();

    try {
      // get the position of the item
      int position = getArguments().getInt("BILLERPOSITION");
      // A missing argument, an out-of-range position or an item that is not a PaymentPlan throws
      // here. The catch below absorbs it and the banner stays blank.
      bannerItem = (PaymentPlan) DealsFragment.featuredDeals.get(position);

      String iconUrl = bannerItem.imageUrl;

      // load the image when a url is present
      if(!iconUrl.equals("")) {
        // An empty url skips loading, and a null url throws into the catch.
        Glide.with(getActivity()).load(iconUrl).into(imageView);
      }

      String imageUrl = bannerItem.imageUrl;

      // set the click-listener
      imageView.setOnClickListener(new ClickListener(8, this));
    } catch (Exception e) {
      e.printStackTrace();
      e.toString();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(),
      "fonts/Montserrat-Light.ttf");
    Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(),
      "fonts/Montserrat-Regular.ttf");
    Typeface tfMedium = Typeface.createFromAsset(getActivity().getAssets(),
      "fonts/Montserrat-Medium.ttf");
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    ViewGroup root = (ViewGroup)
      inflater.inflate(R.layout.fragment_banner, container, false);

    // Kept in a field because onActivityCreated loads the image into it and attaches the click listener.
    imageView = root.findViewById(R.id.imageView_banner);

    return root;
  }
}
