/*
 * Holds two label views and nothing else; both start null.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class LabelPairHolder {
	public TextView firstLabel;
	public TextView secondLabel;
}
