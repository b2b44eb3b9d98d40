package com.jaltatia.tpcamera.business.connection;

/**
 * A camera's stream session of one player: its encryption and the quality it asks for
 * (0 the camera's own).
 */
public class StorageSession {
    public final String deviceId;
    public final String encryptType;
    public final String sessionId;
    private int quality;

    public StorageSession(String deviceId, String encryptType, String sessionId) {
        this.deviceId = deviceId;
        this.encryptType = encryptType;
        this.sessionId = sessionId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
