/*
 * Once the image resource is ready, closes the location setting screen with the device id and the
 * showDefault flag; the resource is only cast to Drawable, which throws if it is of another type.
 */
package devicesetting;

import android.graphics.drawable.Drawable;

import resource.ResourceCallback;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;

public final class LocationSettingCallback extends ResourceCallback {
   public final LocationSettingActivity activity;
   public final String deviceId;
   public final boolean showDefault;

   public LocationSettingCallback(LocationSettingActivity activity, String deviceId, boolean showDefault) {
      this.activity = activity;
      this.deviceId = deviceId;
      this.showDefault = showDefault;
   }

   @Override
   public final void onResourceReady(Object resource) {
      Drawable drawable = (Drawable)resource;
      this.activity.finishWithResult(this.deviceId, this.showDefault);
   }
}
