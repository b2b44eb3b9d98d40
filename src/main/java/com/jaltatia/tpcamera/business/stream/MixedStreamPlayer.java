/*
 * Gives StreamPlayer a single path, the first audio_video entry of the liveStream module, so
 * pictures and sound come over one connection.
 */
package com.jaltatia.tpcamera.business.stream;

import android.app.Activity;
import android.os.Handler;

import com.jaltatia.tpcamera.model.NetWorkSpeedInfo;
import com.jaltatia.tpcamera.model.function.LiveStreamBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the camera's mixed stream, pictures and sound in one.
 */
public class MixedStreamPlayer extends StreamPlayer {

    public MixedStreamPlayer(Activity activity, Handler handler, NetWorkSpeedInfo videoSpeedInfo, NetWorkSpeedInfo relaySpeedInfo,
                             NetWorkSpeedInfo p2pSpeedInfo, int playType) {
        super(activity, handler, videoSpeedInfo, relaySpeedInfo, p2pSpeedInfo, playType);
    }

    @Override
    protected List<String> streamPaths(LiveStreamBeen live) {
        List<String> paths = new ArrayList<>();
        // With no audio_video entry the list is empty, and StreamPlayer.play ends the play as
        // failed.
        if (live.getAudio_video() != null && !live.getAudio_video().isEmpty()) {
            paths.add(live.getAudio_video().get(0).getUrl());
        }
        return paths;
    }
}
