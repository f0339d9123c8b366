/*
 * Holds a kind number with its own copy of a list of items. Equality, hash and text use the items
 * only, so two groups with equal items but different kinds are equal.
 */
package model.pair;

import java.util.ArrayList;

public final class ItemGroup
{
	public final ArrayList items;
	public final int kind;

	public ItemGroup(int kind, ArrayList items)
	{
		// Later changes to the caller's list do not reach this group.
		this.items = new ArrayList(items);
		this.kind = kind;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (!(o instanceof ItemGroup))
			return false;

		ItemGroup other = (ItemGroup) o;
		return this.items.equals(other.items);
	}

	@Override
	public final int hashCode()
	{
		return items.hashCode();
	}

	@Override
	public final String toString()
	{
		return "{ " + this.items + " }";
	}
}
