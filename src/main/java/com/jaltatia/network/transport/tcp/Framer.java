package com.jaltatia.network.transport.tcp;

/**
 * TCP streams are a continuous flow of data, so messages sent over them need framing.
 * Example implementation {@link LengthFramer} prefixes each message with its size in bytes.
 */
public interface Framer {}
