/*
 * Callback that TextAppearance.applyFont wraps around a caller's callback. When a font arrives, it
 * first applies the font to the stored TextPaint through the appearance, then forwards the same
 * typeface and flag to the wrapped callback. Failures skip the paint and pass the reason straight
 * through.
 */
package font.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import ui.bridge.SupportUtils;

public final class PaintFontCallback extends SupportUtils {
  public final TextAppearance textAppearance;
  public final Context context;
  public final TextPaint paint;
  public final SupportUtils callback;

  public PaintFontCallback(
      TextAppearance textAppearance, Context context, TextPaint paint, SupportUtils callback) {
    this.textAppearance = textAppearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public final void onTypefaceAppliedWithStyle(Typeface typeface, boolean isInflatedFont) {
    this.textAppearance.applyTypefaceToPaint(this.context, this.paint, typeface);
    this.callback.onTypefaceAppliedWithStyle(typeface, isInflatedFont);
  }

  @Override
  public final void onResultFailed(int reason) {
    this.callback.onResultFailed(reason);
  }
}
