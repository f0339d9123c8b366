/*
 * Plain mutable record of one panel's state, with no behaviour of its own. It holds the feature
 * id, decor view, theme context, menu and presenter, panel views, saved bundle, and open and
 * prepared flags.
 */
package app.view;

import android.os.Bundle;
import android.view.View;

import app.menu.MenuPresenter;
import app.menu.PanelMenu;
import app.theme.ThemedContext;

public final class PanelState {

    public DialogContentLayout decorView;
    public int featureId;
    public int background, windowAnimations, layoutResId;
    public ThemedContext context;
    public boolean isOpen, isHandled, isPrepared;
    public PanelMenu menu;
    public MenuPresenter menuPresenter;
    public Bundle savedState;
    public View createdPanelView, shownPanelView;
    public boolean refreshMenuContent, wasLastOpen;
}
