/*
 * Click handler for the remote-unbind dialog whose type picks the action: 0 calls cancelOnclick,
 * any other value calls unbindOnClick.
 */
package fenvatec;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.RemoteUnbindDialog;

import listener.SafeClickListener;

public final class RemoteUnbindClickListener extends SafeClickListener
{
	/**
	 * Fixed at construction; it chooses which dialog callback a click triggers.
	 */
	public final int type;
	public final RemoteUnbindDialog dialog;

	public RemoteUnbindClickListener(RemoteUnbindDialog dialog, int type)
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
				dialog.unbindOnClick();
				return;
		}
	}
}
