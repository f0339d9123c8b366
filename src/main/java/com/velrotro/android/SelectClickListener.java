package com.velrotro.android;

import android.view.View;

/**
 * Stores item as the near-me category on AccountsActivity and closes the filter panel. Both modes
 * act the same, and the adapter's host must be an AccountsActivity or the cast throws.
 */
public final class SelectClickListener implements View.OnClickListener
{

    public SelectClickListener(ViewModeAdapter viewModeAdapter, CodeMessagePair codeMessagePair, int i)
    {
        super();

        mode = i;
        owner = viewModeAdapter;
        item = codeMessagePair;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            default:
                ((AccountsActivity) owner.host).nearMeCategory = item;
                ((AccountsActivity) owner.host).toggleFilterPanel(false);
                break;
            case 0:
                ((AccountsActivity) owner.host).nearMeCategory = item;
                ((AccountsActivity) owner.host).toggleFilterPanel(false);
                break;
        }
    }

    public final int mode;
    public final ViewModeAdapter owner;
    public final CodeMessagePair item;
}
