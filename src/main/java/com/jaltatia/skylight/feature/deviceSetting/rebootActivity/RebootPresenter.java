/*
 * Presenter for RebootView with no behavior beyond BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class RebootPresenter extends BasePresenter<RebootView> {

}
