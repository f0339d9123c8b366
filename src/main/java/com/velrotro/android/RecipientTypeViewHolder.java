/*
 * Caches one row's title TextView as a plain view holder.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class RecipientTypeViewHolder {

    public TextView title;
}
