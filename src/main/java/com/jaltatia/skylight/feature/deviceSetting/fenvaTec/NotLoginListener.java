/*
 * Handles "continue" in the not-logged-in dialog. It starts LoginActivity from the owner's
 * layout-view activity, and only afterwards asks TPActivityManager to finish all activities.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.content.Intent;

import com.jaltatia.skylight.feature.base.TPActivityManager;
import com.jaltatia.skylight.feature.login.LoginActivity;

public final class NotLoginListener implements RemoteNotLoginDialog.Listener {

    public final CheckedChangeListener owner;

    public NotLoginListener(CheckedChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onContinue() {
        CheckedChangeListener owner = this.owner;
        Intent intent = new Intent(owner.layoutView.activity, LoginActivity.class);
        owner.layoutView.activity.startActivity(intent);
        TPActivityManager.getInstance().finishAll();
    }

}
