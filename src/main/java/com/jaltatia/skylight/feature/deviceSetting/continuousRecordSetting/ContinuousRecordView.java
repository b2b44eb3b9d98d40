/*
 * Callbacks the continuous recording setting uses to update its view with results.
 */
package com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface ContinuousRecordView extends BaseView {
    void setFail();

    void updateCheckState(boolean checked);

    void hideLoading();
}
