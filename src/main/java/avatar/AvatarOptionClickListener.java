/*
 * Sends a click on one of the avatar-source options to the edit-avatar screen, choosing the action
 * from the option code fixed at construction.
 */
package avatar;

import android.view.View;

import com.jaltatia.skylight.feature.editProfile.editAvatar.EditAvatarActivity;

import listener.SafeClickListener;

public final class AvatarOptionClickListener extends SafeClickListener {
   public final EditAvatarActivity activity;
   public final int option;

   public AvatarOptionClickListener(EditAvatarActivity aty, int option) {
      super();
      this.option = option;
      this.activity = aty;
   }

   @Override
   public final void onSafeClick(View view) {
      // 0 calls selectAvatar, 1 calls takePhoto, and every other code falls through to
      // selectPhoto.
      switch(this.option) {
         case 0: {
            this.activity.selectAvatar();
            break;
         }
         case 1:  {
            this.activity.takePhoto();
            break;
         }
         default:  {
            this.activity.selectPhoto();
         }
      }
   }
}
