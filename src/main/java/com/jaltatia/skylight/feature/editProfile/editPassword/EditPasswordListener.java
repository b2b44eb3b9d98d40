/*
 * Callback that the edit password dialog invokes after a successful password change.
 */
package com.jaltatia.skylight.feature.editProfile.editPassword;

public interface EditPasswordListener {
    void onPasswordChanged();
}
