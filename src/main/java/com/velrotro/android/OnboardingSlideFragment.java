/*
 * Shows one onboarding slide whose icon, title, description and background color depend on its
 * position. onCreate reads the position from the arguments, onCreateView inflates
 * fragment_onboarding_slide and keeps its views, and onActivityCreated fills them. The fragment
 * lifecycle runs these in that order, so both the views and the position exist before they are
 * used.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class OnboardingSlideFragment extends Fragment
{
    public ImageView iconView;
    public int iconResId;
    public TextView subtitleView;
    public TextView titleView;
    public String titleText;
    public TextView descriptionView;
    public String descriptionText;
    public RelativeLayout backgroundLayout;
    /**
     * Slide index taken from the FRAGMENTPOSITION argument. Positions 0 and 1 have their own
     * content, and any other value gets the third slide.
     */
    public int position;
    public Typeface lightTypeface;
    
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        lightTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        final Typeface regularTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        final Typeface mediumTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        // The subtitle is hidden, although it still receives the title text below.
        this.subtitleView.setVisibility(View.GONE);


        final int position = this.position;
        // Position 1 uses field_highlight_background, while 0 and every other value use
        // stock_change_text. Negative values also land on the Shop slide.
        if (position == 0) {
            this.iconResId = R.drawable.ic_icon_res_id;
            this.titleText = "Secure";
            this.descriptionText = "No more hassle with cash";
            this.backgroundLayout.setBackgroundResource(R.color.stock_change_text);
        }
        else if (position == 1) {
            this.iconResId = R.drawable.ic_icon_res_id_2;
            this.titleText = "Pay";
            this.descriptionText = "Pay your friends instantly";
            this.backgroundLayout.setBackgroundResource(R.color.field_highlight_background);
        }
        else {
            this.iconResId = R.drawable.ic_icon_res_id_3;
            this.titleText = "Shop";
            this.descriptionText = "Shop at your favorite stores with a tap";
            this.backgroundLayout.setBackgroundResource(R.color.stock_change_text);
        }

        descriptionView.setTypeface(lightTypeface);
        // A multiplier of 1.3 adds 30% to the normal line height.
        descriptionView.setLineSpacing(0.0f, 1.3f);
        subtitleView.setLineSpacing(0.0f, 1.3f);
        // iconResId is set only by the branch above, so this call must stay after it.
        iconView.setImageResource(iconResId);
        titleView.setText((CharSequence)titleText);
        subtitleView.setText((CharSequence)titleText);
        descriptionView.setText((CharSequence)descriptionText);
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // getArguments must be non-null. If the FRAGMENTPOSITION key is absent, getInt returns 0,
        // which gives the first slide.
        this.position = getArguments().getInt("FRAGMENTPOSITION");
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        final ViewGroup rootView = (ViewGroup)layoutInflater.inflate(R.layout.fragment_onboarding_slide, viewGroup, false);
        titleView = (TextView)rootView.findViewById(R.id.fragment_onboarding_slide_title_view);
        subtitleView = rootView.findViewById(R.id.fragment_subtitle_view);
        descriptionView = (TextView)rootView.findViewById(R.id.description_view);
        iconView = (ImageView)rootView.findViewById(R.id.fragment_icon_view);
        backgroundLayout = (RelativeLayout)rootView.findViewById(R.id.background_layout);
        return (View)rootView;
    }
}
