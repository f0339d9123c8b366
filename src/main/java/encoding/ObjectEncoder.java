/*
 * Writes a value into an encoding context and may throw IOException.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoder {
  void encode(Object value, Object context) throws IOException;
}
