/*
 * Holds the state for building an alert dialog: title, message, icon, list, custom view, and the
 * text, click message and icon of three buttons, plus layout resources read from the theme. The
 * constructor reads the dialog's styled attributes and requests a window feature on the dialog's
 * delegate. setButton then stores each button's text with a Message obtained from a MessageHandler
 * bound to the dialog, so a later click is delivered through that handler. The two static helpers
 * act only on the views passed in: one toggles scroll indicators, and the other picks between a
 * custom and a default panel.
 */
package app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import styles.Styleable;

public final class AlertController {
    public ListAdapter listAdapter;
    public CharSequence title;
    public CharSequence message;
    public AlertController$RecycleListView listView;
    public Button positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public Drawable positiveIcon;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Drawable negativeIcon;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public Drawable neutralIcon;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View customView;
    public int iconId = 0;
    /**
     * Starts at -1, which is outside the list positions, since those begin at 0.
     */
    public int checkedItem = -1;
    public final ClickListener buttonHandler = new ClickListener(0, this);
    public final Context context;
    public final WesternUnionFormFragment dialog;
    public final Window window;
    public final MessageHandler handler;
    public final int buttonLayout;
    public final int listLayout;
    public final int contentLayout;
    public final int neutralButtonLayout;
    public final boolean showTitle;
    public final int minWidth;

    public AlertController(Context context, WesternUnionFormFragment dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        // Messages from this handler carry the button id as what and the click listener as obj.
        // MessageHandler's dialog mode reads exactly that pair.
        this.handler = new MessageHandler(dialog);
        // Each getter's first argument is an index into the alertDialog styleable array. The order
        // of the calls below does not matter, but each index must match its attribute.
        TypedArray attributes = context.obtainStyledAttributes(null, Styleable.alertDialog, 2130968648, 0);
        this.buttonLayout = attributes.getResourceId(0, 0);
        attributes.getResourceId(2, 0);
        this.listLayout = attributes.getResourceId(4, 0);
        attributes.getResourceId(5, 0);
        this.contentLayout = attributes.getResourceId(7, 0);
        this.neutralButtonLayout = attributes.getResourceId(3, 0);
        // When the theme leaves these unset, the title is shown (true) and the minimum width is 0
        // pixels.
        this.showTitle = attributes.getBoolean(6, true);
        this.minWidth = attributes.getDimensionPixelSize(1, 0);
        // Recycled only after the last read, because a TypedArray must not be read once recycled.
        attributes.recycle();
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before the dialog's content
        // is set, so it is done here during construction.
        dialog.getDelegate().requestWindowFeature(1);
    }

    // Shows each indicator only while the content can still scroll in its direction.
    public static void updateScrollIndicators(View content, View indicatorUp, View indicatorDown) {
        if (indicatorUp != null) {
            // 0 is VISIBLE and 4 is INVISIBLE, so a hidden indicator still keeps its layout space.
            // Direction -1 tests scrolling up and 1 tests scrolling down.
            indicatorUp.setVisibility(content.canScrollVertically(-1) ? 0 : 4);
        }
        if (indicatorDown != null) {
            indicatorDown.setVisibility(content.canScrollVertically(1) ? 0 : 4);
        }
    }

    // Uses the custom panel when present, removing the default one from its parent.
    public static ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        // Inflating a ViewStub replaces the stub in its parent and returns the new view; a view
        // that is not a stub is cast and returned as it is. If both panels are null, the cast of
        // null returns null.
        if (customPanel == null) {
            if (!(defaultPanel instanceof ViewStub)) {
                return (ViewGroup) defaultPanel;
            }
            return (ViewGroup) ((ViewStub) defaultPanel).inflate();
        }
        // Detaching the default panel leaves only the custom one in the layout. A default panel
        // with no ViewGroup parent is left untouched.
        if (defaultPanel != null) {
            ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }
        if (!(customPanel instanceof ViewStub)) {
            return (ViewGroup) customPanel;
        }
        return (ViewGroup) ((ViewStub) customPanel).inflate();
    }

    /**
     * whichButton uses the DialogInterface ids: -1 positive, -2 negative, -3 neutral. A null
     * listener stores a null message, so that button has nothing to deliver. Each call also clears
     * that button's icon.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener onClickListener) {
        Message buttonMessage;
        if (onClickListener != null) {
            buttonMessage = this.handler.obtainMessage(whichButton, onClickListener);
        } else {
            buttonMessage = null;
        }
        // Worked example: -2 fails the -3 test, passes the -2 test, and sets the negative fields.
        // Any id other than the three throws before a field changes.
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton != -1) {
                    throw new IllegalArgumentException("Button does not exist");
                }
                this.positiveText = text;
                this.positiveMessage = buttonMessage;
                this.positiveIcon = null;
                return;
            }
            this.negativeText = text;
            this.negativeMessage = buttonMessage;
            this.negativeIcon = null;
            return;
        }
        this.neutralText = text;
        this.neutralMessage = buttonMessage;
        this.neutralIcon = null;
    }
}
