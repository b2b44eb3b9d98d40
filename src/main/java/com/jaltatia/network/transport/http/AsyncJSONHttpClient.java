/*
 * Adds nothing to AsyncHttpClient and only gives the same behaviour its own type.
 */
package com.jaltatia.network.transport.http;

public class AsyncJSONHttpClient extends AsyncHttpClient {
}
