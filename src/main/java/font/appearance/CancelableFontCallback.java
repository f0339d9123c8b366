/*
 * Font callback that pushes a typeface into the TypefaceTarget held in the target's q field,
 * unless cancelled. On success it applies the delivered typeface, and on failure it applies the
 * fallback given at construction. In both cases refresh(false) runs only when updateTypeface
 * returns true.
 */
package font.appearance;

import android.graphics.Typeface;

import ui.bridge.SupportUtils;
import widget.TypefaceTarget;

public final class CancelableFontCallback extends SupportUtils {
  public final com.google.android.gms.internal.clearcut.SmsRetrieverListener target;
  // Fallback typeface applied when the font could not be retrieved.
  public final Typeface typeface;
  /**
   * While true, both callbacks return without touching the target.
   */
  public boolean cancelled;

  public CancelableFontCallback(com.google.android.gms.internal.clearcut.SmsRetrieverListener target, Typeface typeface) {
    this.typeface = typeface;
    this.target = target;
  }

  @Override
  public final void onTypefaceAppliedWithStyle(Typeface typeface, boolean isInflatedFont) {
    if (!this.cancelled) {
      TypefaceTarget manager = (TypefaceTarget) this.target.q;
      if (manager.updateTypeface(typeface)) {
        manager.refresh(false);
      }
    }
  }

  @Override
  public final void onResultFailed(int reason) {
    if (!this.cancelled) {
      TypefaceTarget manager = (TypefaceTarget) this.target.q;
      if (manager.updateTypeface(this.typeface)) {
        manager.refresh(false);
      }
    }
  }
}
