package com.jaltatia.skylight.common.manage.multiMedia.display.client;

/**
 * 视频显示客户端
 */
public interface DisplayClient {
}
