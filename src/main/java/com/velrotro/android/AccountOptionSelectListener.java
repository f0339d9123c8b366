package com.velrotro.android;

import android.view.View;

import app.tasks.OptionsHolder;

	 /**
	  * Both modes do the same thing: they pass the row position to RecipientsHelper.selectAccount.
	  * holder.owner has to be a RecipientsHelper, or the cast throws.
	  */
	 public final class AccountOptionSelectListener implements View.OnClickListener {
        public final int mode;
        public final OptionsHolder holder;
        public final int position;

        public AccountOptionSelectListener(OptionsHolder holder, int position, int mode) {
            this.mode = mode;
            this.holder = holder;
            this.position = position;
        }

        @Override
		public final void onClick(View v) {
            switch (this.mode) {
                case 0:
                    RecipientsHelper.selectAccount((RecipientsHelper) this.holder.fragment, this.position);
                    return;
                default:
                    RecipientsHelper.selectAccount((RecipientsHelper) this.holder.fragment, this.position);
                    return;
            }
        }
    }
