/*
 * Callbacks a screen implements so the avatar presenter and its upload handlers can show loaded or
 * saved avatars, upload results and errors.
 */
package devicesetting;

import com.jaltatia.skylight.feature.base.BaseView;

public interface AvatarView extends BaseView {
   void onAvatarSaved(String avatarName, boolean isDefault);

   void showDeviceAvatar(String avatarName, boolean isDefault);

   void showUploadError();

   void showUploadResult(String avatarName, String avatarUrl, boolean isDefault);
}
