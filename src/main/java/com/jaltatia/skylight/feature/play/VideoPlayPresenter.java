package com.jaltatia.skylight.feature.play;

import com.jaltatia.skylight.feature.base.BasePresenter;

/**
 * Presenter for VideoPlayView. It adds nothing beyond BasePresenter.
 */
public class VideoPlayPresenter extends BasePresenter<VideoPlayView> {

}
