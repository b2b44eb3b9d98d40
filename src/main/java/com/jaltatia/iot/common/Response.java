/*
 * Empty base type that every response, such as ListingResponse, extends.
 */
package com.jaltatia.iot.common;

public abstract class Response {
}
