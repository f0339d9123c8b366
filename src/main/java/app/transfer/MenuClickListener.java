/*
 * Opens the partner screen for the tapped menu card: position 0 opens the Western Union dashboard,
 * 1 the Paps home screen, and any other position does nothing.
 */
package app.transfer;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Paps.PapsHomeActivity;
import com.velrotro.android.partners.WesternUnionDashBoardActivity;

public final class MenuClickListener implements View.OnClickListener
{
    public final RemitMenuFragment owner;
    /**
     * Set per card by RemitMenuFragment; the extra card gets 2, which falls to the no-op case.
     */
    public final int position;

    public MenuClickListener(RemitMenuFragment owner,int position)
    {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (position)
        {
                case 0:
                owner.startActivity(new Intent(owner.getActivity(), WesternUnionDashBoardActivity.class));
                break;
            case 1:
                owner.startActivity(new Intent(owner.getActivity(), PapsHomeActivity.class));
                break;
            default:
                return;

        }
    }
}
