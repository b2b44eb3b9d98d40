/*
 * Handles the two buttons of the go-to-store dialog. Type 0 only dismisses it; any other type
 * records in the rateUs preferences and in RateUsUtil that the user has rated, opens the app
 * store, then dismisses.
 */
package ratedialog;

import android.content.SharedPreferences;
import android.view.View;

import com.jaltatia.skylight.common.utils.RateUsUtil;
import com.jaltatia.skylight.feature.mainTab.me.AppUtils;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.GotoStoreDialogFragment;

public final class GotoStoreClickListener implements View.OnClickListener
{
	public final int type;
	public final GotoStoreDialogFragment fragment;

	public GotoStoreClickListener(GotoStoreDialogFragment gotoStoreDialogFragment, int type)
	{
		this.type = type;
		this.fragment = gotoStoreDialogFragment;
	}

	@Override
	public final void onClick(View view)
	{
		switch (this.type) {
			case 0:
				fragment.dismissAllowingStateLoss();
				return;
			default:
				SharedPreferences.Editor edit = fragment.getContext().getSharedPreferences("rateUs", 0).edit();
				edit.putBoolean("isRated", true);
				// apply writes the preference asynchronously; the static flag below holds the
				// rated state at once.
				edit.apply();
				RateUsUtil.isRated = Boolean.TRUE;
				AppUtils.openAppStore(fragment.getContext());
				fragment.dismissAllowingStateLoss();
				return;
		}
	}
}
