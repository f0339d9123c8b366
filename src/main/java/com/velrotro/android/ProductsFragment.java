/*
 * Builds the products screen in three lifecycle steps that must run in order. onCreate loads the
 * light and regular fonts, and onCreateView binds the cards, titles and headers. onActivityCreated
 * loads the three product images with Glide, sets fixed texts and gives the offers card and three
 * product cards ProductClickListener modes 0 to 3. It then turns any pending ad payload in shared
 * preferences into ImageItem entries in the static offers list, and applies the fonts last. The
 * offers list is the only state that outlives a fragment instance.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

import androidx.fragment.app.Fragment;

public class ProductsFragment extends Fragment {

    /**
     * Every instance shares this list. It is cleared and refilled only when a fresh payload is
     * pending; otherwise it keeps whatever entries the last parse left.
     */
    public static final ArrayList offers = new ArrayList();
    public Typeface lightTypeface, regularTypeface;
    public TextView personalBankingTitle, businessBankingTitle, offersCardTitle,
            biasharaSmartTitle, personalBankingDescription, businessBankingDescription,
            featuredOne,  featuredTwo,  featuredThree,  biasharaSmartDescription,
            offersHeader, recommendedHeader, allProductsHeader;
    public RelativeLayout offersCard,  personalBankingCard,  businessBankingCard, biasharaSmartCard;
    public ImageView  personalBankingImage,  businessBankingImage, biasharaSmartImage;

    static {
        new ArrayList<>();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mode 0 marks the offers card; the personal, business and third product cards get modes
        // 1, 2 and 3.
        this.offersCard.setOnClickListener(new ProductClickListener(this,0));
        // Each image loads asynchronously into a view bound by onCreateView, so that method must
        // have bound these views first.
        Glide.with(this.getActivity())
                .load(com.google.android.gms.internal.measurement.Endpoints.url("https://assets.example/themes/magicadmin/img/app_images/personal_banking.png"))
                .into(personalBankingImage);
        Glide.with(this.getActivity())
                .load(com.google.android.gms.internal.measurement.Endpoints.url("https://assets.example/themes/magicadmin/img/app_images/business_banking.jpg"))
                .into(businessBankingImage);
        Glide.with(this.getActivity())
                .load(com.google.android.gms.internal.measurement.Endpoints.url("https://assets.example/themes/magicadmin/img/app_images/biashara_smart.png"))
                .into(biasharaSmartImage);

        int tabMode = ProductsTabbedActivity.tabMode;
        this.personalBankingTitle.setText("Personal Banking");
        this.businessBankingTitle.setText("Business Banking");
        this.biasharaSmartTitle.setText("Biashara Smart");
        this.personalBankingDescription.setText("The banking partner suited to your lifestyle");
        this.businessBankingDescription.setText("For quick and convenient financial tools and business guidance");
        this.biasharaSmartDescription.setText("For quick and convenient financial tools and business guidance");

        this.personalBankingCard.setOnClickListener(new ProductClickListener(this,1));
        this.businessBankingCard.setOnClickListener(new ProductClickListener(this,2));
        this.biasharaSmartCard.setOnClickListener(new ProductClickListener(this,3));

        try {
            // Take any pending products ad JSON, clear it, and rebuild the offers from it
            SharedPreferences pref = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
            // Both keys are cleared and committed before parsing, so each payload is read once. If
            // parsing then fails, the payload is lost, and offers keeps whatever was added before
            // the failure.
            SharedPreferences.Editor editor = pref.edit();
            // Missing keys default to an empty string and false, so a fresh install finds no
            // update and leaves offers as it is.
            String adString = pref.getString("GCM_PRODUCTS_AD_JSON", "");
            boolean hasUpdate = pref.getBoolean("GCM_FETCH_PRODUCTS_AD_JSON", false);
            editor.putString("GCM_PRODUCTS_AD_JSON", "");
            editor.putBoolean("GCM_FETCH_PRODUCTS_AD_JSON", false);
            // commit writes synchronously and returns only after the cleared values are stored.
            editor.commit();
            // Both conditions are needed: a set flag with an empty string, or a string without the
            // flag, changes nothing.
            if (hasUpdate && ! adString.equals("")) {
                offers.clear();
                // The payload must be a JSON array of objects with string keys "1" to "6".
                // getString throws on a missing key, so an array of three where the second lacks
                // "4" leaves offers holding only the first item.
                JSONArray adArray = new JSONArray(adString);
                for (int i = 0; i < adArray.length(); ++i) {
                    JSONObject adObject = adArray.getJSONObject(i);
                    String titleString = adObject.getString("1");
                    String subtitle = adObject.getString("2");
                    String imageUrl = adObject.getString("3");
                    String linkUrl = adObject.getString("4");
                    String descriptionString = adObject.getString("5");
                    // Key "6" is read and discarded, so an object without it still throws and
                    // stops the loop here.
                    adObject.getString("6");
                    // Keys "1" to "5" fill title, subtitle, image URL, link and description in
                    // that order, with 1 as the first argument and "Read more..." as the last.
                    offers.add(new ImageItem(1, titleString, subtitle, imageUrl,
                            linkUrl, descriptionString, "Read more..."));
                }
            }
        } catch (Exception e) {
            e.toString();
        }

        // Typefaces come from onCreate, so that must have run first or these stay null.
        this.personalBankingTitle.setTypeface(this.regularTypeface);
        this.businessBankingTitle.setTypeface(this.regularTypeface);
        this.offersCardTitle.setTypeface(this.regularTypeface);
        this.biasharaSmartTitle.setTypeface(this.regularTypeface);
        this.personalBankingDescription.setTypeface(this.lightTypeface);
        this.businessBankingDescription.setTypeface(this.lightTypeface);
        this.biasharaSmartDescription.setTypeface(this.lightTypeface);
        this.offersHeader.setTypeface(this.lightTypeface);
        this.recommendedHeader.setTypeface(this.lightTypeface);
        this.allProductsHeader.setTypeface(this.lightTypeface);
        // The three featured labels use the regular face like the card titles; the headers and
        // descriptions use the light one.
        this.featuredOne.setTypeface(this.regularTypeface);
        this.featuredTwo.setTypeface(this.regularTypeface);
        this.featuredThree.setTypeface(this.regularTypeface);
        this.offersHeader.setText("Offers");
        this.recommendedHeader.setText("Recommended for You");
        this.allProductsHeader.setText("All Products");

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.product_yes);
        // Created from the app's assets each time the fragment is created; onActivityCreated
        // applies both.
        this.lightTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_products_mob, container, false);

        this.offersCard = (RelativeLayout) rootview.findViewById(R.id.offer_card);
        final LinearLayout featuredBox = (LinearLayout) rootview.findViewById(R.id.featured_box);
        ImageView offersIcon = (ImageView) rootview.findViewById(R.id.offer_icon);
        this.offersCardTitle = (TextView) rootview.findViewById(R.id.offer_title);
        this.featuredOne = (TextView) rootview.findViewById(R.id.featured_one);
        this.featuredTwo = (TextView) rootview.findViewById(R.id.featured_two);
        this.featuredThree = (TextView) rootview.findViewById(R.id.featured_three);
        ImageView   featuredOneImage = (ImageView) rootview.findViewById(R.id.featured_one_image);
        ImageView   featuredTwoImage = (ImageView) rootview.findViewById(R.id.featured_two_image);
        ImageView   featuredThreeImage = (ImageView) rootview.findViewById(R.id.featured_three_image);
        RelativeLayout   featuredPagerOne = (RelativeLayout) rootview.findViewById(R.id.featured_offer_one);
        RelativeLayout   featuredPagerTwo = (RelativeLayout) rootview.findViewById(R.id.featured_offer_two);
        RelativeLayout   featuredPagerThree = (RelativeLayout) rootview.findViewById(R.id.featured_offer_three);
        // The product_one to product_three ids hold the titles, and the product_description_N_1
        // ids hold the matching descriptions.
        this.personalBankingTitle = (TextView) rootview.findViewById(R.id.product_one);
        this.businessBankingTitle = (TextView) rootview.findViewById(R.id.product_two);
        this.biasharaSmartTitle = (TextView) rootview.findViewById(R.id.product_three);
        this.personalBankingDescription = (TextView) rootview.findViewById(R.id.product_description_1_1);
        this.businessBankingDescription = (TextView) rootview.findViewById(R.id.product_description_2_1);
        this.biasharaSmartDescription = (TextView) rootview.findViewById(R.id.product_description_3_1);
        this.personalBankingImage = (ImageView) rootview.findViewById(R.id.product_image_1);
        this.businessBankingImage = (ImageView) rootview.findViewById(R.id.product_image_2);
        this.biasharaSmartImage = (ImageView) rootview.findViewById(R.id.product_image_3);
        this.personalBankingCard = (RelativeLayout) rootview.findViewById(R.id.personal_banking);
        this.businessBankingCard =  (RelativeLayout) rootview.findViewById(R.id.business_banking);
        this.biasharaSmartCard =  (RelativeLayout) rootview.findViewById(R.id.biashara_smart);
        // The recommended header is bound to the featured_header id.
        this.offersHeader = (TextView) rootview.findViewById(R.id.offers_header);
        this.recommendedHeader = (TextView) rootview.findViewById(R.id.featured_header);
        this.allProductsHeader = (TextView) rootview.findViewById(R.id.product_header);

        return rootview;

    }

}
