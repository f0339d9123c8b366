/*
 * Public view references for one detail item, grouped as a header, a first row with left and right
 * labels, and two more rows; it has no behavior.
 */
package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DetailViewHolder {
	public RelativeLayout headerLayout;
	public TextView subtitleLabel;
	public TextView titleLabel;
	public TextView footerLabel;
	public TextView statusLabel;

	public LinearLayout firstRow;
	public TextView leftLabel;
	public TextView rightLabel;

	public LinearLayout leftRow;
	public TextView valueLabel;
	public TextView noteLabel;

	public LinearLayout rightRow;
}
