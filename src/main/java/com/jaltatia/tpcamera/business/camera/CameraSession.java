package com.jaltatia.tpcamera.business.camera;

/**
 * A camera channel opened for an account, kept by the application under account and channel.
 */
public class CameraSession {
    public final String account;
    public final int channel;

    public CameraSession(String account, int channel) {
        this.account = account;
        this.channel = channel;
    }
}
