/*
 * Declares no methods beyond BaseView; it types VideoPlayPresenter's view.
 */
package com.jaltatia.skylight.feature.play;

import com.jaltatia.skylight.feature.base.BaseView;

public interface VideoPlayView extends BaseView {

}
