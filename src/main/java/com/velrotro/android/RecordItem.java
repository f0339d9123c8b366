/*
 * Pairs a fixed code and label with a mutable value, starting at zero, and a note.
 */
package com.velrotro.android;

public final class RecordItem {
	public final String label;
	public long value;
	public final int code;
	public String note = "";
	public RecordItem(int code, String label) {
		this.label = label;
		this.value = 0;
		this.code = code;
	}
}
