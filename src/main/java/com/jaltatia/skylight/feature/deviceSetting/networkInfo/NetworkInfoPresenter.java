/*
 * Presenter for the network info view; it adds only a no-argument constructor to BasePresenter.
 */
package com.jaltatia.skylight.feature.deviceSetting.networkInfo;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class NetworkInfoPresenter extends BasePresenter<NetworkInfoView> {
    public NetworkInfoPresenter() {
    }
}
