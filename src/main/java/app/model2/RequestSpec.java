package app.model2;

import java.util.ArrayList;

/**
 * One receiver field the Western Union fee quote asks for (BackgroundTask, WU_FEE_INQRY): its
 * label (url), its field name (method), whether it is required (enabled), its input type
 * (mimeType: inputText, DIGIT, ALPHANUM, UPRSTRING or dropdown), the dropdown values (headers,
 * NameValuePair) and the value the user entered (description).
 */
public final class RequestSpec {
    public final String url;
    public final String method;
    public final boolean enabled;
    public final String mimeType;
    public final ArrayList headers;
    public String description = "";

    public RequestSpec(String url, String method, boolean enabled, String mimeType, ArrayList headers) {
        this.url = url;
        this.method = method;
        this.enabled = enabled;
        this.mimeType = mimeType;
        this.headers = headers;
    }
}
