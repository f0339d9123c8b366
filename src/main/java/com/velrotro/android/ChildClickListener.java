package com.velrotro.android;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

/**
 * Handles child clicks for two list screens, chosen by mode; the target must match the mode or the
 * cast fails.
 */
public final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener
{

    public final Fragment target;
    public final int mode;

    public ChildClickListener(int clickMode, Fragment fragment)
    {
        mode = clickMode;
        target = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        switch(mode){
        case 0:
                // The clicked transaction is looked up but not used.
                Transaction transaction = ((StatementFragment)target).statementItems.get(groupPosition).transactions.get(childPosition);
                break;
                        
            default:
                ProductFilterFragment fragment= (ProductFilterFragment)target;
                fragment.expandableList.collapseGroup(groupPosition);
                break;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
