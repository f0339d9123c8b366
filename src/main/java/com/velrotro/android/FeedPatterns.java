package com.velrotro.android;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * What a social feed post's text links (EventFeedAdapter.highlightMatches, SocialLinkSpan): first
 * the @handles and second the #hashtags, both opened on twitter.com, third the web addresses,
 * opened as they are.
 */
public final class FeedPatterns {
    public static final Pattern first = Pattern.compile("@\\w+");
    public static final Pattern second = Pattern.compile("#\\w+");
    public static final Pattern third = Patterns.WEB_URL;
}
