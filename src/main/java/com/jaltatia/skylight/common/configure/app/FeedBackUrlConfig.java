/*
 * Holds the feedback URL from the FeedBackUrlConfig element; it is null when FeedBackUrl is
 * absent.
 */
package com.jaltatia.skylight.common.configure.app;

import org.simpleframework.xml.Element;

public class FeedBackUrlConfig {
    @Element(name = "FeedBackUrl", required = false)
    String FeedBackUrl;

    public String getFeedBackUrl() {
        return this.FeedBackUrl;
    }

    public void setFeedBackUrl(String feedBackUrl) {
        this.FeedBackUrl = feedBackUrl;
    }
}
