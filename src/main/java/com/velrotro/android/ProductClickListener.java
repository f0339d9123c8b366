/*
 * Opens a products screen chosen by the mode given at construction, starting it from the owning
 * fragment. Mode 0 opens offers, and modes 1 and 2 open the tabbed products screen. Any other
 * value opens BiasharaSmartActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class ProductClickListener implements View.OnClickListener
{
   
public final int mode;
	public final ProductsFragment owner;

    public ProductClickListener(ProductsFragment productsfragment, int i)
    {
        mode=i;
        owner = productsfragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(mode){
            case 0:

Intent intent= new Intent(owner.getActivity(),OffersActivity.class);
				owner.startActivity(intent);
                break;    
            case 1:


// The tabbed screen is configured only through its static tabMode and title, so they are set
// before each start; mode 2 does the same with tab 2 and the business title.
ProductsTabbedActivity.tabMode = 1;		         ProductsTabbedActivity.title = "Personal Banking";
				intent = new Intent(owner.getActivity(),ProductsTabbedActivity.class );	        						        						owner.startActivity(intent);


                                            break;
                case 2:

				com.velrotro.android.ProductsTabbedActivity.tabMode = 2;		         				         com.velrotro.android.ProductsTabbedActivity.title = "Business Banking";				owner.startActivity(new Intent(owner.getActivity(),com.velrotro.android.ProductsTabbedActivity.class ));
		        
                                break;
                default:
Intent biasharaIntent= new Intent(owner.getActivity(),BiasharaSmartActivity.class);
				owner.startActivity(biasharaIntent);
                break;
        }
        
    }
}
