/*
 * Supplies a connection of type T for a URL set beforehand through setURL; HttpClient.send calls
 * the two methods in that order.
 */
package com.jaltatia.network.transport;

import java.net.URL;

public interface URLConnectionProvider<T> {
    void setURL(URL url);

    T getUrlConnection();
}
