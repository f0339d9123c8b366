/*
 * Activity that tints the status bar, shows a toolbar titled Western Union Receive with an up
 * arrow, and places a FundTransferScreen fragment in its content.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class WUReceiveActivity extends AppCompatActivity
{

    public ActionBar actionBar;

    public WUReceiveActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Window window = getWindow();
        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_remittance));
        setContentView(R.layout.activity_wu_receive);
        // setSupportActionBar must come first, since getSupportActionBar returns the action bar it
        // installed.
        setSupportActionBar((Toolbar)findViewById(R.id.activity_toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Western Union Receive");
        FundTransferScreen fragment = new FundTransferScreen();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Saved state is not checked, so after recreation a new fragment replaces the restored one
        // in back_button_layout.
        transaction.replace(R.id.back_button_layout, fragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch (menuitem.getItemId())
        {
        default:
            return super.onOptionsItemSelected(menuitem);

        // The up arrow finishes the activity and returning true marks the item handled; other
        // items go to the superclass.
        case android.R.id.home:
            finish();
            break;
        }
        return true;
    }
}
