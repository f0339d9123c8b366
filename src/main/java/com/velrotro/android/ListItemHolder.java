/*
 * Bundles one ImageView, four TextViews and a LinearLayout in public fields. The constructor sets
 * each of them to null, so every field stays empty until a caller assigns it.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemHolder {

  /* field definitions */

  public ImageView icon;
  public TextView titleText;
  public TextView subtitleText;
  public TextView amountText;
  public TextView detailText;
  public LinearLayout container;

  public ListItemHolder() {
    titleText = null;
    subtitleText = null;
    detailText = null;
    amountText = null;
    icon = null;
    container = null;

  }
}
