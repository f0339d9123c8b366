/*
 * Starts DestinationImagesActivity when a view is clicked. The intent is built on the host image
 * fragment's activity. The host is fixed at construction, and each click starts the activity
 * again.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class DestinationImagesClickListener implements View.OnClickListener {
    public final DestinationDetailsActivity.DestinationImageFragment host;

    public DestinationImagesClickListener(DestinationDetailsActivity.DestinationImageFragment destinationImageFragment) {
        this.host = destinationImageFragment;
    }

    @Override
    public final void onClick(View view) {
        DestinationDetailsActivity.DestinationImageFragment destinationImageFragment = this.host;
        destinationImageFragment.startActivity(new Intent(destinationImageFragment.getActivity(), DestinationImagesActivity.class));
    }
}
