package app.password3;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * Marker view for the forget-password screen that adds nothing to BaseView.
 */
public interface ForgetPasswordView extends BaseView {
}
