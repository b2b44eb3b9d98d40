/*
 * Declares a view type that adds no members to BaseView.
 */
package app.listeners;

import com.jaltatia.skylight.feature.base.BaseView;

public interface MotionDetectCurrentView extends BaseView {}
