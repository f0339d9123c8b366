/*
 * Shows a full-screen gallery of the selected property's images. onCreate splits
 * DestinationDetailsActivity.selectedProperty.imageUrlList on commas into this class's own static
 * imageUrls, skipping blank entries, and sizes a DestinationImagesPagerAdapter from that count.
 * Each ImageGalleryPageFragment reads its URL by its pos argument, loads it with Glide when the
 * network is up, and shows a one-based counter.
 */
package com.velrotro.android;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DestinationImagesActivity extends AppCompatActivity {

    public static final ArrayList<String> imageUrls = new ArrayList<String>();
    public ViewPager image_pager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.velrotro.android.R.layout.layout_image_gallery_view);

        final Resources resources = getResources();

        final int fragmentWidthHeightRatio
                = resources.getInteger(com.velrotro.android.R.integer.image_width_height_ratio);

        // setup the ViewPager
        image_pager = (ViewPager) findViewById(com.velrotro.android.R.id.attractionImages);

        String[] list = DestinationDetailsActivity.selectedProperty.imageUrlList.split(",");

        // Cleared before refilling because the static list outlives each activity instance;
        // whitespace-only entries are skipped, but kept entries are not trimmed.
        imageUrls.clear();

        for (String item : list)
        {
            if ((null != item) && (!item.trim().equals("")))
            {
                imageUrls.add(item);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DestinationImagesPagerAdapter galleryPagerAdapter = new DestinationImagesPagerAdapter(fragmentManager, imageUrls.size());
        image_pager.setAdapter(galleryPagerAdapter);
    }

    public static class ImageGalleryPageFragment extends Fragment {
        public int position;
        public ImageView imageView;
        public TextView countView;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A missing pos argument yields -1, which imageUrls.get would reject in
            // onActivityCreated, so each page needs that argument.
            final BaseBundle args = this.getArguments();

            // get the position that was sent into the fragment args.
            // if nothing was sent, then mark as -1
            position = null != args ? args.getInt("pos") : -1;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            ViewGroup rootView = (ViewGroup) inflater.inflate(com.velrotro.android.R.layout.fragment_image_gallery_pager_page, container, false);

            imageView = (ImageView) rootView.findViewById(com.velrotro.android.R.id.imageView);
            countView = (TextView) rootView.findViewById(com.velrotro.android.R.id.attractionDescription);

            return rootView;
        }

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            String imageUrl = imageUrls.get(position);

            // Glide is called only with network access and a non-empty URL; otherwise the image
            // view stays blank while the counter is still set.
            if (com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(getActivity())
                    && (!imageUrl.equals("")))
            {

                com.bumptech.glide.Glide.with(getActivity()).load(imageUrl).into(imageView);


            }

            // show the image count and total
            countView.setText((position + 1) + "/" + imageUrls.size());
        }
    }
}
