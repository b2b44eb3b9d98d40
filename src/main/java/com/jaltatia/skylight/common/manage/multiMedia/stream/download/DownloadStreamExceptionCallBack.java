package com.jaltatia.skylight.common.manage.multiMedia.stream.download;

/**
 * Receives download stream failures as an integer code plus a message.
 */
public interface DownloadStreamExceptionCallBack {
    void onStreamError(int i, String str);
}
