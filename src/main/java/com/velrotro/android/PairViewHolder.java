/*
 * Bundles a label TextView and a value TextView in public fields, both null until assigned.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class PairViewHolder {

  /* constructors */
  public PairViewHolder() {
    labelText = null;
    valueText = null;
  }

  /* field definitions */
  public TextView labelText;
  public TextView valueText;

}
