/*
 * Click listener that sends a tap to the avatar activity's camera or album method, depending on
 * the type fixed when the listener is built.
 */
package clicklisteners;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CustomizeAvatarActivity;

import listener.SafeClickListener;

/**
 * The icon source buttons: 0 takes a photo, any other value picks one from the album.
 */
public final class CustomizeAvatarClickListener extends SafeClickListener {
    public final int type;
    public final CustomizeAvatarActivity activity;

    public CustomizeAvatarClickListener(CustomizeAvatarActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (this.type) {
            case 0:
                activity.takePhoto();
                return;
            // Every type but 0 lands here, negative values included.
            default:
                activity.selectPhoto();
        }
    }
}
