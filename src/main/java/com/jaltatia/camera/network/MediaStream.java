/*
 * Runs a streaming client's connect call as a Runnable task and then closes the client. A
 * non-success status or any exception during connect is rethrown as an unchecked exception.
 */
package com.jaltatia.camera.network;

import com.jaltatia.iot.IOTResponseStatus;

import lombok.Getter;
import lombok.Setter;

public class MediaStream implements Runnable {

    @Getter
    @Setter
    public TPStreamingClient streamingClient;

    @Override
    public final void run(){
        try {
            MediaStreamResponse response = this.streamingClient.connect();
            if(response.getResponseStatus() != IOTResponseStatus.SUCCESS) {
                throw new NullPointerException();
            }
        }catch (Exception e) {
            throw new NullPointerException();
        }finally {
            // Runs after both the success path and the rethrow, releasing any stream that connect
            // opened.
            this.streamingClient.close();
        }
    }
}
