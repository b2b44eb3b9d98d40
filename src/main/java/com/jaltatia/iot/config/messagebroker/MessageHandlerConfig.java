package com.jaltatia.iot.config.messagebroker;

/**
 * One message handler entry of a message broker config; nothing reads its content yet.
 */
public class MessageHandlerConfig {
}
