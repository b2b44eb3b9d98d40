/*
 * Makes a transport a Callable, so an executor can run it and collect its result of type V.
 */
package com.jaltatia.network.transport;

import java.util.concurrent.Callable;

public interface Transport<V> extends Callable<V> {
}
