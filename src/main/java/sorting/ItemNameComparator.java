package sorting;

import app.items.BranchItem;
import app.items.CountryItem;
import app.items.MerchantCategoryItem;
import app.items.RegionItem;
import app.models.StatementItem;
import insurance.model.CarMake;
import insurance.model.CarModel;
import com.velrotro.android.SavedAccountRecord;

import java.util.Comparator;

/**
 * Alphabetical order, ignoring case, for the lists of several pickers; mode names the list (and so
 * the item class): 2 card branches, 3 card countries, 4 merchant categories, 5 card regions,
 * 8 vehicle makes, 9 vehicle models, 14 saved schools. Modes 6 and 7 order a card or goal statement by date, newest first. owner is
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
            case 7:
                // A goal account's statement (GoalStatementFragment), newest first.
                return String.valueOf(((app.ledger.LedgerEntry) second).date).compareTo(String.valueOf(((app.ledger.LedgerEntry) first).date));
            case 14:
                // The Lipa Karo saved schools, by the school name their row shows.
                return ((SavedAccountRecord) first).status.accountNumber.compareToIgnoreCase(((SavedAccountRecord) second).status.accountNumber);
            case 11:
                // The PAPSS bank picker (BanksActivity).
                return ((models.BankItem) first).name.compareToIgnoreCase(((models.BankItem) second).name);
            case 12:
                // The PAPSS country picker (CountriesActivity).
                return ((models.CountryItem) first).name.compareToIgnoreCase(((models.CountryItem) second).name);
            case 8:
                return ((CarMake) first).carMakeName.compareToIgnoreCase(((CarMake) second).carMakeName);
            case 9:
                return ((CarModel) first).carModelName.compareToIgnoreCase(((CarModel) second).carModelName);
            default:
                throw new IllegalArgumentException("No item order for mode " + this.mode);
        }
    }
}
