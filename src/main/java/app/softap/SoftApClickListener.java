/*
 * Routes a click, through SafeClickListener's onSafeClick, to one ConnectSoftApFragment action
 * chosen by the code given at construction: 0 goes to the next step, 1 to Wi-Fi, any other value
 * to the tips.
 */
package app.softap;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.connectSoftAP.ConnectSoftApFragment;

import listener.SafeClickListener;

/**
 * To distinguish click events and handle click events
 */
public final class SoftApClickListener extends SafeClickListener {

	private final int action;
	private final ConnectSoftApFragment fragment;

	public SoftApClickListener(ConnectSoftApFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onSafeClick(View v) {
		switch (action) {
			case 0:
				this.fragment.doNextStep();
				break;
			case 1:
				this.fragment.gotoWiFi();
				break;
			default:
				this.fragment.doClickTips();
				break;
		}
	}
}
