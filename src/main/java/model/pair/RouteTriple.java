/*
 * Pairs two stations with a stop in final fields. Equality compares all three null-safely and the
 * hash combines theirs, so it can serve as a hash key.
 */
package model.pair;

import java.util.Objects;

import model.Station;
import model.Stop;

public final class RouteTriple
{
	public final Station left;
	public final Station right;
	public final Stop index;

	public RouteTriple(Station left, Station right, Stop index)
	{
		this.left = left;
		this.right = right;
		this.index = index;
	}

	@Override
	public final int hashCode()
	{
		// XOR ignores order, so swapping left and right gives the same hash, though such triples
		// compare unequal unless both stations are equal.
		return Objects.hashCode(left) ^ Objects.hashCode(right)
				^ Objects.hashCode(index);
	}

	@Override
	public final boolean equals(Object o)
	{
		if (!(o instanceof RouteTriple))
			return false;

		RouteTriple other = (RouteTriple) o;
		return Objects.equals(this.left, other.left)
				&& Objects.equals(this.right, other.right)
				&& Objects.equals(this.index, other.index);
	}

	@Override
	public final String toString()
	{
		// A null index prints as "null"; otherwise its value field is shown.
		return "[ " + left + " , " + right + " : "
				+ (index == null ? "null" : index.value) + " ]";
	}
}
