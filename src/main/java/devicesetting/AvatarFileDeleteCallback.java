/*
 * After a file is deleted, builds a Glide request for imagePath with a circular transform and a
 * signature from the current time, a cache key that no earlier load of that path used.
 */
package devicesetting;

import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import com.bumptech.glide.signature.ObjectKey;

public final class AvatarFileDeleteCallback implements FileUtils.FileDeleteCallback {
   public final AvatarAdapter adapter;
   public final String imagePath;

   public AvatarFileDeleteCallback(AvatarAdapter adapter, String imagePath) {
      this.adapter = adapter;
      this.imagePath = imagePath;
   }

   @Override
   public final void onDeleted() {
      com.bumptech.glide.Glide.with(this.adapter.activity).load(this.imagePath).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).transform(new GlideCircleTransform());
   }
}
