/*
 * View contract for the searching step, with no methods beyond BaseView.
 */
package com.jaltatia.skylight.feature.onBoarding.searchCamera;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SearchingCameraView extends BaseView {

}
