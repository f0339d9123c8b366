/*
 * Shared pattern whose first group captures a URL's query, stopping before '#'.
 */
package app.telemetry;

import text.ContentTypeHolder;

public abstract class QueryPatterns {
    public static final ContentTypeHolder QUERY_PATTERN = new ContentTypeHolder("^[^?#]+\\?([^#]+)");
}
