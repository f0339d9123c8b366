package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row so they are looked up only once.
 */
public final class CurrencyRowViewHolder
{
  public TextView subtitleText;
  public TextView titleText;
  public ImageView icon;
  public CheckBox checkBox;
  /** The currency row of HomeCardsAdapter: the country's flag, the currency's code and its name. */
  public ImageView flagImage;
  public TextView codeText;
  public TextView nameText;
}
