/*
 * Runs delegate work posted for later. Kind 0 refreshes the panels marked in the owner's flag bits
 * and then resets that state. Any other kind shows the action-mode popup and either fades its view
 * in or shows it at once.
 */
package app.view;

import android.view.View;

import viewcompat.AppConfig;
import viewcompat.ViewHelper;

public final class PanelRunnable implements Runnable {
    public final int kind;
    public final AppDelegateImpl owner;

    public PanelRunnable(AppDelegateImpl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int isLaidOutPanel = 1;
        int kind = this.kind;
        AppDelegateImpl owner = this.owner;
        switch (kind) {
            case 0: {
                // Bit 1 refreshes panel 0 and bit 4096 refreshes panel 108. For example, flags of
                // 4097 refresh both, in that order.
                if ((1 & owner.panelRefreshFlags) != 0) {
                    owner.refreshPanel(0);
                }
                if ((owner.panelRefreshFlags & 4096) != 0) {
                    owner.refreshPanel(108);
                }
                // Clearing the posted marker and the flags after the refresh lets the next request
                // post a fresh runnable and start from empty bits.
                owner.panelRefreshPosted = false;
                owner.panelRefreshFlags = 0;
                return;
            }
            default: {
                owner.popup.showAtLocation(owner.actionModeView, 55, 0, 0);
                AppConfig appConfig = owner.fadeAnimator;
                // Cancels any earlier fade so it cannot overwrite the alpha set below.
                if (appConfig != null) {
                    appConfig.cancel();
                }
                View view;
                // Fades in only when the sub-decor is installed, present and laid out. Otherwise
                // the view is made fully opaque and visible immediately, without animation.
                if (!owner.subDecorInstalled || (view = owner.subDecor) == null || !view.isLaidOut()) {
                    isLaidOutPanel = 0;
                }
                if (isLaidOutPanel != 0) {
                    // Fade the view in once the layout is ready.
                    owner.actionModeView.setAlpha(0.0f);
                    AppConfig animate = ViewHelper.animate(owner.actionModeView);
                    animate.alpha(1.0f);
                    owner.fadeAnimator = animate;
                    animate.setListener(new DashboardTask(0, this));
                    return;
                }
                owner.actionModeView.setAlpha(1.0f);
                owner.actionModeView.setVisibility(0);
            }
        }
    }
}
