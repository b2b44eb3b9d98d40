/*
 * Enables the rate-us dialog's submit text view and restores it to full opacity once the user
 * chooses a rating.
 */
package ratedialog;

import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsDialogFragment;
import com.jaltatia.widget.customRatingBar.CustomRatingBar;

public final class RateUsRatingListener implements CustomRatingBar.RatingBarChoseListener
{
	public final RateUsDialogFragment dialog;

	public RateUsRatingListener(RateUsDialogFragment rateUsDialogFragment)
	{
		this.dialog = rateUsDialogFragment;
	}

	@Override
	public final void onRatingChosen()
	{
		dialog.submitTxv.setEnabled(true);
		dialog.submitTxv.setAlpha(1.0f);
	}
}
