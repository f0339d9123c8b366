/*
 * Keeps two radio buttons mutually exclusive and records the chosen withdrawal path on the
 * fragment: mode 0 sets "ATW" with code 3 and turns agent code input off, while any other mode
 * sets "ABW" with code 2 and turns it on.
 */
package com.velrotro.android;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int mode;
	public final WithdrawFragment holder;
	
	public CheckedChangeListener(WithdrawFragment withdrawFragment, int mode){
		super();
		this.mode = mode;
		this.holder = withdrawFragment;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
		switch(mode){
		case 0:
			if(isChecked){
				holder.transactionType = "ATW";
            	holder.transactionCode = 3;
            	holder.toggleAgentCodeInput(false);
			}
			
			// Setting the partner to the opposite state fires its listener, which sets this button
			// to the state it already has, so the chain stops after one hop.
			holder.agentRadioButton.setChecked(!isChecked);
			break;
		
		default:
			if(isChecked){
				String logTag = WithdrawFragment.TAG;
				holder.transactionType = "ABW";
                holder.transactionCode = 2;
                holder.agentCodeField.setHint("AGENT CODE");
                holder.toggleAgentCodeInput(true);
			}
	
			holder.atmRadioButton.setChecked(!isChecked);
		}
	}

}
