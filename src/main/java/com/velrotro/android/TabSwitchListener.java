package com.velrotro.android;

import android.view.View;

	/**
	 * Options 0 and 1 close the dialog. Options 2 to 4 restyle the tabs and switch the pager to
	 * page 0, 1 or 2. Any value above 4 behaves like 4.
	 */
	public final class TabSwitchListener implements View.OnClickListener {
        public final int option;
        public final UserRecipientsActivity opt;

        public TabSwitchListener(UserRecipientsActivity arr, int option) {
            this.option = option;
            this.opt = arr;
        }

        @Override
		public final void onClick(View v) {
            switch (this.option) {
                case 0:
                    this.opt.dialog.dismiss();
                    return;
                case 1:
                    this.opt.dialog.dismiss();
                    return;
                case 2:
                    this.opt.updateTabStyles(0);
                    this.opt.viewPager.setCurrentItem(0);
                    return;
                case 3:
                    this.opt.updateTabStyles(1);
                    this.opt.viewPager.setCurrentItem(1);
                    return;
                default:
                    this.opt.updateTabStyles(2);
                    this.opt.viewPager.setCurrentItem(2);
                    return;
            }
        }
    }
