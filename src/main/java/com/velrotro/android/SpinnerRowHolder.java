package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds the views of one spinner row (MultiModeListAdapter): the title and the info line that
 * only the first drop-down row shows.
 */
public final class SpinnerRowHolder {
    public TextView title;
    public TextView info;
}
