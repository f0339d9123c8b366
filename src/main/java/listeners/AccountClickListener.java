package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.velrotro.android.Destination;
import com.velrotro.android.DestinationDetailsActivity;

/**
 * A click listener whose kind says what owner and payload are. Kind 9: the contact row of a
 * property (DestinationDetailsActivity, payload its prepared dialog) shows the property's phone,
 * email and website in that dialog. Kind 11 (MultiTypeAdapter's merchant rows) has no branch:
 * MerchantListFragment, the only list of those rows, is opened by no screen.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public AccountClickListener(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                Destination property = DestinationDetailsActivity.selectedProperty;
                AlertDialog dialog = (AlertDialog) payload;
                dialog.setTitle(property.title);
                dialog.setMessage("Phone: " + property.phoneNumber + "\nEmail: " + property.email
                        + "\nWebsite: " + property.website);
                dialog.show();
                return;
            }
            default:
                return;
        }
    }
}
