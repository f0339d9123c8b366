package com.velrotro.android;

/**
 * One push alert as the alerts list keeps it (PS_ALERT_EVENTS_JSON, written and read with Gson):
 * its type (MSG_ALERT, IMG_ALERT, BANNER_ALERT, BANNER_IMG_ALERT or ALERT), title, message, link,
 * image URL, the time it was stored ("yyyy-MM-dd HH:mm:ss") and the payment action it carries
 * ("reference,mode[,button label]", may be empty). Two alerts are the same alert when everything
 * but the time they were stored matches, so a repeated push is kept once.
 */
public final class AlertEvent {
    public final String type;
    public final String title;
    public final String message;
    public final String url;
    public final String imageUrl;
    public final String timestamp;
    public final String detail;

    public AlertEvent(String type, String title, String message, String url, String imageUrl, String timestamp, String detail) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.url = url;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.detail = detail;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AlertEvent)) {
            return false;
        }
        AlertEvent event = (AlertEvent) other;
        return java.util.Objects.equals(type, event.type) && java.util.Objects.equals(title, event.title)
                && java.util.Objects.equals(message, event.message) && java.util.Objects.equals(url, event.url)
                && java.util.Objects.equals(imageUrl, event.imageUrl) && java.util.Objects.equals(detail, event.detail);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, title, message, url, imageUrl, detail);
    }
}
