/*
 * Handles clicks on the tills screen, with the mode fixed at construction picking the action.
 * Modes 1 and 2 reset the search views to the popular-tills state and open the buy-goods payment
 * screen, passing the till through BuyGoodsFragment's static fields. Other modes clear the filter,
 * open the scanner or favourites screen, toggle a loading flag with the pager page, or start a
 * ServiceTask on the last search text. The fragment's views, lastTillId and isLoading are state
 * these modes read and write.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import app.tasks3.DelayedRunnable;
import com.google.android.gms.internal.measurement.AppUtils;

public final class TillClickListener implements View.OnClickListener{
 
    public final int mode;
	public final TillsFragment owner;

    public TillClickListener(TillsFragment fragment, int action)
    {
        mode = action;
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
    
    if(mode==0){
        Activity activity = owner.getActivity();
        // Throws at once if the fragment is no longer attached, before anything is posted or
        // filtered.
        Objects.requireNonNull(activity);
        activity.runOnUiThread(new DelayedRunnable(12, this));
        owner.filterTills(null);
        TillsFragment.hideKeyboard(owner);
    
    }else  if(mode==1){
        TillsFragment.hideKeyboard(owner);
           // Clear search field
        owner.lastTillId =  owner.totalTitle.getText().toString().trim() ;;
            owner.searchField.setText("");
            owner.totalTitle.setText("");
            
            owner.titleLabel.setText("Popular Tills");
            owner.clearSearchButton.setVisibility(View.GONE);
            owner.filterIcon.setVisibility(View.GONE);
            owner.sortIcon.setVisibility(View.VISIBLE);
            
            owner.loadingWheel.setVisibility(View.GONE);
            // Reset state
            owner.selectedPosition = 0;
            owner.tillsContainer.setVisibility(View.VISIBLE);
            owner.bottomPager.setVisibility(View.VISIBLE);
            owner.emptyStateLayout.setVisibility(View.GONE);
            
            
            owner.popularContainer.setVisibility(View.GONE);
            // Unlike mode 2, mode 1 also removes the popular views, so the container stays empty
            // until something adds views again.
            owner.popularContainer.removeAllViews();
        
        
            // Every BuyGoodsFragment static is overwritten, so no scan payload, reference, fixed
            // amount or fee from an earlier payment carries into this one.
            BuyGoodsFragment.selectedRecord= AppUtils.presetMpesaBuyGoods();
				BuyGoodsFragment.scannedPayload= null;
				BuyGoodsFragment.accountNumber= owner.lastTillId;
				BuyGoodsFragment.referenceNumber="";
				BuyGoodsFragment.secondaryAccount= "";
				BuyGoodsFragment.fixedAmount=0;
				BuyGoodsFragment.lastFee="0";
				Intent intent = new Intent(owner.getActivity(),PaymentsVoomaBuygoodsActivity.class );
                owner.getActivity().startActivity(intent);
  }else  if(mode==2){
            
            // Clear search field
            owner.searchField.setText("");
            // Mode 2 never reads totalTitle, so the payment uses whatever lastTillId already
            // holds.
            owner.totalTitle.setText("");
            
            owner.titleLabel.setText("Popular Tills");
            owner.clearSearchButton.setVisibility(View.GONE);
            owner.filterIcon.setVisibility(View.GONE);
            owner.sortIcon.setVisibility(View.VISIBLE);
            
            owner.loadingWheel.setVisibility(View.GONE);
            // Reset state
            owner.selectedPosition = 0;
            owner.tillsContainer.setVisibility(View.VISIBLE);
            owner.bottomPager.setVisibility(View.VISIBLE);
            owner.emptyStateLayout.setVisibility(View.GONE);
            
            // Hide popular container
            owner.popularContainer.setVisibility(View.GONE);
        
             BuyGoodsFragment.selectedRecord= AppUtils.presetMpesaBuyGoods();
				BuyGoodsFragment.scannedPayload= null;
				BuyGoodsFragment.accountNumber= owner.lastTillId;
				BuyGoodsFragment.referenceNumber="";
				BuyGoodsFragment.secondaryAccount= "";
				BuyGoodsFragment.fixedAmount=0;
				BuyGoodsFragment.lastFee="0";
				Intent intent = new Intent(owner.getActivity(),PaymentsVoomaBuygoodsActivity.class );
                owner.getActivity().startActivity(intent);
  }else  if(mode==3){
        Intent intent = new Intent(owner.getActivity(), ScanActivity.class);
            owner.getActivity().startActivity(intent);
    
                
  }else  if(mode==4){
                        // Both static flags are set before the favourites screen opens.
                        TillsFragment.reloadPending = 1;
                        PaymentFormFragment.viewMode=3;
                        owner.startActivity(new Intent(owner.getActivity(),AddFavouritesActivity.class));
        
  }else  if(mode==5){
            // Each click flips isLoading. Turning it off shows the no-loading icon and page 0;
            // turning it on shows the loading icon and page 6.
            if (owner.isLoading==true){
                		owner.isLoading=false;
        
                owner.sortIcon.setImageResource(R.drawable.search_noloading);
                      owner.bottomPager.setCurrentItem(0);
            
            }else{
                		owner.isLoading=true;
        
                owner.sortIcon.setImageResource(R.drawable.search_yesloading);
                owner.bottomPager.setCurrentItem(6);
            }
  }else{
      	// Every mode number other than 0 to 5 ends here.
      	new ServiceTask(owner,21, owner.lastSearchText,1).execute(new Integer[0]);

  }
    }
}
