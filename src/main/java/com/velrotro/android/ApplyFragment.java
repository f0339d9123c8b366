package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

/**
 * Entry screen for applications, with three tappable areas: apply (mode 0), individual products
 * (1) and business products (2).
 */
public class ApplyFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;
    public MyApplication app;
    public RelativeLayout applyLayout;
    public TextView actionText;
    public TextView descriptionText;
    public TextView individualText;
    public TextView businessText;
    public RelativeLayout individualLayout;
    public RelativeLayout businessLayout;
    public AppConfig settings;
    public Typeface lightTypeface;

    public ApplyFragment() {
        super();
        new ArrayList<>();
    }

    /**
     * links is a "^"-separated list indexed by mode, e.g. "a^b^c" with index 1 opens "b". An index
     * beyond the list does nothing.
     */
    public static void openLink(ApplyFragment fragment, int index) {
        String[] links = fragment.settings.links.split("\\^");

        if (links.length > index) {
            String link = links[index];
            try {
                // The URL is passed through a static field before the activity starts, so it must
                // be set before l0.
                ViewWebLinkActivity.url = link;
                Intent intent = new Intent(fragment.getActivity(), ViewWebLinkActivity.class);
                fragment.startActivity(intent);
            } catch (Exception unused) {
                Toast.makeText(fragment.getActivity(), "Sorry, a problem occurred while trying to open link", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.settings = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(this.getActivity());
        descriptionText.setTypeface(lightTypeface);
        actionText.setTypeface(lightTypeface);
        individualText.setTypeface(lightTypeface);
        businessText.setTypeface(lightTypeface);
        descriptionText.setLineSpacing(0.0f, 1.3f);
        individualText.setLineSpacing(0.0f, 1.3f);
        businessText.setLineSpacing(0.0f, 1.3f);

        // French users get the translated resource strings, everyone else the English defaults
        if (HomeActivity.isLoggedIn) {
            Context context = getActivity();
            String description = app.settings.language.equals("FR") ? context.getResources().getString(R.string.apply_card_description_fr)
                    : "Apply for a card, product or send us a message...";
            descriptionText.setText(description);
            Context actionContext = getActivity();
            String action = app.settings.language.equals("FR") ? actionContext.getResources().getString(R.string.apply_now_fr)
                    : "APPLY NOW";
            actionText.setText(action);
        } else {
            Context context = getActivity();
            String description = app.settings.language.equals("FR") ? context.getResources().getString(R.string.apply_account_description_fr)
                    : "Be part of our always loved customer base...";
            descriptionText.setText(description);
            Context actionContext = getActivity();
            String action = app.settings.language.equals("FR") ? actionContext.getResources().getString(R.string.open_account_fr)
                    : "OPEN ACCOUNT";
            actionText.setText(action);
        }

        // The apply texts are set again regardless of the login state
        Context context = getActivity();
        String description = app.settings.language.equals("FR") ? context.getResources().getString(R.string.apply_card_description_fr)
                : "Apply for a card, product or send us a message...";
        descriptionText.setText(description);
        Context actionContext = getActivity();
        String action = app.settings.language.equals("FR") ? actionContext.getResources().getString(R.string.apply_now_fr)
                : "APPLY NOW";
        actionText.setText(action);
        Context individualContext = getActivity();
        // Only the exact code "FR" switches to resources; a null language would throw.
        String individual = app.settings.language.equals("FR") ? individualContext.getResources().getString(R.string.apply_individual_products_fr)
                : "View Our Products for Individual";
        individualText.setText(individual);
        Context businessContext = getActivity();
        String business = app.settings.language.equals("FR") ? businessContext.getResources().getString(R.string.apply_business_products_fr)
                : "View Our Products for Business";
        businessText.setText(business);
        applyLayout.setOnClickListener(new ApplyClickListener(this, DEFAULT_MODE));
        individualLayout.setOnClickListener(new ApplyClickListener(this, 1));
        businessLayout.setOnClickListener(new ApplyClickListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_apply, container, false);
        applyLayout = (RelativeLayout) view.findViewById(R.id.apply_layout);
        individualLayout = (RelativeLayout) view.findViewById(R.id.individual_layout);
        businessLayout = (RelativeLayout) view.findViewById(R.id.business_layout);
        actionText = (TextView) view.findViewById(R.id.fragment_action_text);
        descriptionText = (TextView) view.findViewById(R.id.fragment_description_text);
        individualText = (TextView) view.findViewById(R.id.individual_text);
        businessText = (TextView) view.findViewById(R.id.business_text);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }
}
