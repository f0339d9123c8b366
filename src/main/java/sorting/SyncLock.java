package sorting;

import com.velrotro.android.SavedAccountRecord;

import java.util.Comparator;

/**
 * The order of a home screen list; kind picks the list. Kinds 13 (HomeFragment.accountComparator)
 * and 14 (OtherCountryHomeFragment.transactionComparator) order the account cards by the day of the month they
 * fall due, earliest first, so the home screens show the next two.
 */
public final class SyncLock implements Comparator<Object> {
    public final int kind;

    public SyncLock(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // Kind 11 (TransactionsChartFragment.dateComparator) orders a category's transactions
        // (DealItem, date in phone) newest first.
        if (kind == 11) {
            return Long.signum(com.google.android.gms.internal.measurement.AppUtils.daysBetween(
                    ((com.velrotro.android.DealItem) first).phone, ((com.velrotro.android.DealItem) second).phone));
        }
        return Integer.compare(((SavedAccountRecord) first).kind, ((SavedAccountRecord) second).kind);
    }
}
