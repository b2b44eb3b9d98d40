/*
 * Sends profile-screen clicks to EditProfileActivity based on the action fixed at construction.
 * Action 1 submits the profile info, and 0 or any other value opens avatar editing. Each clickable
 * view gets its own instance.
 */
package editprofile;

import android.view.View;

import com.jaltatia.skylight.feature.editProfile.EditProfileActivity;

import listener.SafeClickListener;

public final class EditProfileAction extends SafeClickListener {

    public final int action;
    public final EditProfileActivity activity;

    public EditProfileAction(EditProfileActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (this.action) {
            case 0: {
                this.activity.modifyAvatar();
                break;
            }
            case 1: {
                this.activity.submitProfileInfo();
                break;
            }
            default: {
                this.activity.modifyAvatar();
            }
        }
    }

}
