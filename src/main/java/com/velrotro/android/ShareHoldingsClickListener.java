package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class ShareHoldingsClickListener implements View.OnClickListener {
    public final int type;
    public final ShareHoldingsFragment fragment;

    public ShareHoldingsClickListener(ShareHoldingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareHoldingsFragment host = fragment;
        switch (type) {
            case 0:
                // Type 0 sets the static flag and then passes the StocksActivity intent to l0.
                // Every other type only dismisses the dialog.
                StocksActivity.isSearching = true;
                host.startActivity(new Intent((host.getActivity()), StocksActivity.class));
                break;
            default:
                host.shareDialog.dismiss();
                break;
        }
    }
}
