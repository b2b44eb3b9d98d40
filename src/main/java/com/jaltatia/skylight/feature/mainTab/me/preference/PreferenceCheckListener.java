/*
 * Handles a preference checkbox change by showing or hiding the matching indicator on the
 * activity. It saves the new state under the same key that PreferenceActivity.initData reads, so
 * the choice is restored next time.
 */
package com.jaltatia.skylight.feature.mainTab.me.preference;

import android.view.View;
import android.widget.CompoundButton;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set by the activity to 0 for the live checkbox and 1 for the speed checkbox; any nonzero
     * value behaves as speed.
     */
    public final int index;

    public final PreferenceActivity activity;

    public PreferenceCheckListener(PreferenceActivity preferenceActivity, int index) {
        this.index = index;
        this.activity = preferenceActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceActivity preferenceActivity = this.activity;
        // index 0 is the live icon switch, any other index the speed switch
        switch (this.index) {
            case 0:
                if (isChecked == true) {
                    preferenceActivity.liveImage.setVisibility(View.VISIBLE);
                } else {
                    preferenceActivity.liveImage.setVisibility(View.GONE);
                }
                // The flag is stored on every change, including changes made through setChecked
                // once this listener is attached.
                PreferenceHelper.getInstance().putBoolean("LIVE_ICON_VISIBLE", isChecked);
                break;
            default:
                if (isChecked == true) {
                    preferenceActivity.speedImage.setVisibility(View.VISIBLE);
                } else {
                    preferenceActivity.speedImage.setVisibility(View.GONE);
                }
                PreferenceHelper.getInstance().putBoolean("REAL_TIME_SPEED_VISIBLE", isChecked);
                break;
        }
    }
}
