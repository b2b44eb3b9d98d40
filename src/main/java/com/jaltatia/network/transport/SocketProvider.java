/*
 * Supplies a socket object of type T and takes no arguments.
 */
package com.jaltatia.network.transport;

public interface SocketProvider<T> {
    T getSocket();
}
