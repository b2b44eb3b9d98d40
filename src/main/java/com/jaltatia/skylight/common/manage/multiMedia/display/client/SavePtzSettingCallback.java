/*
 * Declares a no-argument callback that is fired once PTZ settings have been saved.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.client;

/**
 * 保存PTZ值回调
 */

public interface SavePtzSettingCallback {

    void onSavePtzSetting();
}
