/*
 * Empty view interface over BaseView; BackgroundTask case 0 casts presenter views through it.
 */
package app.device.avatar;

import com.jaltatia.skylight.feature.base.BaseView;

public interface DeviceCallbackTask extends BaseView {
}
