/*
 * One SafeClickListener class serves every button of the NC200 memory player, and actionId chooses
 * which activity handler a click runs.
 */
package feature.memories;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;

import listener.SafeClickListener;

public final class Nc200PlaybackClickListener extends SafeClickListener {
    public final int actionId;
    public final MemoriesVideoPlayNC200Activity activity;

    public Nc200PlaybackClickListener(MemoriesVideoPlayNC200Activity activity, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        // Ids 0 to 4 map to full screen, like, download, share and delete. Any other id, such as 5
        // or -1, falls through to back, so no id goes unhandled.
        switch (this.actionId) {
            case 0:
                activity.doClickFullScreen();
                break;
            case 1:
                activity.doChangeLikeState();
                break;
            case 2:
                activity.doClickDownload();
                break;
            case 3:
                activity.doClickShare();
                break;
            case 4:
                activity.doClickDelete();
                break;
            default:
                activity.doClickBack();
        }
    }
}
