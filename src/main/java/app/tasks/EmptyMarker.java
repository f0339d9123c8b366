/*
 * Declares EmptyMarker, an interface with no members that types can implement as a marker.
 */
package app.tasks;

public interface EmptyMarker {
}
