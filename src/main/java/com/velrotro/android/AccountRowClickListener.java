package com.velrotro.android;

import android.view.View;

/**
 * Stores item as the near-me category on ProductFilterFragment and closes the filter panel. Both modes
 * act the same, and the adapter's host must be a ProductFilterFragment or the cast throws.
 */
public final class AccountRowClickListener implements View.OnClickListener
{

    public AccountRowClickListener(ViewModeAdapter viewModeAdapter, CodeMessagePair codeMessagePair, int i)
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
                ((ProductFilterFragment) owner.host).nearMeCategory = item;
                ((ProductFilterFragment) owner.host).toggleFilterPanel(false);
                break;
            case 0:
                ((ProductFilterFragment) owner.host).nearMeCategory = item;
                ((ProductFilterFragment) owner.host).toggleFilterPanel(false);
                break;
        }
    }

    public final int mode;
    public final ViewModeAdapter owner;
    public final CodeMessagePair item;
}
