/*
 * A Runnable that sends the user back to the login screen once the login token is no longer valid.
 * If an activity is active, it shows the token-invalid message, starts LoginActivity from that
 * activity, and then asks TPActivityManager to finish all activities except the login one.
 */
package com.jaltatia.skylight;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.skylight.feature.base.TPActivityManager;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.widget.customToast.CustomToast;

public final class TokenInvalidRedirect implements Runnable {
	@Override
	public final void run() {
	    final Activity activity = AppContext.activeActivity;
		// With no active activity there is nothing to show a toast on or start from, so the run
		// does nothing.
		if(activity != null){
			CustomToast.makeToastFromResource(activity, R.string.login_token_invalid, 1).show();
			final Intent intent = new Intent();
			intent.setClass(AppContext.activeActivity, LoginActivity.class);
			AppContext.activeActivity.startActivity(intent);
			TPActivityManager.getInstance().finishAllExceptLogin();
		}
	}
}
