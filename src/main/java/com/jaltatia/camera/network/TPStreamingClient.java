/*
 * Contract for streaming clients: open with connect, pull frames with getData, release with close.
 */
package com.jaltatia.camera.network;

public interface TPStreamingClient {

    MediaStreamResponse connect();
    MediaStreamResponse getData();
    void close();
    TPStreamingContext getStreamingContext();
}
