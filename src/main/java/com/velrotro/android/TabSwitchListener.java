/*
 * Click handler for UserRecipientsActivity: options 0 and 1 only dismiss its dialog, while 2, 3
 * and any other value restyle the tabs and then move viewPager to page 0, 1 or 2.
 */
package com.velrotro.android;

import android.view.View;

	public final class TabSwitchListener implements View.OnClickListener {
        public final int option;
        public final UserRecipientsActivity activity;

        public TabSwitchListener(UserRecipientsActivity activity, int option) {
            this.option = option;
            this.activity = activity;
        }

        @Override
		public final void onClick(View v) {
            switch (this.option) {
                case 0:
                    this.activity.dialog.dismiss();
                    return;
                case 1:
                    this.activity.dialog.dismiss();
                    return;
                case 2:
                    this.activity.updateTabStyles(0);
                    this.activity.viewPager.setCurrentItem(0);
                    return;
                case 3:
                    this.activity.updateTabStyles(1);
                    this.activity.viewPager.setCurrentItem(1);
                    return;
                // Catches every option not matched above, negatives included, so option 7 selects
                // page 2.
                default:
                    this.activity.updateTabStyles(2);
                    this.activity.viewPager.setCurrentItem(2);
                    return;
            }
        }
    }
