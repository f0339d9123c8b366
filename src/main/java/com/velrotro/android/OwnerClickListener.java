/*
 * Forwards each click to BillerFragment.handleClick with the stored fragment; both switch branches
 * do the same, so the mode does not change the result.
 */
package com.velrotro.android;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {

	public final int mode;
	public final BillerFragment owner;
	
	public OwnerClickListener(BillerFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		switch(mode) {
		case 0:
			BillerFragment.handleClick(owner);
			break;

		default:
			
			BillerFragment.handleClick(owner);
			break;
		}
		
	}
}
