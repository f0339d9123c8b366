package com.velrotro.android;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * What a social feed post's text links (EventFeedAdapter.highlightMatches, SocialLinkSpan):
 * handlePattern the @handles and hashtagPattern the #hashtags, both opened on twitter.com,
 * webUrlPattern the web addresses, opened as they are.
 */
public final class FeedPatterns {
    public static final Pattern handlePattern = Pattern.compile("@\\w+");
    public static final Pattern hashtagPattern = Pattern.compile("#\\w+");
    public static final Pattern webUrlPattern = Patterns.WEB_URL;
}
