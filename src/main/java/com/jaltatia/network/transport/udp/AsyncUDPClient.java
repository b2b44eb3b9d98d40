package com.jaltatia.network.transport.udp;

import com.jaltatia.common.logging.SDKLogger;

/**
 * An extension of {@link UDPClient} whose request methods cannot be overridden.
 */
public class AsyncUDPClient extends UDPClient {

    static {
        // This creates a logger for the class when it loads. The returned instance is not kept.
        SDKLogger.getInstance(AsyncUDPClient.class.getName());
    }

    @Override
    public final UDPResponse transceive() {
        return execute();
    }

    @Override
    public final Object call() {
        // Both entry points call execute directly, so an override of transceive in a subclass is
        // never reached from here.
        return execute();
    }
}
