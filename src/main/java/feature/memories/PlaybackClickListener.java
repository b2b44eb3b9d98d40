/*
 * One SafeClickListener class serves every button of the memory video player, and actionId chooses
 * which activity handler a click runs.
 */
package feature.memories;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayActivity;

import listener.SafeClickListener;

public final class PlaybackClickListener extends SafeClickListener {
    public final int actionId;
    public final MemoriesVideoPlayActivity activity;

    public PlaybackClickListener(MemoriesVideoPlayActivity activity, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        // Unlike the NC200 listener, id 2 is share and 3 is download here, so ids do not carry
        // over between the two classes. Unknown ids go to back.
        switch (actionId) {
            case 0:
                activity.doClickFullScreen();
                break;
            case 1:
                activity.doChangeLikeState();
                break;
            case 2:
                activity.doClickShare();
                break;
            case 3:
                activity.doDownload();
                break;
            case 4:
                activity.doClickDelete();
                break;
            default:
                activity.doClickBack();
        }
    }
}
