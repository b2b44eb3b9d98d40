/*
 * Routes clicks on the me tab to the matching MeFragment action, selected by the click type fixed
 * at construction. Clicks pass through SafeClickListener, which calls onSafeClick.
 */
package mainTab.me.handlers;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.MeFragment;

public final class MeClickListener extends listener.SafeClickListener {

    public final int clickType;
    public final MeFragment fragment;

    public MeClickListener(MeFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View v) {
        // Types 0 to 6 map to log in or out, version, preference, FAQ, feedback, rate us and edit
        // profile; any other value, including negatives, opens About.
        switch(this.clickType) {
            case 0:
                fragment.logOutOrLogInClick();
                break;
            case 1:
                fragment.versionClick();
                break;
            case 2:
                fragment.preferenceClick();
                break;
            case 3:
                fragment.faqClick();
                break;
            case 4:
                fragment.feedBackClick();
                break;
            case 5:
                fragment.rateUsClick();
                break;
            case 6:
                fragment.editProfile();
                break;
            default:
                fragment.onAboutClick();
                break;
        }
    }
}
