package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

/**
 * Tag screen opened from the transaction result (TransactionStatusClickListener action 3): the
 * category grid of ItemGridFragment, where a tap picks ItemGridFragment.selectedCategory and the
 * search box text becomes the title. "DONE" or the up arrow returns; when a category was picked
 * (ItemGridFragment.pendingReset), the result screen runs the tagging request on its resume.
 */
public class TagTransactionActivity extends AppCompatActivity {
    /** Code of the category last handed to the result screen for tagging. */
    public static int tagIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_transaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        title.setText("TAG TRANSACTION");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.done_btn).setOnClickListener(new TagTransactionClickListener(this, 0));
        if (savedInstanceState == null) {
            ItemGridFragment.pendingReset = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new ItemGridFragment());
            transaction.commit();
        }
    }

    /** Hands a picked category to the result screen, which tags the transaction on resume, and closes. */
    public final void refresh() {
        if (ItemGridFragment.pendingReset && ItemGridFragment.selectedCategory != null) {
            ItemGridFragment.pendingReset = false;
            tagIndex = ItemGridFragment.selectedCategory.code;
            TransactionStatusActivity.shouldReloadTag = true;
        }
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            new TagTransactionClickListener(this, 1).onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
