/*
 * Reacts to page changes on a ViewPager in UserRecipientsActivity. With tabIndex 0 it handles a
 * two-page "saved" and "other options" switch: it announces the page, tracks the last non-1 page
 * and hides the panel on page 1. Moving to page 1 also clears transfer and recipient static state
 * on several screens. It then restyles the first two tabs to show which is selected. Any other
 * tabIndex delegates styling to the activity.
 */
package com.velrotro.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

public final class RecipientsPageListener implements ViewPager.OnPageChangeListener
{
	public final UserRecipientsActivity activity;
	public final int tabIndex;
	
	public RecipientsPageListener(UserRecipientsActivity activity, int tabIndex)
	{
		this.tabIndex = tabIndex;
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public final void onPageScrollStateChanged(int state) {}
	
	@Override
	public final void onPageSelected(int position)
	{
		switch (tabIndex)
		{
			case 0:
			{
				UserRecipientsActivity activity = this.activity;
				// Page 0 is announced as "SAVED". Any other page is announced as "OTHER OPTIONS".
				activity.tabLayout.announceForAccessibility(position == 0 ? "SAVED" : "OTHER OPTIONS");
				// homePageIndex keeps the last page other than 1.
				if (position != 1) activity.homePageIndex = position;
				activity.panel.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
				// Opening page 1 resets shared transfer state: ids go to 0, names and accounts are
				// cleared, the transfer type is "1", the mode is 3 and the service is MVISASEND.
				if (position == 1)
				{
					FundsTransferActivity.recipientId = 0L;
					FundsTransferActivity.transferType = "1";
					CashTransferFragment.selectedBank = null;
					CashTransferFragment.recipientName = "";
					CashTransferFragment.recipientAccount = "";
					CashTransferFragment.narration = "";
					CashTransferFragment.recipientBranch = "";
					FundsTransferActivity.transferMode = 3;
					MvisaSendMoneyFragment.editingId = 0L;
					MvisaSendMoneyFragment.amountInput = "1";
					MvisaSendMoneyFragment.savedRecipientName = "";
					MvisaSendMoneyFragment.savedAccountNumber = "";
					MvisaSendMoneyFragment.transferReference = "";
					MvisaServiceActivity.serviceType = "MVISASEND";
				}

				// The tab strip is the tab layout's first child; this needs at least two tabs,
				// each containing an android.R.id.text1 label.
				RelativeLayout localTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0);
				RelativeLayout internationalTab = (RelativeLayout) ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1);
				TextView localTabLabel = (TextView) localTab.findViewById(android.R.id.text1);
				TextView internationalLabel = (TextView) internationalTab.findViewById(android.R.id.text1);

				// Any page other than 1 gives the first tab the bordered style with
				// toolbar-colored text. Page 1 swaps to filled styles and inverts the text colors.
				if (position != 1)
				{
					localTab.setBackgroundResource(R.drawable.shape_rounded_line);
					internationalTab.setBackgroundResource(R.drawable.shape_rounded_line_no_border);
					localTabLabel.setTextColor(ContextCompat.getColor(activity, activity.toolbarColor));
					internationalLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
				}
				else
				{
					localTab.setBackgroundResource(R.drawable.shape_rounded_fill);
					internationalTab.setBackgroundResource(R.drawable.shape_rounded_line_fill);
					localTabLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
					internationalLabel.setTextColor(ContextCompat.getColor(activity, activity.toolbarColor));
				}
				break;
			}
			default:
				// Any tabIndex other than 0 leaves tab styling to the activity.
				this.activity.updateTabStyles(position);
				break;
		}
	}
}
