/*
 * Marker view type for the SMTP settings screen, adding nothing to BaseView.
 */
package app.smtp2;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SmtpSettingView extends BaseView {
}
