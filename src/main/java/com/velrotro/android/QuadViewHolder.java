/*
 * Bundles four TextViews in public fields named by position; the constructor leaves each null
 * until a caller assigns it.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class QuadViewHolder {

  /* field definitions */

  public TextView firstText;
  public TextView secondText;
  public TextView thirdText;
  public TextView fourthText;

  /* constructors */
  public QuadViewHolder() {
    firstText = null;
    secondText = null;
    thirdText = null;
    fourthText = null;
  }
}
