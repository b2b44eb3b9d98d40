/*
 * Marker view interface for the location step; it adds nothing to BaseView.
 */
package com.jaltatia.skylight.feature.onBoarding.setLocation;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SetLocationView extends BaseView {
}
