/*
 * A BaseView subinterface that declares no methods of its own.
 */
package app.smtp;

import com.jaltatia.skylight.feature.base.BaseView;

public interface EmailSettingView extends BaseView {
}
