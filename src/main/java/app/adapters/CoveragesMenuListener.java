/*
 * Opens the coverages screen for a saved quote chosen from a row's popup menu. The owner supplies
 * both the adapter and the row position. The quote's name and description go into the intent as
 * extras, together with type "2". Its coverage list is handed over through the static
 * SavedQuotesAdapter.selectedCoverages, which is written before startActivity.
 */
package app.adapters;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.velrotro.android.Insuarance.Activities.QuotesCoveragesActivity;
import com.velrotro.android.ItemClickListener2;

import com.velrotro.android.R;
import insurance.model.SavedQuoteItem;

/**
 * Popup-menu handler for a quote product row; the owner's target is cast to SavedQuotesAdapter,
 * so it must be that type.
 */
public final class CoveragesMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Both target and position are read only when a menu item is tapped. The owner's position must
     * still index the adapter's items at that moment.
     */
    public final ItemClickListener2 owner;

    public CoveragesMenuListener(ItemClickListener2 itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Any other menu id does nothing. Both paths return false, so the menu reports the click
        // as not consumed.
        if (menuItem.getItemId() == R.id.menu_view_coverages) {
            ItemClickListener2 itemClickListener = this.owner;
            Intent intent = new Intent(((SavedQuotesAdapter) itemClickListener.target).context, QuotesCoveragesActivity.class);
            intent.putExtra("productName", ((SavedQuoteItem) ((SavedQuotesAdapter) itemClickListener.target).items.get(itemClickListener.position)).name);
            intent.putExtra("productDescription", ((SavedQuoteItem) ((SavedQuotesAdapter) itemClickListener.target).items.get(itemClickListener.position)).description);
            intent.putExtra("type", "2");
            // This field is static and shared by every row, so the next view-coverages tap on any
            // saved quote overwrites it.
            SavedQuotesAdapter.selectedCoverages = ((SavedQuoteItem) ((SavedQuotesAdapter) itemClickListener.target).items.get(itemClickListener.position)).coverages;
            ((SavedQuoteItem) ((SavedQuotesAdapter) itemClickListener.target).items.get(itemClickListener.position)).coverages.size();
            ((SavedQuotesAdapter) itemClickListener.target).context.startActivity(intent);
            return false;
        }
        return false;
    }
}
