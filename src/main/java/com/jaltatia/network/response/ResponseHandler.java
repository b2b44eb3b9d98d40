/*
 * Declares the callback that transport results are passed to, as untyped varargs.
 */
package com.jaltatia.network.response;

public interface ResponseHandler {
    void handle(Object... objects);
}
