/*
 * Groups the connection settings for three kinds of stream under the StreamConnectConfig element,
 * which AppConfig holds as an optional child. A caller goes from AppConfig to this object and then
 * to one stream config, checking for null at each step before reading a flag.
 */
package com.jaltatia.skylight.common.configure.stream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the per-stream configs under LiveStreamConfig, SolmeRioStreamConfig and VODStreamConfig.
 * Each is optional, so every getter may return null and must be checked before reading flags.
 */
@Root
public class StreamConnectConfig {
    /**
     * Field names differ from the XML names: LiveStreamConfig fills liveLiveStreamConfig,
     * SolmeRioStreamConfig fills solmeRioLiveStreamConfig and VODStreamConfig fills
     * vodLiveStreamConfig, so lookups must go through these getters.
     */
    @Element(name = "LiveStreamConfig", required = false)
    private LiveStreamConfig liveLiveStreamConfig;

    @Element(name = "SolmeRioStreamConfig", required = false)
    private SolmeRioStreamConfig solmeRioLiveStreamConfig;

    @Element(name = "VODStreamConfig", required = false)
    private VODStreamConfig vodLiveStreamConfig;

    public SolmeRioStreamConfig getSolmeRioLiveStreamConfig() {
        return this.solmeRioLiveStreamConfig;
    }

    public LiveStreamConfig getLiveLiveStreamConfig() {
        return this.liveLiveStreamConfig;
    }

    public VODStreamConfig getVodLiveStreamConfig() {
        return this.vodLiveStreamConfig;
    }

    public void setSolmeRioLiveStreamConfig(SolmeRioStreamConfig solmeRioLiveStreamConfig) {
        this.solmeRioLiveStreamConfig = solmeRioLiveStreamConfig;
    }

    public void setLiveLiveStreamConfig(LiveStreamConfig liveLiveStreamConfig) {
        this.liveLiveStreamConfig = liveLiveStreamConfig;
    }

    public void setVodLiveStreamConfig(VODStreamConfig vodLiveStreamConfig) {
        this.vodLiveStreamConfig = vodLiveStreamConfig;
    }
}
