/*
 * Opens one of two screens from NonCustomerOptionsActivity: option 0 starts
 * RegisterMobileBankingActivity, and any other value starts OpenAccountActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class NonCustomerOptionsClickListener implements View.OnClickListener
{

    public final NonCustomerOptionsActivity activity;
    public final int option;

    public NonCustomerOptionsClickListener(final NonCustomerOptionsActivity activity, final int option) {
        this.option = option;
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {

        switch (this.option) {

            case 0:

                Intent intent = new Intent(this.activity, RegisterMobileBankingActivity.class);
                this.activity.startActivity(intent);
                break;

            // Every option other than 0 lands here, so an unexpected value still opens the account
            // screen.
            default:

                Intent openAccountIntent = new Intent(this.activity, OpenAccountActivity.class);
                this.activity.startActivity(openAccountIntent);
                break;

        }

    }
}
