/*
 * Shows the choice screen for someone without an account: a gray toolbar titled Get Started and
 * two tappable options, one for mobile banking and one for opening an account, with all labels set
 * in code. Both options use NonCustomerOptionsClickListener, told apart by index 0 for mobile
 * banking and 1 for opening an account. Fonts come from bundled assets, light for the title and
 * headings and thin for the two option labels.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class NonCustomerOptionsActivity extends AppCompatActivity {
    public Typeface lightTypeface, thinTypeface;

    public TextView openAccountText, mobileBankingText, notCustomerText, existingCustomerText;
    public RelativeLayout openAccountLayout, mobileBankingLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_gray_dark));

        setContentView(R.layout.non_customer_options_view);

        MyApplication application = (MyApplication)getApplication();

        getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        getResources().getInteger(R.integer.theme);

        // Apply fonts
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");

        // Create toolbar
        Toolbar toolbar = findViewById(R.id.app_bar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setTypeface(lightTypeface);
        toolbar.setBackgroundResource(R.color.color_dark_gray);
        toolbarTitle.setText("Get Started");
        // The toolbar must be installed before getSupportActionBar, or there is no action bar to
        // enable the home button on.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);

        // UI components
        ImageView openAccountClickFeedback = findViewById(R.id.imgOpenAccountClickFeedback);
        ImageView getMobileBankingClickFeedback = findViewById(R.id.imgMobileBankingClickFeedback);

        // These lookups need the setContentView call above; before it, findViewById would return
        // null and the typeface calls below would throw.
        openAccountText = findViewById(R.id.txtOpenAccount);
        mobileBankingText = findViewById(R.id.txtMobBanking);
        existingCustomerText = findViewById(R.id.txtExistingCustomer);
        notCustomerText = findViewById(R.id.txtNotACustomer);
        mobileBankingLayout = findViewById(R.id.layoutMobBanking);
        openAccountLayout = findViewById(R.id.layoutOpenAccount);

        // Set fonts
        notCustomerText.setTypeface(lightTypeface);
        existingCustomerText.setTypeface(lightTypeface);
        openAccountText.setTypeface(thinTypeface);
        mobileBankingText.setTypeface(thinTypeface);

        // The index passed here is the only thing that tells the shared listener class which
        // option was tapped.
        mobileBankingLayout.setOnClickListener(new NonCustomerOptionsClickListener(this, 0));
        openAccountLayout.setOnClickListener(new NonCustomerOptionsClickListener(this, 1));

        mobileBankingText.setText("GET MOBILE BANKING");
        openAccountText.setText("OPEN ACCOUNT");
        existingCustomerText.setText("I HAVE A KCB ACCOUNT");
        notCustomerText.setText("I'M NOT A KCB CUSTOMER");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button only closes this screen; every other item goes to the default handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
