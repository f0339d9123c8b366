/*
 * Plain holder for a single title text view, with no behavior.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class TitleHolder
{

    public TextView title;
}
