package com.velrotro.android;

import java.util.Comparator;

/**
 * Sorts in descending order of the sort key; the mode selects the element type.
 */
public final class FieldOrderComparator implements Comparator {
	public final int mode;

	public FieldOrderComparator(int type) {
		this.mode = type;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		switch (mode) {
			case 0: {
				String stringA = ((StatementMonthSummary) o1).sortKey;
				String stringB = ((StatementMonthSummary) o2).sortKey;
				return stringB.compareTo(stringA);
			}
			default: {
				String stringA = ((Transaction) o1).date;
				String stringB = ((Transaction) o2).date;
				return stringB.compareTo(stringA);
			}
		}

	}
}
