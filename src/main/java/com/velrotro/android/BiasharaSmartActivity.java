package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows a PagerFragment under a white "Biashara Smart" title.
 */
public class BiasharaSmartActivity extends d.p_2
{
    public d.c_2 actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(2131099836));
        setContentView(2131559115);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        v(toolbar);
        actionBar = t();
        actionBar.B();
        actionBar.C(getResources().getDrawable(2131231523));
        actionBar.C(getResources().getDrawable(2131231523));
        // The title colour is set through inline HTML rather than by styling a TextView.
        actionBar.H(Html.fromHtml("<font color='#ffffff'>Biashara Smart</font>"));
        PagerFragment f = new PagerFragment();
        // show the fragment in the content frame
        androidx.fragment.app.P_2 fragmentManager = H.v();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.i(R.id.content_frame, f);
        transaction.e(false);
        // Neither the typeface nor the preferences are kept. Both calls only load them.
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        getSharedPreferences("demoWalletPrefs", 0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
