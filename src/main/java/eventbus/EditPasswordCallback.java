package eventbus;

import com.jaltatia.skylight.feature.editProfile.editPassword.EditPasswordListener;

import editprofile.EditProfileClickListener;

/**
 * One callback class for several owners, chosen by type: 20 is the profile screen's listener for a
 * changed password (target is its EditProfileClickListener). Type 15 is only held by the
 * LiveConnectionManager and is never called.
 */
public final class EditPasswordCallback implements EditPasswordListener {

    public final Object target;
    public final int type;

    public EditPasswordCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onPasswordChanged() {
        if (type == 20) {
            // A changed password closes the profile screen, as its other successful edits do.
            ((EditProfileClickListener) target).activity.finishWithAnim(0);
        }
    }
}
