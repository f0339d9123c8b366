/*
 * Runs one of several actions when a view on the destination details screen is clicked, chosen by
 * an integer code fixed when the listener is built. The actions open a calculator screen or an
 * image gallery, place a call, share a link, or send an email. The call, share and calculator
 * branches read the static selectedProperty held by DestinationDetailsActivity, so it must be set
 * before those clicks. Failures in calling, sharing or email are caught and shown as a long toast.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public final class DestinationClickListener implements View.OnClickListener
{

    /**
     * The code selects the branch: 1 opens the calculator, 2 opens the images, 3 calls and 4
     * shares. 0 does nothing, and any other value sends an email.
     */
    public final int action;
    public final DestinationDetailsActivity destination;

    public DestinationClickListener(final DestinationDetailsActivity detailsActivity, final int clickAction)
    {
        action = clickAction;
        destination = detailsActivity;
    }

    @Override
    public void onClick(final View view)
    {
        final int currentAction = action;
        final DestinationDetailsActivity detailsActivity = destination;
        switch (currentAction) {

            // Code 0 is deliberately a no-op.
            case 0: // '\0'
                break;
            case 1: // '\001'
            {
                String destinationStr = String.valueOf(DestinationDetailsActivity.selectedProperty.destId);
                ArrayList lists = LoanCalculatorFragment.loanTypes;

                Intent intent = new Intent(detailsActivity, MortgageLoanCalculatorActivity.class);
                detailsActivity.startActivity(intent);
                break;
            }

            case 2: // '\002'
                detailsActivity.startActivity(new Intent(detailsActivity, DestinationImagesActivity.class));

                break;

            case 3: // '\003'
                try
                {
                    // ACTION_CALL dials without showing the dialer first. If starting it throws,
                    // for example a SecurityException when the call permission is missing, the
                    // catch shows a toast instead of crashing.
                    final Intent intent = new Intent("android.intent.action.CALL");
                    // For a phone number of 5551234, this builds the URI tel:5551234.
                    final String phoneUri = (new StringBuilder("tel:")).append(DestinationDetailsActivity.selectedProperty.phoneNumber).toString();
                    intent.setData(Uri.parse(phoneUri));
                    detailsActivity.activity.startActivity(intent);
                } catch (Exception ex)
                {
                    Toast.makeText(detailsActivity.activity, ("Sorry an error occurred "), Toast.LENGTH_LONG).show();
                }

                break;

            case 4: // '\004'
                try
                {

                    final Destination destinationProps = DestinationDetailsActivity.selectedProperty;

                    // If selectedProperty is null, reading its fields throws here and the catch
                    // shows the link error toast.
                    String shareLink = destinationProps.website;
                    String title =destinationProps.title;
                    DestinationDetailsActivity.shareText(detailsActivity, shareLink, title);
                } catch (Exception ex)
                {
                    Toast.makeText(detailsActivity.activity, ("Sorry an error occurred while opening that link"), Toast.LENGTH_LONG).show();
                }
                break;

            // Every code outside 0 to 4, such as 5 or -1, lands here and tries to send an email.
            default:
                try
                {
                    detailsActivity.sendEmail();
                } catch (Exception ex)
                {
                    Toast.makeText(detailsActivity.activity, ("A problem occurred while trying invoke the email app"), Toast.LENGTH_LONG).show();
                }
                break;
        }
        return;
    }

}
