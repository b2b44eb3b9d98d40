/*
 * Carries a menu state and a listener so an update to the onboarding toolbar menu can be posted
 * and run later; run passes both values unchanged to updateMenu.
 */
package app.onboarding;

import androidx.appcompat.widget.Toolbar;

import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;
import com.jaltatia.skylight.feature.onBoarding.setLocation.MenuClickListener;

public final class OnBoardingMenuRunnable implements Runnable {
    public final OnBoardingActivity activity;
    public final boolean enabled;
    public final Toolbar.OnMenuItemClickListener menuListener;

    public OnBoardingMenuRunnable(final OnBoardingActivity activity, final boolean enabled, final MenuClickListener menuListener) {
        this.activity = activity;
        this.enabled = enabled;
        this.menuListener = menuListener;
    }

    @Override
    public final void run() {
        // The cast always succeeds because the constructor only accepts a MenuClickListener.
        activity.updateMenu(enabled, (MenuClickListener) menuListener);
    }
}
