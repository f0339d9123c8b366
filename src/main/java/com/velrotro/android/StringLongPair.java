package com.velrotro.android;

/**
 * Pairs a string key with a long timestamp; both fields are final.
 */
public final class StringLongPair {
  public final String key;
  public final long timestamp;

  public StringLongPair(String key, long timestamp) {
    this.key = key;
    this.timestamp = timestamp;
  }
}
