/*
 * Presenter for SdCardLayoutView that adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSetting;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class SdCardPresenter extends BasePresenter<SdCardView> {
}
