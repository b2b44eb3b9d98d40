/*
 * Supplies a client object of type T for a URL given beforehand through setURL.
 */
package com.jaltatia.network.transport;

import java.net.URL;

public interface HttpClientProvider<T> {
    void setURL(URL url);

    T getHttpClient();
}
