/*
 * Supplies a renewed token to the app server's token-expiry handling by logging in again with the
 * stored account and password. It sends the app name, terminal ID, version and platform, and asks
 * for a refresh token. On success the new token is saved in AppContext and returned. On failure,
 * if a token was still stored, the user is logged out and TokenInvalidRedirect is posted to the
 * active activity's UI thread. The method returns null when no password is saved or the login
 * fails.
 */
package com.jaltatia.skylight;

import android.app.Activity;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.TokenExpiryHandler;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.tplink.appserver.impl.LoginResponse;

import org.apache.commons.lang.StringUtils;

public final class TokenRefreshHandler implements TokenExpiryHandler {
	@Override
	public final String getRenewedToken() {
		final String password = AppContext.getLoginPassword();
		// Without a saved password no login can be tried, so null tells the caller that no token
		// is available.
		if (StringUtils.isEmpty(password)) {
			return null;
		}
		LoginRequest params = new LoginRequest();
		params.setEmail(AppContext.getCurrentLoginAccount());
		params.setPassword(password);
		params.setAppType(AppContext.getAppName());
		params.setTerminalId(AppContext.getAppTerminalID());
		params.setAppVersion(AppContext.getAppVersionName());
		params.setPlatform("Android " + AppContext.getOSVersion());
		params.setRefreshTokenNeeded(true);
		params.setTerminalName(AppContext.deviceDescriptor);
		params.setTerminalMeta(AppContext.termMeta);
		final IOTResponse response = AppServerService.getInstance().login(IOTRequest.builder().withRequest(params).build());
		// A null error code marks success, and only then is the response data cast to
		// LoginResponse.
		if (response.getErrorCode() == null) {
			final LoginResponse loginResult = (LoginResponse) response.getData();
			AppContext.setLoginToken(loginResult.getToken());
			return loginResult.getToken();
		}else {
			// Re-login failed: if a session existed, log out and send the user back to the login screen
			if(!StringUtils.isEmpty(AppContext.getLoginToken())) {
				AppContext.logout();
				final Activity activity = AppContext.activeActivity;
				if(activity != null){
					// The redirect shows a toast and starts an activity, so it is posted to the UI
					// thread instead of running on the caller's thread.
					activity.runOnUiThread(new TokenInvalidRedirect());
				}
			}
		}
		return null;
	}
}
