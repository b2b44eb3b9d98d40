package com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio;

/**
 * What a two-way talk session reports, each with the device's MAC.
 */
public interface SolmeRioStreamCallback {
    /** 1 connected, 2 failed or closed. */
    void onStatus(int status, String mac);

    /** A message code from the talk connection, -1 for a send error. */
    void onMessage(int type, String mac);

    /** The talk connection could not be made. */
    void onFault(String mac);

    /** The session ended. */
    void onEvent(String mac);
}
