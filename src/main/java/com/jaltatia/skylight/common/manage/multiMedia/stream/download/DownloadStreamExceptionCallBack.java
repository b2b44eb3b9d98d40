package com.jaltatia.skylight.common.manage.multiMedia.stream.download;

/**
 * Receives download stream failures with the connection type and the device's MAC.
 */
public interface DownloadStreamExceptionCallBack {
    void onStreamError(int connectionType, String mac);
}
