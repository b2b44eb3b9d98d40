/*
 * View type for the reorder screen; it adds no methods.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import com.jaltatia.skylight.feature.base.BaseView;

public interface DeviceReorderView extends BaseView {
}
