/*
 * Adds nothing to BaseView; it only names the start-up view type.
 */
package appinit;

import com.jaltatia.skylight.feature.base.BaseView;

public interface AppStartupView extends BaseView {
}
