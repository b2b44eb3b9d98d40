/*
 * Holds the settings for a stream consumer, filled in by the Simple XML serializer from the child
 * elements named in each @Element annotation and read back through plain getters. Region,
 * StreamName, AppName, InitialStreamPosition and IdleTimeBetweenReadsInMillis are marked required,
 * so deserialization fails when any of them is missing. The optional fields stay null when their
 * element is absent. Handlers and Filters share the MessageHandlerListConfig type. No value is
 * checked or defaulted here, and the setters overwrite fields without validation.
 */
package com.jaltatia.iot.config.messagebroker;

import org.simpleframework.xml.Element;

public class AWSKinesisConsumerConfig {
    @Element(required = true, name = "Region")
    private String region;

    /**
     * Optional; null when the element is absent, so readers must test for it before use.
     */
    @Element(required = false, name = "Endpoint")
    private String endpoint;

    @Element(required = true, name = "StreamName")
    private String streamName;

    @Element(required = true, name = "AppName")
    private String appName;

    /**
     * Boxed Integer, so a missing element gives null rather than 0, and callers that unbox it need
     * their own default.
     */
    @Element(required = false, name = "HandlerExecutorQueueSize")
    private Integer handlerExecutorQueueSize;

    @Element(required = false, name = "HandlerExecutorThreadNumber")
    private Integer handlerExecutorThreadNumber;

    /**
     * Handlers and Filters have the same type, so both are written as inline Handler entries under
     * their own wrapper element.
     */
    @Element(required = false, name = "Handlers")
    private MessageHandlerListConfig handlers;

    @Element(required = false, name = "Filters")
    private MessageHandlerListConfig filters;

    /**
     * Kept as raw text; nothing in this class parses or checks it against allowed positions.
     */
    @Element(required = true, name = "InitialStreamPosition")
    private String initialStreamPosition;

    /**
     * Required Long, so a document without it fails to load, but a later
     * setIdleTimeBetweenReadsInMillis(null) can still leave it null.
     */
    @Element(required = true, name = "IdleTimeBetweenReadsInMillis")
    private Long idleTimeBetweenReadsInMillis;

    public String getAppName() {
        return appName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public MessageHandlerListConfig getFilters() {
        return filters;
    }

    public Integer getHandlerExecutorQueueSize() {
        return handlerExecutorQueueSize;
    }

    public Integer getHandlerExecutorThreadNumber() {
        return handlerExecutorThreadNumber;
    }

    public MessageHandlerListConfig getHandlers() {
        return handlers;
    }

    /**
     * Returns the boxed value as stored; unboxing it to long throws a NullPointerException if a
     * setter put null here.
     */
    public Long getIdleTimeBetweenReadsInMillis() {
        return idleTimeBetweenReadsInMillis;
    }

    public String getInitialStreamPosition() {
        return initialStreamPosition;
    }

    public String getRegion() {
        return region;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setFilters(MessageHandlerListConfig filters) {
        this.filters = filters;
    }

    public void setHandlerExecutorQueueSize(Integer handlerExecutorQueueSize) {
        this.handlerExecutorQueueSize = handlerExecutorQueueSize;
    }

    public void setHandlerExecutorThreadNumber(Integer handlerExecutorThreadNumber) {
        this.handlerExecutorThreadNumber = handlerExecutorThreadNumber;
    }

    public void setHandlers(MessageHandlerListConfig handlers) {
        this.handlers = handlers;
    }

    public void setIdleTimeBetweenReadsInMillis(Long idleTimeBetweenReadsInMillis) {
        this.idleTimeBetweenReadsInMillis = idleTimeBetweenReadsInMillis;
    }

    public void setInitialStreamPosition(String initialStreamPosition) {
        this.initialStreamPosition = initialStreamPosition;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
