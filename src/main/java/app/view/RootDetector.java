package app.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.ActionMenuView;

import app.tasks.ActionMenuPresenter;

import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.V1_2;

import menu.MenuBuilder;
import menu.MenuCallback;
import menu.MenuPopup;

import dispatch.Dispatchable;
import dispatch.DispatchCallback;

import rootcheck.RootPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Root access detection.
 *
 */
public final class RootDetector implements MenuCallback {
    /**
     * Reentrancy flag. It blocks nested menu-close handling and queues nested dispatches.
     */
    public boolean dismissing;
    /**
     * Its type depends on how the object is used: a ToolbarWindow for the menu callbacks, a
     * Context for package checks, or a Handler for dispatch.
     */
    public Object host;

    public RootDetector(int kind) {
         initKind(kind);
    }

    /**
     * Checks every search path without stopping at the first hit. Returns true if the binary
     * exists in any of them.
     */
    public static boolean hasSuBinary(String binaryName) {
        String[] searchPaths = RootPaths.getSearchPaths();
        boolean found = false;
        for (String dir : searchPaths) {
            String fullPath = f0_2.i(dir, binaryName);
            if (new File(dir, binaryName).exists()) {
                new StringBuilder().append(fullPath).append(" binary detected!");
                V1_2.d();
                found = true;
            }
        }
        return found;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing the overflow can call back into this method, and the flag makes that nested call
        // return at once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        ActionMenuView menuView = ((ToolbarWindow) this.host).toolbarHolder.toolbar.menuView;
        if (menuView != null) {
            ActionMenuPresenter actionMenuPresenter = menuView.I;
            if (actionMenuPresenter != null) {
                actionMenuPresenter.hideOverflow();
                MenuPopup menuPopup = actionMenuPresenter.popup;
                if (menuPopup != null && menuPopup.isShowing()) {
                    // Dismisses the popup window directly when it is still showing after
                    // hideOverflow.
                    menuPopup.window.dismiss();
                }
            }
        }
        ((ToolbarWindow) this.host).callback.onPanelClosed(108, menu);
        dismissing = false;
    }

    /**
     * A package counts as present when getPackageInfo succeeds. NameNotFoundException means not
     * installed and is skipped. The check continues through the whole list.
     */
    public final boolean hasRootPackage(ArrayList packageNames) {
        PackageManager packageManager = ((Context) this.host).getPackageManager();
        boolean found = false;
        for (String packageName : (ArrayList<String>) packageNames) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                V1_2.b(packageName + " ROOT management app detected!");
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return found;
    }

    /**
     * Delivers directly unless a delivery is already running or the caller asks to skip, in which
     * case it posts message 1 to the host Handler. That keeps nested deliveries in order. host
     * must be a Handler on the queued path.
     */
    public final synchronized void dispatchResult(Dispatchable dispatchable, boolean skipDirectCall) {
        if (this.dismissing || skipDirectCall) {
            Handler handler = (Handler) this.host;
            handler.sendMessage(handler.obtainMessage(1, dispatchable));
        } else {
            // Set during the direct call, so a dispatch made from inside deliver() is queued, not
            // run recursively.
            this.dismissing = true;
            dispatchable.deliver();
            this.dismissing = false;
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        ((ToolbarWindow) this.host).callback.onMenuOpened(108, subMenu);
        return true;
    }

    public RootDetector(Object host, boolean dismissing) {
        initState(host, dismissing);
    }
    public RootDetector() {

    }


    /**
     * Kinds 2 and 5 leave host null. Any other kind gets a main-looper Handler, which is needed by
     * dispatchResult.
     */
    private void initKind(int kind) {
        switch (kind) {
            case 2:
                this.dismissing = false;
                this.host = null;
                break;
            case 5:
                this.initState((Object) null, false);
                break;
            default:
                this.host = new Handler(Looper.getMainLooper(), new DispatchCallback(0));
                break;
        }

    }
    private void initState(Object host, boolean dismissing) {
        this.host = host;
        this.dismissing = dismissing;
    }

}
