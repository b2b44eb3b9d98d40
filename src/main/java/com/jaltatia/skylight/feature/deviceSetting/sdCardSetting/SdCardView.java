/*
 * View contract through which an SD card state or the formatting state is shown.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SdCardView extends BaseView {
    void showSdcardState(String state);

    void showFormatting();
}
