/*
 * XML model for the app-level configuration, bound by the Simple XML framework to a root element
 * in the app-config namespace. Each child element maps to one nested config object and is
 * optional, so any getter returns null when its element is absent, and callers must check it
 * before reading. The getters and setters only store and return references. The privacy and FAQ
 * sections have no setters here, so only deserialization fills them.
 */
package com.jaltatia.skylight.common.configure.app;

import com.jaltatia.skylight.common.configure.stream.StreamConnectConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Namespace(reference = "http://iot.jaltatia.com/1.0/app-config")
public class AppConfig {
    @Element(name = "StreamConnectConfig", required = false)
    private StreamConnectConfig streamConnectConfig;

    @Element(name = "FeedBackUrlConfig", required = false)
    private FeedBackUrlConfig feedBackUrlConfig;

    @Element(name = "PrivacyUrlConfig", required = false)
    private PrivacyUrlConfig privacyUrlConfig;

    /**
     * The XML element is named FaqConfig, while the field type is FaqUrlConfig, so the XML name
     * must stay as written.
     */
    @Element(name = "FaqConfig", required = false)
    private FaqUrlConfig faqUrlConfig;

    @Element(name = "DebugConfig", required = false)
    private DebugConfig debugConfig;

    @Element(name = "StatisticUrlConfig", required = false)
    private StatisticUrlConfig statisticUrlConfig;

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public FaqUrlConfig getFaqUrlConfig() {
        return faqUrlConfig;
    }

    public FeedBackUrlConfig getFeedBackUrlConfig() {
        return feedBackUrlConfig;
    }

    public PrivacyUrlConfig getPrivacyUrlConfig() {
        return privacyUrlConfig;
    }

    public StatisticUrlConfig getStatisticUrlConfig() {
        return statisticUrlConfig;
    }

    public StreamConnectConfig getStreamConnectConfig() {
        return streamConnectConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    public void setFeedBackUrlConfig(FeedBackUrlConfig feedBackUrlConfig) {
        this.feedBackUrlConfig = feedBackUrlConfig;
    }

    public void setStatisticUrlConfig(StatisticUrlConfig statisticUrlConfig) {
        this.statisticUrlConfig = statisticUrlConfig;
    }

    public void setStreamConnectConfig(StreamConnectConfig streamConnectConfig) {
        this.streamConnectConfig = streamConnectConfig;
    }
}
