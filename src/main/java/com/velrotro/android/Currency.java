/*
 * Holds one currency: its code, name and amount range, which are fixed once built, plus a selected
 * flag that can change. It maps four codes to a symbol and a drawable.
 */
package com.velrotro.android;

public final class Currency
{
	public final String code;						// ISO 4217 currency code (3-letters)
	public final String name;
	public final double minAmount;
	public final double maxAmount;
	
	public boolean selected;
	
//==========================================================================================
	public Currency(String code, String name, double min, double max)
	{
		// The code is trimmed so that the lookups below still match a code given with spaces
		// around it, such as " usd ".
		this.code = code.trim();
		this.name = name;
		minAmount = min;
		maxAmount = max;

		selected = false;
	}
	
	public String getSymbol()
	{
		// Matching ignores case. Any code other than these four gives an empty string, and
		// getFlagResId gives 0 for it.
		return (code.equalsIgnoreCase("USD")) ? "$" : ((code.equalsIgnoreCase("EUR")) ? "\u20AC"
			: ((code.equalsIgnoreCase("GBP")) ? "\u00A3" : ((code.equalsIgnoreCase("JPY")) ? "\u00A5" : "")));
	}

	public int getFlagResId()
	{
		return (code.equalsIgnoreCase("USD")) ? R.drawable.usf : ((code.equalsIgnoreCase("EUR")) ? R.drawable.euf
				: ((code.equalsIgnoreCase("GBP")) ? R.drawable.bpf : ((code.equalsIgnoreCase("JPY")) ? R.drawable.cnf : 0)));
	}
}
