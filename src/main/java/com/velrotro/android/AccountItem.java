/*
 * Value record for an account entry whose equality and hash use only code, so two items with the
 * same code match in sets and maps whatever their other fields hold. label, description and amount
 * stay writable after construction.
 */
package com.velrotro.android;

import java.util.ArrayList;

public final class AccountItem {
	public final String code;
	public final String name;
	public final ArrayList subItems;
	public final String category;
	public final long accountId;
	public String label;
	public String description;
	public String amount;

	public AccountItem(long accountId, String code, String name, String category, String description, String amount) {
		this.subItems = new ArrayList();
		this.code = code;
		this.name = name;
		this.category = category;
		this.description = description;
		this.amount = amount;
		this.accountId = accountId;
	}

	/**
	 * Grouped form: stores the given subItems list reference, sets category to "" and accountId to
	 * 1, and leaves description and amount null.
	 */
	public AccountItem(String code, String label, ArrayList subItems, String name) {
		new ArrayList();
		this.code = code;
		this.label = label;
		this.subItems = subItems;
		this.name = name;
		this.category = "";
		this.accountId = 1L;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (o == null) {
			return false;
		}
		
		Class c = o.getClass();
		Class cls = AccountItem.class;
		
		if (cls != c) {
			return false;
		}
		
		String otherCode = ((AccountItem) o).code;
		String ownCode = this.code;
		
		if (ownCode == null) {
			if (otherCode != null) {
				return false;
			}
		} else if (!ownCode.equals(otherCode)) {
			return false;
		}
		
		return true;
	}

	@Override
	public final int hashCode() {
		// A null code hashes like "", so code "A" gives 31 + 65 = 96.
		int hashCode = 31;
		String code = this.code;
		
		if (code == null) {
			code = "";
		}
		
		return hashCode + code.hashCode();
	}
}
