/*
 * Click handler for the remote-not-logged-in dialog whose type picks the action: 0 calls
 * cancelOnclick, any other value calls continueOnClick.
 */
package fenvatec;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.RemoteNotLoginDialog;

import listener.SafeClickListener;

public final class RemoteNotLoginClickListener extends SafeClickListener
{
	/**
	 * Fixed at construction; it chooses which dialog callback a click triggers.
	 */
	public final int type;
	public final RemoteNotLoginDialog dialog;

	public RemoteNotLoginClickListener(RemoteNotLoginDialog dialog, int type)
	{
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public final void onSafeClick(View view)
	{
		switch (this.type) {
			case 0:
				dialog.cancelOnclick();
				return;
			default:
				dialog.continueOnClick();
				return;
		}
	}
}
