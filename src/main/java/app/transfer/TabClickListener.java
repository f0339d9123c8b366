/*
 * Handles taps on the Western Union screen's icons and tabs. Positions 0 and 1 open the send and
 * receive pages. Position 2 restyles the tabs and shows the receive list, and any other position
 * styles them the other way and shows the send list.
 */
package app.transfer;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.R;
import com.velrotro.android.partners.WesternUnionPageOneActivity;
import com.velrotro.android.partners.WesternUnionReceiveActivity;

public final class TabClickListener implements View.OnClickListener {
    public final WesternUnionFragment owner;
    public final int position;

    public TabClickListener(WesternUnionFragment owner,int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (position)
        {
            case 0:
                Intent send = new Intent(owner.getActivity(), WesternUnionPageOneActivity.class);
                owner.getActivity().startActivity(send);
                return;

            case 1:
                Intent receive = new Intent(owner.getActivity(), WesternUnionReceiveActivity.class);
                owner.getActivity().startActivity(receive);
                return;
            case 2:
                // These backgrounds stay as set here when the receive list is empty;
                // showReceiveList sets the same pair again only when it has items.
                owner.sendTab.setBackgroundResource(R.drawable.shapeup_white_curved);
                owner.receiveTab.setBackgroundResource(R.drawable.shapedown_light_grey);
                owner.showReceiveList();
                return;
            default:
                owner.sendTab.setBackgroundResource(R.drawable.shapedown_light_grey);
                owner.receiveTab.setBackgroundResource(R.drawable.shapeup_white_curved);
                owner.showSendList();
        }
    }
}
