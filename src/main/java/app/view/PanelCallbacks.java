/*
 * Bridges menu and window-inset callbacks to the owning delegate. It forwards menu closes, reports
 * sub-menu openings to the window callback, and rewrites the top inset to the value the delegate
 * computes.
 */
package app.view;

import android.view.View;
import android.view.Window;

import menu.MenuCallback;
import menu.MenuModel;
import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.ViewHelper;

public final class PanelCallbacks implements InsetsListener, MenuCallback {
    public final AppDelegateImpl owner;

    public PanelCallbacks(AppDelegateImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusClosing) {
        this.owner.onMenuClosed(menu);
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel subMenu) {
        Window.Callback callback = this.owner.window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, subMenu);
        }
        // Always reports the sub-menu as handled, even when the window has no callback.
        return true;
    }

    @Override
    public final InsetsCompat onApplyInsets(View v, InsetsCompat windowInsets) {
        int decorInset = windowInsets.getTopInset();
        int newInset = this.owner.adjustTopInset(windowInsets, null);
        // A new insets object is built only when the owner changed the top value; left, right and
        // bottom are kept as they were.
        if (decorInset != newInset) {
            windowInsets = windowInsets.replaceInsets(windowInsets.getLeftInset(), newInset, windowInsets.getRightInset(), windowInsets.getBottomInset());
        }
        InsetsCompat applied = ViewHelper.applyInsets(v, windowInsets);
        return applied;
    }
}
