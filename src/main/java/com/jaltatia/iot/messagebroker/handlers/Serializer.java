package com.jaltatia.iot.messagebroker.handlers;

import java.nio.ByteBuffer;

/**
 * @param <T> the generic datatype for the serialized object
 */
public interface Serializer<T> {
    ByteBuffer serialize(T object);
}
