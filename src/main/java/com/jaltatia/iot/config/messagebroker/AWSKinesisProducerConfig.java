/*
 * Holds the settings for a stream producer, bound by the Simple XML serializer from the named
 * child elements and exposed through getters and setters. Region, AggregationEnabled, LogLevel,
 * MaxBufferTime, MaxConnections, RequestTimeout and StreamName are required, so loading fails when
 * any is missing. Port, VerifyCertificate and CustomEndpoint are optional and stay null when
 * absent. All numbers and flags are boxed, and nothing here range-checks or converts them.
 */
package com.jaltatia.iot.config.messagebroker;

import org.simpleframework.xml.Element;

public class AWSKinesisProducerConfig {
    @Element(required = true, name = "Region")
    private String region;

    /**
     * Optional; null means no port was configured, so the reader picks the fallback.
     */
    @Element(required = false, name = "Port")
    private Integer port;

    /**
     * A Boolean with three states: true, false, or null when the element is left out.
     */
    @Element(required = false, name = "VerifyCertificate")
    private Boolean verifyCertificate;

    @Element(required = true, name = "AggregationEnabled")
    private Boolean aggregationEnabled;

    /**
     * Optional and null when absent; kept separate from Region, which is always present after a
     * successful load.
     */
    @Element(required = false, name = "CustomEndpoint")
    private String customEndpoint;

    /**
     * Stored as free text; no level name is checked here.
     */
    @Element(required = true, name = "LogLevel")
    private String logLevel;

    /**
     * Required, but held as Integer so a setter can still store null.
     */
    @Element(required = true, name = "MaxBufferTime")
    private Integer maxBufferTime;

    @Element(required = true, name = "MaxConnections")
    private Integer maxConnections;

    @Element(required = true, name = "RequestTimeout")
    private Integer requestTimeout;

    @Element(required = true, name = "StreamName")
    private String streamName;

    public Boolean getAggregationEnabled() {
        return aggregationEnabled;
    }

    public String getCustomEndpoint() {
        return customEndpoint;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public Integer getMaxBufferTime() {
        return maxBufferTime;
    }

    public Integer getMaxConnections() {
        return maxConnections;
    }

    public Integer getPort() {
        return port;
    }

    public String getRegion() {
        return region;
    }

    public Integer getRequestTimeout() {
        return requestTimeout;
    }

    public String getStreamName() {
        return streamName;
    }

    public Boolean getVerifyCertificate() {
        return verifyCertificate;
    }

    public void setAggregationEnabled(Boolean aggregationEnabled) {
        this.aggregationEnabled = aggregationEnabled;
    }

    public void setCustomEndpoint(String customEndpoint) {
        this.customEndpoint = customEndpoint;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setMaxBufferTime(Integer maxBufferTime) {
        this.maxBufferTime = maxBufferTime;
    }

    public void setMaxConnections(Integer maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRequestTimeout(Integer requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setVerifyCertificate(Boolean verifyCertificate) {
        this.verifyCertificate = verifyCertificate;
    }
}
