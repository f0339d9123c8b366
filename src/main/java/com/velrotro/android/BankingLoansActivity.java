/*
 * Starts the tabbed banking screen and finishes at once, so pressing back from that screen skips
 * this one.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class BankingLoansActivity extends AppCompatActivity
{
    public BankingLoansActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, BankingActivity.class));
        finish();
    }
}
