/*
 * Gives StreamPlayer the first video path and then, when present, the first audio path;
 * StreamPlayer reads index 0 itself as the main stream and each later path on a side thread.
 */
package com.jaltatia.tpcamera.business.stream;

import android.app.Activity;
import android.os.Handler;

import com.jaltatia.tpcamera.model.NetWorkSpeedInfo;
import com.jaltatia.tpcamera.model.function.LiveStreamBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the camera's picture stream, and its sound stream beside it when it has one.
 */
public class StandardStreamPlayer extends StreamPlayer {

    public StandardStreamPlayer(Activity activity, Handler handler, NetWorkSpeedInfo videoSpeedInfo, NetWorkSpeedInfo relaySpeedInfo,
                                NetWorkSpeedInfo p2pSpeedInfo, int playType) {
        super(activity, handler, videoSpeedInfo, relaySpeedInfo, p2pSpeedInfo, playType);
    }

    @Override
    protected List<String> streamPaths(LiveStreamBeen live) {
        List<String> paths = new ArrayList<>();
        // Sound alone is never played: without a video entry the list stays empty even when an
        // audio entry exists, and the play fails.
        if (live.getVideo() != null && !live.getVideo().isEmpty()) {
            paths.add(live.getVideo().get(0).getUrl());
            if (live.getAudio() != null && !live.getAudio().isEmpty()) {
                paths.add(live.getAudio().get(0).getUrl());
            }
        }
        return paths;
    }
}
