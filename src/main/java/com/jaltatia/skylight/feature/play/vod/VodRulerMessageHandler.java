/*
 * Runs the delayed actions VodRulerLayoutView posts by code: 1 hides the resume checkbox, 2
 * restarts VOD at the saved position, and 3 lets progress updates move the ruler again. It works
 * directly on the view's public fields, and the view cancels pending codes by removing them.
 */
package com.jaltatia.skylight.feature.play.vod;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;

public final class VodRulerMessageHandler extends Handler {
    public final VodRulerLayoutView layoutView;

    public VodRulerMessageHandler(VodRulerLayoutView layoutView) {
        super();
        this.layoutView = layoutView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                layoutView.resumePausePlayCheckBox.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // Both checks are repeated here because a switch to live or a change of
                // resumeOnSeek can happen during the 5 s delay.
                if (layoutView.resumeOnSeek && VodRulerLayoutView.PlayState.VOD == layoutView.playState) {
                    StreamDisplayManager.getInstance().forceResume(layoutView.macAddress);
                    StreamDisplayManager.getInstance().playVod(layoutView.macAddress, layoutView.surfaceView, layoutView.vodPlayTime / 1000 + 1);
                }
                break;
            }
            case 3: {
                layoutView.streamReady = true;
                break;
            }
            default: {
            }
        }
    }
}
