/*
 * Presenter for the searching step; it adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.onBoarding.searchCamera;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class SearchingCameraPresenter extends BasePresenter<SearchingCameraView> {
}
