package com.jw.android.spl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds the feed address; the address is only opened when a parser reads it.
 */
public abstract class BaseFeedParser implements FeedParser {

    private final String feedUrl;

    protected BaseFeedParser(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * Each call opens a new connection to the feed address. The caller owns the returned stream
     * and must close it.
     */
    protected InputStream getInputStream() throws IOException {
        return new URL(feedUrl).openStream();
    }
}
