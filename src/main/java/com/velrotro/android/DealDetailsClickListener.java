/*
 * Click handler for a deal details screen whose behaviour depends on an integer mode fixed at
 * construction: modes 0 and 1 let an exception leave onClick, mode 2 catches and ignores it, and
 * any other mode catches it and shows a toast.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class DealDetailsClickListener implements View.OnClickListener {

	public final int action;
	public final DealDetailsActivity activity;
	
	public DealDetailsClickListener(DealDetailsActivity owner, int mode) {
		this.action = mode;
		this.activity = owner;
	}
	
	@Override
	public void onClick(View arg0) {
		
		switch(action) {
		case 0:
			throw new NullPointerException();

		case 1:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			throw new NullPointerException();

		case 2:
			try {
				Intent ic = new Intent(Intent.ACTION_CALL);
				throw new NullPointerException();
			} catch (Exception e) {}
			break;
			
		default:
		
			try {
				throw new NullPointerException();
			} catch (Exception e) {
				// The activity is the toast's context, so it must be non-null on this path.
				Toast.makeText(activity, "Sorry, a problem occurred while opening link.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
