/*
 * Empty presenter that fills the presenter slot of the reorder screen.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class DeviceReorderPresenter extends BasePresenter<DeviceReorderView> {
}
