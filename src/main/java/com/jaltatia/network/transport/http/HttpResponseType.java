/*
 * Three response forms, STRING, BYTES and STREAM, paralleling HttpResponse's data, bytes and
 * inputStream fields.
 */
package com.jaltatia.network.transport.http;

public enum HttpResponseType {
    STRING,
    BYTES,
    STREAM
}
