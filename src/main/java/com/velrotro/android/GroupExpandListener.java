/*
 * Collapses the previously expanded group when another group opens. Mode 0 serves the statement
 * fragment and tracks that group in a static field, while any other mode serves the product filter
 * fragment and uses its instance field.
 */
package com.velrotro.android;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	public final int mode;
	public final Fragment owner;
	public GroupExpandListener(int mode, Fragment owner) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		
		switch (mode) {
		case 0:
			StatementFragment fragment = (StatementFragment) owner;
			if (groupPosition != StatementFragment.lastPeriod)
				fragment.statementList.collapseGroup(StatementFragment.lastPeriod);
			StatementFragment.lastPeriod = groupPosition;
			fragment.statementList.setSelectedGroup(groupPosition);
			break;

		default:
			ProductFilterFragment parent = (ProductFilterFragment) owner;
			// A value of -1 means no group is open yet, so nothing is collapsed.
			if(parent.selectedGroup!=-1 && groupPosition!=parent.selectedGroup)
				parent.expandableList.collapseGroup(parent.selectedGroup);
			parent.selectedGroup = groupPosition;
			break;
		}
	}
}
