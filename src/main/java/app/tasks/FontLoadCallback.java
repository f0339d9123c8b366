/*
 * Receives a loaded typeface and, on API 28 and later, rebuilds it with the requested weight and
 * italic flag. It then hands the typeface to the owning FontHolder and its TextView. The view is
 * held weakly, so a view that has been collected is skipped, and the holder's active flag gates
 * every update.
 */
package app.tasks;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import ui.bridge.SupportUtils;

import java.lang.ref.WeakReference;

public final class FontLoadCallback extends SupportUtils {

    public final int weight;
    public final int styleFlags;
    public final FontHolder loader;
    public final WeakReference viewRef;

    public FontLoadCallback(FontHolder holder, int weight, int styleFlags, WeakReference viewRef) {
        this.loader = holder;
        this.weight = weight;
        this.styleFlags = styleFlags;
        this.viewRef = viewRef;
    }

    @Override
    public void onResultFailed(int reason) {

    }

    @Override
    public void onTypefaceApplied(Typeface typeface) {


        if (Build.VERSION.SDK_INT >= 28) {
            int wg = weight;
            // A weight of -1 leaves the typeface as loaded.
            if (wg != -1) {
                // Bit value 2 is Typeface.ITALIC.
                boolean italic = (styleFlags & 2) != 0;
                typeface = TypefaceHelper.create(typeface, wg, italic);
            }
        }
        FontHolder holder = loader;
        if (holder.active) {
            holder.typeface = typeface;
            TextView textView = (TextView) viewRef.get();
            if (textView != null) {
                // An attached view is updated through post, so setTypeface runs from the view's
                // message queue. A detached view is set directly.
                if (textView.isAttachedToWindow()) {
                    // The style is read now, so the posted UiRunnable uses the value from this
                    // moment.
                    int styleCopy = holder.style;
                    textView.post(new UiRunnable(holder, textView, typeface, styleCopy));
                } else {
                    textView.setTypeface(typeface, holder.style);
                }
            }
        }
    }
}
