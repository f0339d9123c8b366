package com.velrotro.android;

import android.view.View;

/**
 * Toggles the budget item at position. Mode 0 passes false, and every other mode passes true.
 */
public final class BudgetGroupToggleClickListener implements View.OnClickListener
{

    public BudgetGroupToggleClickListener(BudgetAdapter budgetAdapter, int groupPosition, int toggleMode)
    {
        super();

        mode = toggleMode;
        owner = budgetAdapter;
        position = groupPosition;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            default:
                owner.host.toggleItem(position, true);
                break;
            case 0:
                owner.host.toggleItem(position, false);
                break;
            case 1:
                owner.host.toggleItem(position, true);
                break;
        }
    }

    public final int mode;
    public final BudgetAdapter owner;
    public final int position;
}
