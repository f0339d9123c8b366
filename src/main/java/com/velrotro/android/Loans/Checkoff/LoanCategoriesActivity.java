package com.velrotro.android.Loans.Checkoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.android.BillerSearchTask;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.TransactionStatusActivity;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import loans.LoanListState;
import loans.LoanProduct;

/**
 * The check-off (salary-deduction) loan products the customer can apply for. It asks for the PIN
 * (the session's, or the PIN pad with request 522), fetches the products (FTCHSWMLN, through
 * BillerSearchTask mode 11) and lists them with their limits.
 */
public class LoanCategoriesActivity extends AppCompatActivity {
    public static int transactionType;
    public static String transactionTitle = "";
    public static final ArrayList<LoanProduct> categories = new ArrayList<>();

    public MyApplication application;
    public final int defaultCode = 1;
    public String pin = "";
    /** The customer's check-off applications and loans, as the fetch returns them. */
    public String accountNumber = "";
    public String accountType = "";
    public LinearLayout contentLayout;
    public ListView listView;

    /** The outcome of a failed fetch on the status screen. */
    public static void openTransactionStatus(LoanCategoriesActivity activity, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "CHECK-OFF LOANS";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "FTCHSWMLN";
        TransactionStatusActivity.categoryId = 1;
        HomeActivity.pendingBillCount = 0;
        activity.startActivity(new Intent(activity, TransactionStatusActivity.class));
    }

    /** Lists the fetched products: name, then the most that can be borrowed; a tap applies for one. */
    public static void showCategories(LoanCategoriesActivity activity) {
        activity.listView.setAdapter(new LoanListState(activity, categories, activity.accountType, activity.accountNumber));
        activity.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        application = (MyApplication) getApplication();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("CHECK-OFF LOANS");
        title.setPadding(32, 32, 32, 16);
        listView = new ListView(this);
        contentLayout.addView(title);
        contentLayout.addView(listView);
        setContentView(contentLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (!application.settings.postalCode.equals("")) {
            pin = application.settings.postalCode;
            fetchProducts();
        } else {
            startActivityForResult(new Intent(this, PasscodeActivity.class), 522);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 522) {
            if (resultCode == RESULT_OK && application.passcode != null && application.passcode.length() > 0) {
                pin = application.passcode;
                fetchProducts();
            } else {
                finish();
            }
        }
    }

    public final void fetchProducts() {
        if (pin.equals("")) {
            Toast.makeText(this, "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        new BillerSearchTask(this, pin).execute(new Integer[0]);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
