/*
 * Callbacks a live video screen implements to show or hide loading, toggle its live controls and
 * display a PtzInfo.
 */
package com.jaltatia.skylight.feature.play.ptz.view;

import com.jaltatia.skylight.feature.base.BaseView;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;

public interface LiveVideoView extends BaseView {

    void showLoadingView();

    void hideLoadingView();

    void setLiveControlsVisible(boolean show);

    void showPtzInfo(PtzInfo ptzInfo);

}
