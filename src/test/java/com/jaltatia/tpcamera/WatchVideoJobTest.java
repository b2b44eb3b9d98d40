package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.jaltatia.tpcamera.business.stream.MixedStreamPlayer;
import com.jaltatia.tpcamera.business.stream.StreamPlayer;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.NetWorkSpeedInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Watching a camera found on the local network, as the video screen plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchVideoJobTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private final List<Integer> messages = new ArrayList<>();
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Test
    public void framesReachTheScreenAndAWrongPasswordFails() throws Exception {
        CameraBeen camera = TddpManager.searchDevices(RuntimeEnvironment.getApplication()).get(0);
        camera.setPassword(Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP));
        NetWorkSpeedInfo speed = new NetWorkSpeedInfo();
        StreamPlayer player = new MixedStreamPlayer(null, screen, speed, speed, speed, 1);
        player.play(camera, 480);
        StandInRule.waitFor(() -> messages.size() >= 3);
        player.setPlayMode(0);
        assertEquals(Integer.valueOf(StreamPlayer.MSG_STREAM_START), messages.get(0));
        assertEquals(Integer.valueOf(StreamPlayer.MSG_FRAME), messages.get(2));
        assertEquals(640, player.getLatestBitmap().getBitmap().getWidth());
        assertTrue(player.getState().contains("Loc done"));

        messages.clear();
        camera.setPassword(Base64.encodeToString("guess".getBytes(), Base64.NO_WRAP));
        StreamPlayer refused = new MixedStreamPlayer(null, screen, speed, speed, speed, 1);
        refused.play(camera, 480);
        StandInRule.waitFor(() -> !messages.isEmpty());
        assertEquals(Integer.valueOf(StreamPlayer.MSG_STREAM_LOST), messages.get(0));
        assertTrue(refused.isFailed());
    }
}
