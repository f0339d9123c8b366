package com.velrotro.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The country picker: SelectionListFragment lists SelectionListFragment.sharedItems (countries as
 * KeyValueField: code, name, "+dial code"); the search field narrows the list by name or dial code.
 * Picking a country stores it for the screen that opened the picker (SelectionListFragment.defaultCount)
 * and closes it.
 */
public class CountryCodesActivity extends AppCompatActivity {
    /** The search text; null while the field is empty. */
    public String searchQuery;
    public SelectionListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_codes);
        listFragment = new SelectionListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.countryList, listFragment).commit();
        EditText search = (EditText) findViewById(R.id.countrySearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                searchQuery = text.length() == 0 ? null : text.toString();
                filterCountries();
            }
        });
    }

    /** Shows the countries whose name or dial code contains the search text (all of them without one). */
    public void filterCountries() {
        if (listFragment == null || listFragment.adapter == null) {
            return;
        }
        listFragment.items.clear();
        for (Object entry : SelectionListFragment.sharedItems) {
            KeyValueField country = (KeyValueField) entry;
            if (searchQuery == null
                    || country.value.toLowerCase().contains(searchQuery.trim().toLowerCase())
                    || country.rawText.contains(searchQuery.trim())) {
                listFragment.items.add(country);
            }
        }
        listFragment.adapter.notifyDataSetChanged();
    }
}
