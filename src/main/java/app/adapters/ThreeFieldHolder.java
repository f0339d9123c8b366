/*
 * Holds the provider, duration and price views of a QuotesAdapter row.
 */
package app.adapters;

import android.widget.TextView;

public final class ThreeFieldHolder {
    public TextView descriptionView;
    public TextView nameView;
    public TextView priceView;
}
