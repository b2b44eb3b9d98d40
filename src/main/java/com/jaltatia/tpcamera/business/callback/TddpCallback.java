package com.jaltatia.tpcamera.business.callback;

/**
 * The end of a camera search on the local network, on the search's own thread.
 */
public interface TddpCallback {
    /** At least one camera answered; the id of the first. */
    void onSuccess(String deviceId);

    void onFailure(String reason);
}
