package app.adapters;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.velrotro.android.Insuarance.Activities.QuotesCoveragesActivity;
import com.velrotro.android.ItemClickListener;

import models.QuoteProductItem;

/**
 * Popup-menu handler for a quote product row; the owner's target is cast to QuoteProductsAdapter,
 * so it must be that type.
 */
public final class CoveragesMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ItemClickListener owner;

    public CoveragesMenuListener(ItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Only this menu item opens coverages. The listener returns false either way, so the click
        // is reported as not consumed.
        if (menuItem.getItemId() == 2131362894) {
            ItemClickListener itemClickListener = this.owner;
            Intent intent = new Intent(((QuoteProductsAdapter) itemClickListener.target).context, QuotesCoveragesActivity.class);
            intent.putExtra("productName", ((QuoteProductItem) ((QuoteProductsAdapter) itemClickListener.target).products.get(itemClickListener.position)).name);
            intent.putExtra("productDescription", ((QuoteProductItem) ((QuoteProductsAdapter) itemClickListener.target).products.get(itemClickListener.position)).description);
            // Type "2" tells the coverages screen it was opened from a quote product.
            intent.putExtra("type", "2");
            // Coverages are passed through a static field, not the intent.
            QuoteProductsAdapter.selectedCoverages = ((QuoteProductItem) ((QuoteProductsAdapter) itemClickListener.target).products.get(itemClickListener.position)).coverages;
            ((QuoteProductItem) ((QuoteProductsAdapter) itemClickListener.target).products.get(itemClickListener.position)).coverages.size();
            ((QuoteProductsAdapter) itemClickListener.target).context.startActivity(intent);
            return false;
        }
        return false;
    }
}
