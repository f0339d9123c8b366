package sorting;

import app.items.BranchItem;
import app.items.CountryItem;
import app.items.MerchantCategoryItem;
import app.items.RegionItem;
import app.models.StatementItem;
import insurance.model.CarMake;
import insurance.model.CarModel;

import java.util.Comparator;

/**
 * Alphabetical order, ignoring case, for the lists of several pickers; mode names the list (and so
 * the item class): 2 card branches, 3 card countries, 4 merchant categories, 5 card regions,
 * 8 vehicle makes, 9 vehicle models. Mode 6 orders a card statement by date, newest first. owner is
 * the screen that sorts.
 */
public final class ItemNameComparator implements Comparator {
    public final int mode;
    public final Object owner;

    public ItemNameComparator(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 2:
                return ((BranchItem) first).name.compareToIgnoreCase(((BranchItem) second).name);
            case 3:
                return ((CountryItem) first).name.compareToIgnoreCase(((CountryItem) second).name);
            case 4:
                return ((MerchantCategoryItem) first).name.compareToIgnoreCase(((MerchantCategoryItem) second).name);
            case 5:
                return ((RegionItem) first).name.compareToIgnoreCase(((RegionItem) second).name);
            case 6:
                return String.valueOf(((StatementItem) second).date).compareTo(String.valueOf(((StatementItem) first).date));
            case 8:
                return ((CarMake) first).carMakeName.compareToIgnoreCase(((CarMake) second).carMakeName);
            case 9:
                return ((CarModel) first).carModelName.compareToIgnoreCase(((CarModel) second).carModelName);
            default:
                throw new IllegalArgumentException("No item order for mode " + this.mode);
        }
    }
}
