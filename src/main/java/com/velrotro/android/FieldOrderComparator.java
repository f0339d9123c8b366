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
	public final int compare(final Object a, final Object b) {
		switch (mode) {
			case 0: {
				String stringA = ((AccountSummary2) a).sortKey;
				String stringB = ((AccountSummary2) b).sortKey;
				return stringB.compareTo(stringA);
			}
			default: {
				String stringA = ((Transaction) a).date;
				String stringB = ((Transaction) b).date;
				return stringB.compareTo(stringA);
			}
		}

	}
}
