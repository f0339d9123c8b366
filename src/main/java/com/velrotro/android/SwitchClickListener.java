/*
 * Serves many views with one click handler. The action code set at construction selects what a
 * click does: hide a banner, dismiss a dialog, finish one of eleven activities, submit a transfer,
 * toggle a sliding panel or switch tabs. target is cast to the type the action expects only when a
 * click arrives, so a wrong pairing fails at click time with ClassCastException.
 */
package com.velrotro.android;

import android.view.View;

import app.transfer.AmountEntryFragment;
import com.velrotro.android.partners.PartnersActivity;
import com.velrotro.android.partners.WesternUnionCountryActivity;
import com.velrotro.android.partners.WesternUnionCurrencyActivity;
import com.velrotro.android.partners.WesternUnionDashBoardActivity;
import com.velrotro.android.partners.WesternUnionPageOneActivity;
import com.velrotro.android.partners.WesternUnionPageThreeActivity;
import com.velrotro.android.partners.WesternUnionPageTwoActivity;
import com.velrotro.android.partners.WesternUnionReceiptActivity;
import com.velrotro.android.partners.WesternUnionReceiveActivity;
import com.velrotro.android.partners.WesternUnionStatesActivity;
import com.velrotro.android.partners.WesternUnionValidationActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import widget.SlidingTabLayout;

public final class SwitchClickListener implements View.OnClickListener {

        /**
         * The target of the click.
         */
        public final Object target;
        /**
         * Codes 0 to 14 have their own cases; every other value, including the 15 used by the
         * tab-strip constructor, takes the default branch, which expects a SlidingTabLayout
         * target.
         */
        public int action;

    public SwitchClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

        /**
         * Clicks on tab views use the default branch to select the matching page.
         */
        public SwitchClickListener(SlidingTabLayout target) {
            this(15, target);
        }

        @Override
        public final void onClick(View v) {

            switch (action)
            {
                case 0:
                    ((DialogHelper)this.target).banner.setVisibility(View.GONE);
                    break;
                case 1:
                    ((BillAccountListAdapter)this.target).dialog.dismiss();
                    break;
                // Actions 2 to 12 each finish a different activity, so the target must be an
                // instance of exactly that activity class.
                case 2:
                    ((PartnersActivity)this.target).finish();
                    break;
                case 3:
                    ((WesternUnionCountryActivity)this.target).finish();
                    break;
                case 4:
                    ((WesternUnionCurrencyActivity)this.target).finish();
                    break;
                case 5:
                    ((WesternUnionDashBoardActivity)this.target).finish();
                    break;
                case 6:
                    ((WesternUnionPageOneActivity)this.target).finish();
                    break;
                case 7:
                    ((WesternUnionPageThreeActivity)this.target).finish();
                    break;
                case 8:
                    ((WesternUnionPageTwoActivity)this.target).finish();
                    break;
                case 9:
                    ((WesternUnionReceiptActivity)this.target).finish();
                    break;
                case 10:
                    ((WesternUnionReceiveActivity)this.target).finish();
                    break;
                case 11:
                    ((WesternUnionStatesActivity)this.target).finish();
                    break;
                case 12:
                    ((WesternUnionValidationActivity)this.target).finish();
                    break;
                case 13:
                    ((AmountEntryFragment)this.target).submitTransfer();
                    break;
                case 14:
                    // Ignore clicks unless the panel accepts them
                    if (!((SlidingUpPanelLayout)this.target).isEnabled() || !((SlidingUpPanelLayout)this.target).isTouchEnabled()) {
                        return;
                    }

                    PanelState state = ((SlidingUpPanelLayout)this.target).getPanelState();
                    // Any state other than EXPANDED or ANCHORED counts as closed. With an anchor
                    // point of 0.7, a click anchors the panel; with 1.0, it expands the panel
                    // fully. An open panel always collapses.
                    if (state != PanelState.EXPANDED && state != PanelState.ANCHORED) {
                        // Currently not expanded; toggle to the "next" state
                        if (((SlidingUpPanelLayout)this.target).getAnchorPoint() < 1.0F) {
                            ((SlidingUpPanelLayout)this.target).setPanelState(PanelState.ANCHORED);
                        } else {
                            ((SlidingUpPanelLayout)this.target).setPanelState(PanelState.EXPANDED);
                        }
                    } else {
                        ((SlidingUpPanelLayout)this.target).setPanelState(PanelState.COLLAPSED);
                    }

                    break;
                default: {
                    // The clicked view is matched by identity against each child of tabStrip, and
                    // its index selects the ViewPager page; a view not in the strip changes
                    // nothing.
                    for (int i = 0; i < ((SlidingTabLayout)target).tabStrip.getChildCount (); i ++) {
                        if (v == ((SlidingTabLayout)target).tabStrip.getChildAt (i)) {
                            ((SlidingTabLayout)target).viewPager.setCurrentItem (i);
                            return;
                        }
                    }
                }
            }
        }
    }
