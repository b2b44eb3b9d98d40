/*
 * Callbacks for the SD card setting screen: format finished, format failed, and formatting in
 * progress.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SdCardSettingView extends BaseView {
    void onFormatFinished();

    void showFormatFailed();

    void showFormatting();
}
