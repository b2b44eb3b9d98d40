/*
 * Maps a click to one PtzControlFragment method, chosen by the index fixed at construction. The
 * index-to-method table is the same one FullScreenPtzClickListener uses for its fragment: six
 * numbered actions, plus a fallback for everything else.
 */
package app.play.ptz;

import android.view.View;

import com.jaltatia.skylight.feature.play.control.ptzControl.PtzControlFragment;

import listener.SafeClickListener;

public final class PtzClickListener extends SafeClickListener {
    public final int index;
    public final PtzControlFragment target;

    public PtzClickListener(PtzControlFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View v) {
        switch (index) {
            case 0: {
                target.editPtzPreSetting();
                break;
            }
            case 1: {
                target.horizontalCruise();
                break;
            }
            case 2: {
                target.verticalCruise();
                break;
            }
            case 3: {
                target.backToOrigin();
                break;
            }
            case 4: {
                target.stopPtz();
                break;
            }
            case 5: {
                target.showPtzPreSetting();
                break;
            }
            // Any index outside 0 to 5, including negative ones, calls closePtzPreSetting.
            default: {
                target.closePtzPreSetting();
            }
        }
    }
}
