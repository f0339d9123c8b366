/*
 * Contract for building an Object from an android.util.JsonReader, with stream failures passed up
 * as IOException.
 */
package app.json;

import android.util.JsonReader;

import java.io.IOException;

public interface JsonValueReader {
  public abstract Object read(JsonReader reader) throws IOException;
}
