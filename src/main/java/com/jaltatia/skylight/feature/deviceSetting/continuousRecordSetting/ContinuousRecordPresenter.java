/*
 * Presenter for the continuous recording setting; it adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class ContinuousRecordPresenter extends BasePresenter<ContinuousRecordView> {}
