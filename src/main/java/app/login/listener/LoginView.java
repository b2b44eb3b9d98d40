/*
 * Declares a login view interface that adds no methods to BaseView.
 */
package app.login.listener;

import com.jaltatia.skylight.feature.base.BaseView;

public interface LoginView extends BaseView {
}
