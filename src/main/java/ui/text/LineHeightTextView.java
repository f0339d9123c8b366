package ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.ThemeAttributes;

import dashboard.DashboardItem;

import overlay.ThemeOverlay;

import styles.Styleables;

/**
 *
 *         <p>A TextView that applies a line height when the theme enables it. The line height is
 *         taken from the view's own attributes; if none is set there, it is taken from the
 *         view's text appearance.</p>
 *
 */

public final class LineHeightTextView extends AppCompatTextView {

  public LineHeightTextView(Context context, AttributeSet attrs) {
    // The context is wrapped with the theme overlay before the superclass reads it, so
    // getContext() then returns the wrapped context.
    super(ThemeOverlay.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs,
        android.R.attr.textViewStyle);
    Context context2 = getContext();
    // 2130970003: theme flag that turns line height handling on
    if (ThemeAttributes.resolveBoolean(context2, 2130970003, true)) {
      Resources.Theme theme = context2.getTheme();
      TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attrs, Styleables.textView,
          android.R.attr.textViewStyle, 0);
      // The loop stops at the first non-negative dimension, so index 1 wins over index 2 when both
      // are set.
      int p = -1;
      int[] iArr = {1, 2};
      int i = 0;
      while (true) {
        if (i >= 2 || p >= 0) {
          break;
        }
        p = DashboardItem.readDimension(context2, obtainStyledAttributes, iArr[i], -1);
        i++;
      }
      obtainStyledAttributes.recycle();
      // The text appearance is read only when the view's own attributes gave no line height.
      if (p == -1) {
        TypedArray obtainStyledAttributes2 = theme.obtainStyledAttributes(attrs, Styleables.textView,
            android.R.attr.textViewStyle, 0);
        // A result of -1 means no text appearance was set, and then no line height is applied.
        int resourceId = obtainStyledAttributes2.getResourceId(0, -1);
        obtainStyledAttributes2.recycle();
        if (resourceId != -1) {
          TypedArray obtainStyledAttributes3 = theme.obtainStyledAttributes(resourceId,
              Styleables.textAppearance);
          Context context3 = getContext();
          int p2 = -1;
          int[] appearanceIndices = {2, 4};
          for (int i3 = 0; i3 < 2 && p2 < 0; i3++) {
            p2 = DashboardItem.readDimension(context3, obtainStyledAttributes3, appearanceIndices[i3], -1);
          }
          obtainStyledAttributes3.recycle();
          // Negative values mean not set; zero is still applied.
          if (p2 >= 0) {
            setLineHeight(p2);
          }
        }
      }
    }
  }

  @Override
  public final void setTextAppearance(Context context, int i) {
    super.setTextAppearance(context, i);
    // Setting a text appearance reapplies its line height, overriding one set earlier.
    if (ThemeAttributes.resolveBoolean(context, 2130970003, true)) {
      TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i,
          Styleables.textAppearance);
      Context context2 = getContext();
      int p = -1;
      int[] iArr = {2, 4};
      int i2 = 0;
      while (i2 < 2 && p < 0) {
        p = DashboardItem.readDimension(context2, obtainStyledAttributes, iArr[i2], -1);
        i2++;
      }
      obtainStyledAttributes.recycle();
      if (p >= 0) {
        setLineHeight(p);
      }
    }
  }
}
