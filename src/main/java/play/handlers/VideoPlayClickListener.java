/*
 * Routes clicks on the video play screen to the matching VideoPlayActivity action by the click
 * type fixed at construction, after SafeClickListener hands the click to onSafeClick.
 */
package play.handlers;

import android.view.View;

import com.jaltatia.skylight.feature.play.VideoPlayActivity;

public final class VideoPlayClickListener extends listener.SafeClickListener {

    public final int clickType;
    public final VideoPlayActivity activity;

    public VideoPlayClickListener(VideoPlayActivity activity, int clickType) {
        this.clickType = clickType;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View v) {
        // Types 0 to 4 map to full screen, more settings, sound, full screen sound and back; any
        // other value runs the full screen buttons cancel action.
        switch (clickType) {
            case 0:
                activity.fullScreen();
                break;
            case 1:
                activity.moreSettingOnclick();
                break;
            case 2:
                activity.soundControlOnClick();
                break;
            case 3:
                activity.fullScreenSoundControlOnClick();
                break;
            case 4:
                activity.doBackPressed();
                break;
            default:
                activity.fullScreenButtonsCancelOnclick();
        }
    }
}
