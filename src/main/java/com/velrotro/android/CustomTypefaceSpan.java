/*
 * A text span that draws and measures text with a given Typeface, faking bold or italic when the
 * paint's previous typeface had a style the new one lacks.
 */
package com.velrotro.android;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        // Both update methods set the typeface field directly, so this typeface, not the family
        // name passed here, styles the text.
        super("");
        this.typeface = typeface;
    }

    public static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        // Styles the previous typeface had but the new one lacks are faked (1 = bold, 2 = italic)
        int missingStyle = (oldTypeface == null ? 0 : oldTypeface.getStyle()) & ~typeface.getStyle();
        if ((missingStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missingStyle & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        // Applying the same changes while measuring keeps the measured width in step with the
        // drawn text.
        applyTypeface(paint, typeface);
    }
}
