/*
 * Reads a text-appearance style into fields and applies them to a TextPaint, resolving the
 * typeface in stages. applyToPaint sets font, color and shadow. applyFont first tries
 * loadCachedFont; if that fails it applies a generic typeface at once and starts fetchFont, whose
 * TextAppearanceFontCallback stores the loaded font and re-applies it through PaintFontCallback.
 * The fields font, fontResolved and fontResolveAttempted are shared between these steps and the
 * callbacks, and once fontResolved is true, later calls reuse font without loading.
 */
package font.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.util.Xml;

import com.velrotro.android.LocaleUtils;

import fonts.FontStyleables;

import org.xmlpull.v1.XmlPullParser;

import res.FontResources;
import styles.TextStyleables;
import themes.ThemeStyleables;
import ui.bridge.SupportUtils;

public final class TextAppearance {
  public final int textStyle;
  public final int fontType;
  public final int fontId;
  public final boolean hasLetterSpacing;
  public final String fontFamilyName;
  public float textSize;
  public final ColorStateList textColor;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final float letterSpacing;
  public String fontVariationSettings;
  public Typeface font;
  public boolean fontResolved = false;
  public boolean fontResolveAttempted = false;

  public TextAppearance(Context context, int id) {
    TypedArray a = context.obtainStyledAttributes(id, TextStyleables.textAppearance);
    this.textSize = a.getDimension(0, 0);
    this.textColor = SupportUtils.getColorStateListOrTheme(context, a, 3);
    SupportUtils.getColorStateListOrTheme(context, a, 4);
    SupportUtils.getColorStateListOrTheme(context, a, 5);

    this.textStyle = a.getInt(2, Typeface.NORMAL);
    // The default of 1 maps to SANS_SERIF in resolveTypeface.
    this.fontType = a.getInt(1, 1);
    // Index 12 wins over 10 when present, and the chosen index feeds both fontId and
    // fontFamilyName.
    int fontFamilyKey = a.hasValue(12) ? 12 : 10;
    this.fontId = a.getResourceId(fontFamilyKey, 0);
    this.fontFamilyName = a.getString(fontFamilyKey);
    a.getBoolean(14, false);
    this.shadowColor = SupportUtils.getColorStateListOrTheme(context, a, 6);
    this.shadowDx = a.getFloat(7, 0);
    this.shadowDy = a.getFloat(8, 0);
    this.shadowRadius = a.getFloat(9, 0);
    // The first array is recycled before the second is obtained from the same style id.
    a.recycle();

    TypedArray longA = context.obtainStyledAttributes(id, ThemeStyleables.textAppearanceExtras);
    // Presence is recorded separately so that applyTypefaceToPaint overrides the paint's letter
    // spacing only when the style sets it, instead of forcing the default 0.
    this.hasLetterSpacing = longA.hasValue(0);
    this.letterSpacing = longA.getFloat(0, 0);
    // Read only on API 26 and above, with index 3 preferred over 1; on older versions the field
    // stays null.
    if (Build.VERSION.SDK_INT >= 26) {
      fontVariationSettings =
          longA.hasValue(3)
          ? longA.getString(3)
          : longA.getString(1);
    }

    longA.recycle();
  }

  /**
   * Fills font only while it is null: first from the family name with textStyle, then, if font is
   * still null, from fontType (1 sans serif, 2 serif, 3 monospace, anything else default) restyled
   * with textStyle.
   */
  public final void resolveTypeface() {
    if (this.font == null && this.fontFamilyName != null) {
      this.font = Typeface.create(this.fontFamilyName, this.textStyle);
    }

    if (this.font == null) {
      switch (this.fontType) {
        case 1:
          this.font = Typeface.SANS_SERIF;
          break;
        case 2:
          this.font = Typeface.SERIF;
          break;
        case 3:
          this.font = Typeface.MONOSPACE;
          break;
        default:
          this.font = Typeface.DEFAULT;
      }

      this.font = Typeface.create(this.font, this.textStyle);
    }
  }

  /**
   * Makes sure font holds something, then reports it. When there is no font resource or the font
   * is already resolved, the callback fires synchronously with isInflatedFont true. Otherwise
   * loading goes through FontResources.loadFont, wrapped in TextAppearanceFontCallback. Lookup
   * errors mark the font resolved and report 1 for a missing resource or -3 for anything else, so
   * later calls stop retrying.
   */
  public final void fetchFont(Context context, SupportUtils callback) {
    if (!loadCachedFont(context)) {
      this.resolveTypeface();
    }

    // With fontId 0 there is nothing to load, so the typeface from resolveTypeface becomes final.
    if (this.fontId == 0) {
      this.fontResolved = true;
    }

    if (this.fontResolved) {
      callback.onTypefaceAppliedWithStyle(this.font, true);
    } else {
      try {
        SupportUtils fontCallback = new TextAppearanceFontCallback(this, callback);
        ThreadLocal typedValueCache = FontResources.typedValueCache;
        if (context.isRestricted()) {
          // A restricted context skips loading and reports code -4 through the wrapper.
          fontCallback.reportFailure(-4);
        } else {
          FontResources.loadFont(
              context, this.fontId, new TypedValue(), 0, fontCallback, false, false);
        }
      } catch (android.content.res.Resources.NotFoundException e) {
        this.fontResolved = true;
        callback.onResultFailed(1);
      } catch (Exception e) {
        this.fontResolved = true;
        callback.onResultFailed(-3);
      }
    }
  }

