/*
 * Builds a screen with two dropdowns and a submit button: onCreate inflates the layout, looks up
 * the views, hides the progress bar and wires the listeners. The first dropdown is backed by an
 * empty string array and the second by the numbers 0 to 10. Each spinner gets its own
 * SpinnerSelectionListener, given this activity and a different number (0 for the first, 1 for the
 * second), and the button gets a ViewClickAction. The public view and adapter fields are filled in
 * onCreate and stay null until it has run.
 */
package com.bribero.visa.thales.sdk.paymentexperience;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import actions.ViewClickAction;

import selection.SpinnerSelectionListener;

import com.velrotro.android.R;

public class PaymentExperienceSettingActivity extends AppCompatActivity {
    /**
     * Eleven values, 0 through 10 in order, shown by toSpinner; a spinner position maps to the
     * same number, so position 3 holds the value 3.
     */
    public final Integer[] amounts = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public Spinner fromSpinner;
    public ArrayAdapter fromAdapter;
    public Spinner toSpinner;
    public ArrayAdapter toAdapter;
    public Button submitButton;
    public TextView statusText;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_experience_setting);

        submitButton = findViewById(R.id.button_submit_payment_experience);
        statusText = findViewById(R.id.status_text);
        TextView headerTitle = findViewById(R.id.header_title);
        progressBar = findViewById(R.id.progress_bar);
        CardView descriptionCard = findViewById(R.id.layout_payment_experience_description);

        fromSpinner = findViewById(R.id.spinner_from);
        toSpinner = findViewById(R.id.spinner_to);
        // Hidden from the start; nothing in this method shows it again.
        progressBar.setVisibility(View.GONE);

        submitButton.setOnClickListener(new ViewClickAction(4, this));

        //Create adapters
        String[] queryDayList = new String[0];
        fromAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, queryDayList);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Attach adapter
        fromSpinner.setAdapter(fromAdapter);

        fromSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        toAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, amounts);
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(toAdapter);

        toSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
    }
}
