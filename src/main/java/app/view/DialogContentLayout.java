/*
 * Content frame for a panel that passes key events to an AppDelegate first, and closes the
 * delegate's panel 0 when a press lands outside the frame.
 */
package app.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import app.resources.ResourceLoader;
import app.theme.ThemedContext;

public final class DialogContentLayout extends ContentFrameLayout {

    public final AppDelegate delegate;

    public DialogContentLayout(AppDelegate delegate, ThemedContext context) {
        super(context, null);
        this.delegate = delegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate sees each key first, and the frame's own dispatch runs only when the
        // delegate returns false.
        return delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN. A press more than 5 pixels outside the frame on any side closes
        // the panel and consumes the event, so child views never receive it.
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // a touch outside the panel closes it
            if (x < -5 || y < -5 || x > this.getWidth() + 5 || y > this.getHeight() + 5) {
                AppDelegate appDelegate = this.delegate;
                appDelegate.closePanel(appDelegate.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void setBackgroundResource(int i2) {
        // Loads the drawable through ResourceLoader using this view's context.
        setBackgroundDrawable(ResourceLoader.getDrawable(this.getContext(), i2));
    }
}