  /**
   * Returns true when font is usable without waiting. It checks, in order: already resolved; no
   * resource (false); a synchronous loadFont call with a null callback; then, on the first miss
   * only, the font XML, for a font-family element whose family name builds a typeface.
   * fontResolveAttempted guards that parse, so repeated misses return false cheaply.
   */
  public final boolean loadCachedFont(Context context) {
    if (this.fontResolved) {
      return true;
    } else if (this.fontId == 0) {
      return false;
    } else {
      ThreadLocal typedValueCache = FontResources.typedValueCache;
      Typeface cachedFont =
          context.isRestricted()
              ? null
              : FontResources.loadFont(
                  context, this.fontId, new TypedValue(), 0, (SupportUtils) null, false, true);
      if (cachedFont != null) {
        this.font = cachedFont;
        this.fontResolved = true;
        return true;
      } else if (this.fontResolveAttempted) {
        return false;
      } else {
        this.fontResolveAttempted = true;
        Resources resources = context.getResources();
        String systemFontFamily = null;
        Typeface systemTypeface = null;
        int fontId = this.fontId;
        // Only resources of type font are parsed; an id of any other resource type skips straight
        // to returning false.
        if (fontId != 0 && resources.getResourceTypeName(fontId).equals("font")) {
          try {
            // Any throwable during parsing is swallowed, which leaves systemFontFamily null and
            // makes the method return false.
            XmlPullParser parser = resources.getXml(fontId);

            // Event types 1 and 2 are XmlPullParser END_DOCUMENT and START_TAG, so the loop stops
            // at the first font-family start tag or at the end of the document.
            while (parser.getEventType() != 1) {
              if (parser.getEventType() == 2 && parser.getName().equals("font-family")) {
                TypedArray a =
                    resources.obtainAttributes(
                        Xml.asAttributeSet(parser), FontStyleables.fontFamily);
                systemFontFamily = a.getString(6);
                a.recycle();
                break;
              }

              parser.next();
            }
          } catch (Throwable e) {}
        }

        if (systemFontFamily != null) {
          Typeface tempTypeface = Typeface.create(systemFontFamily, 0);
          // A result equal to Typeface.DEFAULT is treated as not found, so a fallback never gets
          // marked resolved.
          if (tempTypeface != Typeface.DEFAULT) {
            systemTypeface = Typeface.create(tempTypeface, this.textStyle);
          }
        }

        if (systemTypeface != null) {
          this.font = systemTypeface;
          this.fontResolved = true;
          return true;
        } else {
          return false;
        }
      }
    }
  }

  /**
   * Applies the font first, then picks the text and shadow colors for the paint's drawableState. A
   * missing color list gives black text or a transparent shadow.
   */
  public final void applyToPaint(
      Context context, TextPaint textPaint, SupportUtils appearanceCallback) {
    this.applyFont(context, textPaint, appearanceCallback);
    ColorStateList textColorList = this.textColor;
    int textColor =
        textColorList != null
            ? textColorList.getColorForState(textPaint.drawableState, textColorList.getDefaultColor())
            : Color.BLACK;
    textPaint.setColor(textColor);
    ColorStateList shadowColorList = this.shadowColor;
    int shadowColor =
        shadowColorList != null
            ? shadowColorList.getColorForState(textPaint.drawableState, shadowColorList.getDefaultColor())
            : Color.TRANSPARENT;
    textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
  }

  /**
   * Fast path: a usable font is applied directly and no callback fires. Otherwise the generic
   * typeface is applied at once so text can draw, and fetchFont later re-applies the real font to
   * the same paint through PaintFontCallback.
   */
  public final void applyFont(
      Context context, TextPaint textPaint, SupportUtils callback) {
    if (loadCachedFont(context) && this.fontResolved) {
      if (this.font != null) {
        this.applyTypefaceToPaint(context, textPaint, this.font);
        return;
      }
    }
    this.resolveTypeface();
    this.applyTypefaceToPaint(context, textPaint, this.font);
    this.fetchFont(context, new PaintFontCallback(this, context, textPaint, callback));
  }

  /**
   * Fakes any style the chosen typeface lacks: bits in textStyle missing from the typeface's style
   * become fake bold or a -0.25 skew. For example, BOLD_ITALIC (3) on a bold-only typeface (1)
   * gives fakeStyle 2, so only the skew is applied.
   */
  public final void applyTypefaceToPaint(Context context, TextPaint tp, Typeface typeface) {
    Typeface adjustedTypeface =
        com.bumptech.glide.d_2.X(context.getResources().getConfiguration(), typeface);
    // A non-null result replaces the typeface, and null keeps the original.
    if (adjustedTypeface != null) {
      typeface = adjustedTypeface;
    }

    tp.setTypeface(typeface);
    int fakeStyle = this.textStyle & ~typeface.getStyle();
    tp.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
    tp.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25F : 0.0F);
    tp.setTextSize(this.textSize);
    // Limited to API 26 and above, matching the constructor, which sets fontVariationSettings only
    // there.
    if (Build.VERSION.SDK_INT >= 26) {
      LocaleUtils.setFontVariationSettings(tp, this.fontVariationSettings);
    }

    if (this.hasLetterSpacing) {
      tp.setLetterSpacing(this.letterSpacing);
    }
  }
}
