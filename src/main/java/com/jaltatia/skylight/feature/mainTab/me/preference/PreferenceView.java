/*
 * View contract that lets a presenter set the visibility of both indicators.
 */
package com.jaltatia.skylight.feature.mainTab.me.preference;

import com.jaltatia.skylight.feature.base.BaseView;

public interface PreferenceView extends BaseView{
    void setLiveVisible(boolean visible);
    void setSpeedVisible(boolean visible);
}
