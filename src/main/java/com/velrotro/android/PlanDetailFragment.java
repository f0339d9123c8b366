/*
 * Shows one plan page. onCreate loads the fonts, and onCreateView inflates the layout and looks up
 * every view. onActivityCreated runs after both; it reads the POS argument, takes the plan at that
 * index from PagerFragment.pendingItems and binds it to the views. Each of the six description
 * strings is shown as HTML when it is non-empty, and for the first five the matching label and
 * feature header are shown or hidden with it. The plan level picks a badge name and one colour,
 * used for the badge background and all five labels, while every value view is hidden.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.view.ClickListener;

public class PlanDetailFragment extends Fragment {
    ArrayList<BiasharaTab> pendingItems = new ArrayList<>();
    public MyApplication app;
    public int position = 0;
    public BiasharaTab plan;
    public Typeface lightFont, regularFont;
    public TextView planBadge;
    public TextView labelOne,descriptionOne;
    public TextView labelTwo,descriptionTwo, labelThree,descriptionThree;
    public TextView labelFour,descriptionFour, labelFive,descriptionFive, descriptionSix;
    public TextView valueOne, valueTwo,valueThree,valueFour, valueFive, valueSix;
    public TextView feature1Header, feature2Header, feature3Header, feature4Header, feature5Header;
    public ImageView planImage;
    public LinearLayout detailsContainer;

    @Override public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs an arguments bundle; a missing POS key reads as 0, the first plan.
        position = getArguments().getInt("POS");
        app = (MyApplication) getActivity().getApplication();
        // The plan is looked up by index in the shared static list, so that list must still hold
        // an entry at this position whenever the fragment is recreated.
        plan = (BiasharaTab) PagerFragment.pendingItems.get(position);

        // The fonts were loaded in onCreate and the views found in onCreateView, both of which run
        // before this method.
        descriptionOne.setTypeface(lightFont);
        descriptionTwo.setTypeface(lightFont);
        descriptionThree.setTypeface(lightFont);
        descriptionFour.setTypeface(lightFont);
        descriptionFive.setTypeface(lightFont);
        descriptionSix.setTypeface(lightFont);
        labelOne.setTypeface(lightFont);
        labelTwo.setTypeface(lightFont);
        labelThree.setTypeface(lightFont);
        labelFour.setTypeface(lightFont);
        labelFive.setTypeface(lightFont);
        valueOne.setTypeface(regularFont);
        valueTwo.setTypeface(regularFont);
        valueThree.setTypeface(regularFont);
        valueFour.setTypeface(regularFont);
        valueFive.setTypeface(regularFont);
        planBadge.setTypeface(lightFont);

        // Null and empty strings both count as absent. The label and feature header follow the
        // description's visibility, and the value view is hidden either way.
        if(plan.descriptionOne!=null && !plan.descriptionOne.equals("")) {
            descriptionOne.setText(Html.fromHtml(plan.descriptionOne));
            descriptionOne.setVisibility(View.VISIBLE);
            labelOne.setVisibility(View.VISIBLE);
            feature1Header.setVisibility(View.VISIBLE);
            valueOne.setVisibility(View.GONE);
        }
        else{
            descriptionOne.setVisibility(View.GONE);
            labelOne.setVisibility(View.GONE);
            feature1Header.setVisibility(View.GONE);
            valueOne.setVisibility(View.GONE);
        }

        if(plan.descriptionTwo!=null && !plan.descriptionTwo.equals("")) {
            descriptionTwo.setText(Html.fromHtml(plan.descriptionTwo));
            descriptionTwo.setVisibility(View.VISIBLE);
            labelTwo.setVisibility(View.VISIBLE);
            feature2Header.setVisibility(View.VISIBLE);
            valueTwo.setVisibility(View.GONE);
        }
        else{
            descriptionTwo.setVisibility(View.GONE);
            labelTwo.setVisibility(View.GONE);
            feature2Header.setVisibility(View.GONE);
            valueTwo.setVisibility(View.GONE);
        }

        // The third description controls feature4Header, which onCreateView binds to the
        // plan_feature_3 view, so the on-screen third header still follows the third description.
        if(plan.descriptionThree!=null && !plan.descriptionThree.equals("")) {
            descriptionThree.setText(Html.fromHtml(plan.descriptionThree));
            descriptionThree.setVisibility(View.VISIBLE);
            labelThree.setVisibility(View.VISIBLE);
            feature4Header.setVisibility(View.VISIBLE);
            valueThree.setVisibility(View.GONE);
        }
        else{
            descriptionThree.setVisibility(View.GONE);
            labelThree.setVisibility(View.GONE);
            feature4Header.setVisibility(View.GONE);
            valueThree.setVisibility(View.GONE);
        }

        // Likewise feature3Header is bound to the plan_feature_4 view, so the fourth description
        // controls the on-screen fourth header.
        if(plan.descriptionFour!=null && !plan.descriptionFour.equals("")) {
            descriptionFour.setText(Html.fromHtml(plan.descriptionFour));
            descriptionFour.setVisibility(View.VISIBLE);
            labelFour.setVisibility(View.VISIBLE);
            feature3Header.setVisibility(View.VISIBLE);
            valueFour.setVisibility(View.GONE);
        }
        else{
            descriptionFour.setVisibility(View.GONE);
            labelFour.setVisibility(View.GONE);
            feature3Header.setVisibility(View.GONE);
            valueFour.setVisibility(View.GONE);
        }

        if(plan.descriptionFive!=null && !plan.descriptionFive.equals("")) {
            descriptionFive.setText(Html.fromHtml(plan.descriptionFive));
            descriptionFive.setVisibility(View.VISIBLE);
            labelFive.setVisibility(View.VISIBLE);
            feature5Header.setVisibility(View.VISIBLE);
            valueFive.setVisibility(View.GONE);
        }
        else{
            descriptionFive.setVisibility(View.GONE);
            labelFive.setVisibility(View.GONE);
            feature5Header.setVisibility(View.GONE);
            valueFive.setVisibility(View.GONE);
        }

        // The sixth description has no label or header. When present, its visibility is not set
        // here, so it keeps the layout's default.
        if(plan.descriptionSix!=null && !plan.descriptionSix.equals("")) {
            descriptionSix.setText(Html.fromHtml(plan.descriptionSix));
            valueSix.setVisibility(View.GONE);
        }
        else{
            descriptionSix.setVisibility(View.GONE);
            valueSix.setVisibility(View.GONE);
        }

        String name = "";
        // Levels 1 to 5 each set a name and colour. Any other level keeps this red default and an
        // empty name, so the badge shows only the fixed prefix and the bold @.
        int colorPrimary = R.color.kcb_red;
        if(plan.level==1) {
            name = "LITE";
            colorPrimary=R.color.colorLight;
        }
        else if(plan.level==2) {
            name = "MEDIUM";
            colorPrimary=R.color.colorMedium;
        }
        else if(plan.level==3){
            name = "Pro1";
            colorPrimary=R.color.colorPro1;
        }
        else if(plan.level==4){
            name = "Pro2";
            colorPrimary=R.color.field_highlight_background;
        }
        else if(plan.level==5){
            name = "Pro3";
            colorPrimary=R.color.colorPro3;
        }

        // The name is wrapped in strong tags, so for level 2 the badge shows the fixed prefix
        // followed by @MEDIUM in bold.
        planBadge.setText(Html.fromHtml("BIASHAR<strong>@"+name+"</strong>"));
        // colorPrimary holds a colour resource id, so the background takes it directly while the
        // label colours below resolve it with getColor.
        planBadge.setBackgroundResource(colorPrimary);

        labelOne.setTextColor(getResources().getColor(colorPrimary));
        labelTwo.setTextColor(getResources().getColor(colorPrimary));
        labelThree.setTextColor(getResources().getColor(colorPrimary));
        labelFour.setTextColor(getResources().getColor(colorPrimary));
        labelFive.setTextColor(getResources().getColor(colorPrimary));

        getResources().getInteger(R.integer.offer_card_cols);


        // An empty imageUrl skips the load and leaves the layout's own image; the field must not
        // be null for this check.
        if(!plan.imageUrl.equals("")) {
            Glide.with(getActivity()).load(plan.imageUrl).into(planImage);
        }


        // Taps anywhere on the details container go to a ClickListener built with code 9 and this
        // fragment.
        detailsContainer.setOnClickListener(new ClickListener(9, this));
    }



    /**
     * Loading assets through getActivity requires the fragment to be attached; the fonts are
     * stored in fields for onActivityCreated.
     */
    @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nrCols = getResources().getInteger(R.integer.bank_search_flag);

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }


    /**
     * Every view field is assigned here, so the fields are valid only while this view exists and
     * must be set before onActivityCreated uses them.
     */
    @Override public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_biashara_plan_details, container, false);

        planBadge = (TextView) root.findViewById(R.id.plan_badge_name);

        descriptionOne = (TextView) root.findViewById(R.id.plan_details_amount);
        descriptionTwo = (TextView) root.findViewById(R.id.plan_details_mode);
        descriptionThree = (TextView) root.findViewById(R.id.plan_details_points);
        descriptionFour = (TextView) root.findViewById(R.id.plan_details_balance);

        descriptionFive = (TextView) root.findViewById(R.id.plan_details_summary);
        descriptionSix = (TextView) root.findViewById(R.id.plan_details_terms);


        planImage = (ImageView) root.findViewById(R.id.plan_image_wrap);


        labelOne = (TextView) root.findViewById(R.id.plan_details_amount_label);
        labelTwo = (TextView) root.findViewById(R.id.plan_details_mode_label);
        labelThree = (TextView) root.findViewById(R.id.plan_details_points_label);
        labelFour = (TextView) root.findViewById(R.id.plan_details_delivery_label);
        labelFive = (TextView) root.findViewById(R.id.plan_details_balance_label);


        valueOne = (TextView) root.findViewById(R.id.value_one);
        valueTwo = (TextView) root.findViewById(R.id.value_two);
        valueThree = (TextView) root.findViewById(R.id.value_three);
        valueFour = (TextView) root.findViewById(R.id.value_four);
        valueFive = (TextView) root.findViewById(R.id.value_five);
        valueSix = (TextView) root.findViewById(R.id.value_six);

        TextView labelTitle = (TextView) root.findViewById(R.id.plan_details_label);
        detailsContainer = root.findViewById(R.id.plan_details_wrap);
        feature1Header = (TextView) root.findViewById(R.id.plan_feature_1);
        feature2Header = (TextView) root.findViewById(R.id.plan_feature_2);
        // These two lines cross over: feature4Header takes plan_feature_3 and feature3Header takes
        // plan_feature_4, which is how onActivityCreated pairs them with descriptions three and
        // four.
        feature4Header = (TextView) root.findViewById(R.id.plan_feature_3);
        feature3Header = (TextView) root.findViewById(R.id.plan_feature_4);
        feature5Header = (TextView) root.findViewById(R.id.plan_feature_5);


        return root;
    }

    @Override public final void onResume() {
        super.onResume();
        // Fetches the application object again if the field has not been set yet.
        if(app == null){
            app = (MyApplication) getActivity().getApplication();
        }
    }




}
