/*
 * Shows one page of an onboarding sequence whose content and colour scheme depend on the page
 * index. The fragment lifecycle fixes the order: onCreate reads the index from the arguments,
 * onCreateView inflates the layout and stores the view references in fields, and
 * onActivityCreated, which runs after both, uses those fields to choose icon, text and colours and
 * to apply fonts and spacing. Page 0 gets a dark card on orange and page 1 a light card on white.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class OnboardingFragment extends Fragment {
    /**
     * View references stay null until onCreateView assigns them, so they are only usable from that
     * point on.
     */
    public TextView kickerView;
    public TextView descriptionView;
    public TextView headlineView;
    public ImageView iconView;
    public Typeface regularFont;
    public Typeface boldFont;

    /**
     * Page content chosen in onActivityCreated from position and then pushed into the views.
     */
    public String headlineText;
    public String kickerText;
    public String descriptionText;
    public int iconRes;
    /**
     * Defaults to 0 until onCreate reads it from the arguments.
     */
    public int position;
    public LinearLayout cardLayout;
    public RelativeLayout backgroundLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createFromAsset fails at runtime if the named file is absent from the app's assets;
        // getActivity is non-null here because the activity has already been created.
        Typeface thin = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface light = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface medium = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Medium.ttf");
        this.boldFont = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Bold.ttf");
        if (this.position == 0) {
            this.kickerView.setVisibility(View.VISIBLE);
            this.headlineView.setVisibility(View.VISIBLE);
            this.descriptionView.setVisibility(View.VISIBLE);
        }
        else {
            this.kickerView.setVisibility(View.VISIBLE);
            this.headlineView.setVisibility(View.VISIBLE);
            this.descriptionView.setVisibility(View.VISIBLE);
        }

        // Baseline colours, identical to page 0; any position other than 0 or 1 keeps these
        // because neither branch below overrides them.
        this.backgroundLayout
            .setBackgroundResource(R.color.orange_light);
        this.cardLayout.setBackgroundResource(R.drawable.card_dark);
        this.kickerView.setTextColor(this.getResources().getColor(
            R.color.white));
        this.headlineView.setTextColor(this.getResources().getColor(
            R.color.black));
        this.descriptionView.setTextColor(this.getResources().getColor(
            R.color.white));
        // For example, position 1 takes the second branch: white background, light card, orange
        // kicker and description, black headline.
        if (this.position == 0) {
            this.iconRes = R.drawable.ic_walletfill;
            this.kickerText = "ONE";
            this.headlineText = "Stop Shop";
            this.descriptionText = "All your payments in \n one place.";
            this.backgroundLayout
                .setBackgroundResource(R.color.orange_light);
            this.cardLayout.setBackgroundResource(R.drawable.card_dark);
            this.kickerView.setTextColor(this.getResources().getColor(
                R.color.white));
            this.headlineView.setTextColor(this.getResources()
                .getColor(R.color.black));
            this.descriptionView.setTextColor(this.getResources()
                .getColor(R.color.white));
        }
        else if (this.position == 1) {
            this.iconRes = R.drawable.ic_truck;
            this.kickerText = "Expense";
            this.headlineText = "Tracker";
            this.descriptionText = "Create monthly budgets,\n track your spending on the go.";
            this.backgroundLayout.setBackgroundResource(R.color.white);
            this.cardLayout.setBackgroundResource(R.drawable.card_light);
            this.kickerView.setTextColor(this.getResources().getColor(
                R.color.orange_light));
            this.headlineView.setTextColor(this.getResources().getColor(
                R.color.black));
            this.descriptionView
                .setTextColor(this.getResources().getColor(
                    R.color.orange_light));
        }

        // Applied after the branch so every page gets the same typography; letter spacing is in
        // ems, so 0.09f adds 9% of the text size between headline characters.
        this.kickerView.setTypeface(this.regularFont);
        this.descriptionView.setTypeface(this.regularFont);
        this.headlineView.setTypeface(this.boldFont);
        this.headlineView.setLetterSpacing(0.09f);
        this.kickerView.setLetterSpacing(0.07f);
        // No extra spacing and a 1.3 multiplier, so each description line is 30% taller than the
        // font's default.
        this.descriptionView.setLineSpacing(0f, 1.3f);
        // Content is set last so the values picked above are the ones shown.
        this.iconView.setImageResource(this.iconRes);
        this.kickerView.setText(this.kickerText);
        this.descriptionView.setText(this.descriptionText);
        this.headlineView.setText(this.headlineText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page index passed in by the pager that creates this fragment
        this.position = this.getArguments().getInt("FRAGMENTPOSITION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = ((ViewGroup)inflater.inflate(R.layout.onboarding_fragment,
            container, false));
        // Each cast must match the widget type declared in the layout, or a ClassCastException is
        // thrown.
        this.kickerView = (TextView) rootView.findViewById(R.id.PinHeaderView);
        this.descriptionView = (TextView) rootView.findViewById(R.id.PinDescriptionView);
        this.headlineView = (TextView) rootView.findViewById(R.id.PinCardView);
        this.iconView = (ImageView) rootView.findViewById(R.id.termsCheckBox);

        this.cardLayout = (LinearLayout) rootView.findViewById(R.id.login_form);
        this.backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.setting_code_view);
        return rootView;
    }
}
