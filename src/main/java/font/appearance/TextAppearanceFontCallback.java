/*
 * Links FontResources.loadFont back to TextAppearance. A loaded font is restyled with textStyle,
 * stored and marked resolved before the outer callback gets it with isInflatedFont false. Failures
 * also set fontResolved, which stops further retries and keeps the current font, then forward the
 * reason.
 */
package font.appearance;

import android.graphics.Typeface;

import ui.bridge.SupportUtils;

public final class TextAppearanceFontCallback extends SupportUtils {
  public final TextAppearance textAppearance;
  public final SupportUtils callback;

  public TextAppearanceFontCallback(TextAppearance textAppearance, SupportUtils callback) {
    this.textAppearance = textAppearance;
    this.callback = callback;
  }

  @Override
  public final void onTypefaceApplied(Typeface font) {
    TextAppearance appearance = this.textAppearance;
    appearance.font = Typeface.create(font, appearance.textStyle);
    appearance.fontResolved = true;
    Typeface appliedFont = appearance.font;
    this.callback.onTypefaceAppliedWithStyle(appliedFont, false);
  }

  @Override
  public final void onResultFailed(int reason) {
    this.textAppearance.fontResolved = true;
    this.callback.onResultFailed(reason);
  }
}
