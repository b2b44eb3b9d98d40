/*
 * Acts as the root of the broker configuration document. It gathers a provider name with one
 * producer and one consumer section. Each child is optional, so any of them can be null after
 * loading, and callers must null-check the sections before reading them.
 */
package com.jaltatia.iot.config.messagebroker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MessageBrokerConfig {
    /**
     * Stored as text only; this class never compares it with the sections below.
     */
    @Element(required = false, name = "MessageBrokerProvider")
    private String messageBrokerProvider;

    @Element(required = false, name = "StreamProducer")
    private AWSKinesisProducerConfig streamProducer;

    @Element(required = false, name = "StreamConsumer")
    private AWSKinesisConsumerConfig streamConsumer;

    public String getMessageBrokerProvider() {
        return messageBrokerProvider;
    }

    public AWSKinesisConsumerConfig getStreamConsumer() {
        return streamConsumer;
    }

    public AWSKinesisProducerConfig getStreamProducer() {
        return streamProducer;
    }

    public void setMessageBrokerProvider(String messageBrokerProvider) {
        this.messageBrokerProvider = messageBrokerProvider;
    }

    public void setStreamConsumer(AWSKinesisConsumerConfig streamConsumer) {
        this.streamConsumer = streamConsumer;
    }

    public void setStreamProducer(AWSKinesisProducerConfig streamProducer) {
        this.streamProducer = streamProducer;
    }

}
