/*
 * Shows one payment plan as an order summary with a changeable quantity. Other code sets the
 * static listType and selectedIndex to pick a plan from DealsFragment's lists before this fragment
 * appears. onCreate loads the fonts, and onCreateView inflates the layout, binds the views and
 * applies those fonts. onActivityCreated then fills in prices, text and images and attaches the
 * quantity and confirm listeners. The running quantity and prices live in one-element arrays that
 * both quantity listeners share.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.view.ClickListener;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderSummaryFragment extends Fragment {

    // Lists are created when the class loads but not kept
    static {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * A value of 1 reads from DealsFragment.topDealsList; any other value reads from
     * tertiaryDealsList.
     */
    public static int listType = 0;
    /**
     * This must be a valid index into the list that listType picks, or get() throws when the
     * fragment's activity is created.
     */
    public static int selectedIndex = 0;
    /**
     * The field is static, so the plan shown last stays readable from other classes after this
     * fragment is gone.
     */
    public static PaymentPlan selectedPlan;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public Typeface boldTypeface;
    public Typeface semiBoldTypeface;
    public TextView hintText1, hintText2, footerText, totalCostText, payableCostText, discountText, quantityText;
    public RelativeLayout confirmLayout;
    public ImageView leftImage, rightImage, minusButton, plusButton;
    public TextView titleText, spacerText, descriptionText;
    /**
     * Groups whole amounts with commas in the US style, so 1234567 formats as "1,234,567".
     */
    public DecimalFormat format;
    /**
     * Holds the payable price for a quantity of one, taken from the plan's payablePrice.
     */
    public long payableAmount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are loaded here because onCreateView applies them right after inflating.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        semiBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_order_summary, container, false);

        final ScrollView innerRoot = root.findViewById(R.id.order_summary_view);
        Float.parseFloat(getResources().getString(R.string.btn_token_screen_scale));

        MyApplication app = (MyApplication) getActivity().getApplication();
        format = (DecimalFormat) NumberFormat
                .getInstance(Locale.US);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        // getDecimalFormatSymbols returns a copy, so the changed symbols only take effect after
        // being set back on the format.
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);

        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        leftImage = root.findViewById(R.id.left_image);
        rightImage = root.findViewById(R.id.right_image);
        titleText = root.findViewById(R.id.title_text);
        spacerText = root.findViewById(R.id.spacer_text);
        descriptionText = root.findViewById(R.id.description_text);
        hintText2 = root.findViewById(R.id.hint_text_2);
        quantityText = root.findViewById(R.id.quantity_text);
        hintText1 = root.findViewById(R.id.hint_text_1);
        totalCostText = root.findViewById(R.id.total_cost_text);
        discountText = root.findViewById(R.id.discount_text);
        payableCostText = root.findViewById(R.id.payable_cost_text);
        footerText = root.findViewById(R.id.footer_text);
        minusButton = root.findViewById(R.id.minus_button);
        plusButton = root.findViewById(R.id.plus_button);
        confirmLayout = root.findViewById(R.id.confirm_layout);

        // Every view was found just above; a missing id would give null and make these calls
        // throw.
        titleText.setTypeface(boldTypeface);
        spacerText.setTypeface(regularTypeface);
        descriptionText.setTypeface(lightTypeface);
        hintText2.setTypeface(mediumTypeface);
        quantityText.setTypeface(regularTypeface);
        hintText1.setTypeface(mediumTypeface);
        totalCostText.setTypeface(semiBoldTypeface);
        discountText.setTypeface(lightTypeface);
        payableCostText.setTypeface(boldTypeface);
        footerText.setTypeface(semiBoldTypeface);

        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (listType == 1) {
            selectedPlan = (PaymentPlan) DealsFragment.topDealsList.get(selectedIndex);
        } else {
            selectedPlan = (PaymentPlan) DealsFragment.tertiaryDealsList.get(selectedIndex);
        }
        // The plan's prices are strings and must hold plain integers, or parseInt throws. For
        // example, "5000" and "4000" give a discount line ending in "KES 1000". Each value sits in
        // a one-element array so the listeners can change it after this method returns.
        final int[] totalPrice = {Integer.parseInt(selectedPlan.totalPrice)};
        final int[] discountedPrice = {Integer.parseInt(selectedPlan.payablePrice)};
        final int[] quantity = {1};

        totalCostText.setText("Total cost - KES " + totalPrice[0]);
        payableCostText.setText("Payable cost - KES " + discountedPrice[0]);
        quantityText.setText(String.valueOf(quantity[0]));
        discountText.setText(selectedPlan.discountLabel + " Discount - KES " + (totalPrice[0] - discountedPrice[0]));
        titleText.setText(selectedPlan.title);
        spacerText.setText("");
        descriptionText.setText(selectedPlan.description);
        Glide.with(getActivity())
                .load(selectedPlan.leftImageUrl)
                .into(leftImage);

        Glide.with(getActivity())
                .load(selectedPlan.rightImageUrl)
                .into(rightImage);

        // The starting amount matches a quantity of one.
        payableAmount = discountedPrice[0];

        // The minus and plus listeners receive the same quantity and price arrays, so a change
        // made through one is seen by the other. The unit prices are passed as plain ints that
        // stay fixed. The final argument is 0 here and 1 for the plus button.
        minusButton.setOnClickListener(new QuantityClickListener(this,  quantity, totalPrice,
                 totalPrice[0], discountedPrice, discountedPrice[0], 0));

        plusButton.setOnClickListener(new QuantityClickListener(this, quantity, totalPrice,
                 totalPrice[0], discountedPrice, discountedPrice[0], 1));

        confirmLayout.setOnClickListener(new ClickListener(21, this));
    }
}
