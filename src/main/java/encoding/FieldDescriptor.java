/*
 * Pairs a field name with a properties map, and both take part in equality and hashing, so
 * descriptors with equal names and equal maps are interchangeable as keys.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
  public final String name;
  public final Map properties;

  public FieldDescriptor(Map properties, String name) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Uses an empty map, so the result equals any descriptor with the same name whose map is also
   * empty.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(Collections.emptyMap(), name);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof FieldDescriptor)) {
      return false;
    } else {
      FieldDescriptor that = (FieldDescriptor) other;
      return this.name.equals(that.name) && this.properties.equals(that.properties);
    }
  }

  @Override
  public final int hashCode() {
    return this.name.hashCode() * 31 + this.properties.hashCode();
  }

  @Override
  public final String toString() {
    // Prints only the map's values, not its keys.
    return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
  }
}
