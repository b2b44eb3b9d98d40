/*
 * Forwards a click to one FullScreenPtzControlFragment method chosen by the index given at
 * construction, so a single listener class can serve several buttons. Indexes 0 to 5 each call one
 * PTZ method, and any other value calls closePtzPreSetting.
 */
package app.play.ptz;

import android.view.View;

import com.jaltatia.skylight.feature.play.control.ptzControl.FullScreenPtzControlFragment;

import listener.SafeClickListener;

public final class FullScreenPtzClickListener extends SafeClickListener {
    /**
     * The index is final, so each listener instance stays bound to one action for its whole
     * lifetime.
     */
    public final int index;
    public final FullScreenPtzControlFragment target;

    public FullScreenPtzClickListener(FullScreenPtzControlFragment target, int index) {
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
            // Out-of-range values such as 6 or -1 fall through to this case. It needs no break
            // because it is the last case.
            default: {
                target.closePtzPreSetting();
            }
        }
    }
}
