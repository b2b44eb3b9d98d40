/*
 * Handles two profile-screen clicks by type. Type 0 finishes the activity through
 * finishWithAnim(0), and any other value opens an EditPasswordFragment dialog. The dialog gets an
 * EditPasswordCallback wrapping this listener with code 20 and is shown under the tag
 * "EditPasswordDialog" through the activity's support fragment manager.
 */
package editprofile;

import android.view.View;

import com.jaltatia.skylight.feature.editProfile.EditProfileActivity;
import com.jaltatia.skylight.feature.editProfile.editPassword.EditPasswordFragment;

import eventbus.EditPasswordCallback;

public final class EditProfileClickListener implements View.OnClickListener {

    public final int type;
    public final EditProfileActivity activity;

    public EditProfileClickListener(EditProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                this.activity.finishWithAnim(0);
                break;
            }
            default: {
                EditPasswordFragment instance = new EditPasswordFragment();
                instance.setEditPasswordListener(new EditPasswordCallback(this, 20));
                instance.show(this.activity.getSupportFragmentManager(), "EditPasswordDialog");
            }
        }
    }

}
