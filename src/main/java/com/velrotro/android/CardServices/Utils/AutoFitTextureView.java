/*
 * A TextureView that always fills the size its parent offers. It takes the size part of each
 * measure spec and ignores the spec's mode.
 */
package com.velrotro.android.CardServices.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
  public AutoFitTextureView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: an AT_MOST spec carrying 1080 measures 1080, not a smaller content size.
    setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
  }
}
