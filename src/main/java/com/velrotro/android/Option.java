/*
 * Mutable name and value pair with a checked flag.
 */
package com.velrotro.android;

public final class Option {
	public String name;
	public String value;
	public boolean checked;
}
