/*
 * View type the avatar classes cast to NameLocationActivity to show errors.
 */
package app.avatar2;

import com.jaltatia.skylight.feature.base.BaseView;

public interface NameLocationView extends BaseView {}
