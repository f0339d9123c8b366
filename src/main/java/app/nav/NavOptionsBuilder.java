/*
 * Empty abstract type that nav options callbacks receive as their receiver.
 */
package app.nav;

public abstract class NavOptionsBuilder {}
