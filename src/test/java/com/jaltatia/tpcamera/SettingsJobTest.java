package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.jaltatia.tpcamera.business.api.message.SdCardMessageManager;
import com.jaltatia.tpcamera.business.capability.ptz.PtzController;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.capability.vision.VisionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.device.timezone.TimeZoneBusiness;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.model.CameraBeen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The camera's settings as the settings screens read and change them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private final Object[] answer = new Object[1];

    private final ApiCallbacks.ResultCallback recorder = new ApiCallbacks.ResultCallback() {
        @Override
        public void onSuccess(String result) {
            answer[0] = result;
        }

        @Override
        public void onFailure(int errorCode, String message) {
            answer[0] = errorCode;
        }
    };

    @Test
    public void settingsLoadAndChangeOnTheCamera() throws Exception {
        CameraBeen camera = TddpManager.searchDevices(RuntimeEnvironment.getApplication()).get(0);
        camera.setPassword(Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP));
        ResolutionController.loadModules(camera);
        assertTrue(new TimeZoneBusiness(camera, StandInRule.OWNER).isSupported());
        assertTrue(new SdCardMessageManager(camera, StandInRule.OWNER).isDateHeaderEnabled());
        assertTrue(new PtzController(camera, StandInRule.OWNER).isSupported());
        assertEquals(480, new ResolutionController(camera, StandInRule.OWNER).getMaxResolution());

        VisionController vision = new VisionController(camera, StandInRule.OWNER);
        assertTrue(vision.isSupported());
        final int[] changed = {0};
        vision.changeVision(true, 3, new VisionController.VisionListener() {
            @Override
            public void onVisionChanged(int mode) {
                changed[0] = mode;
            }

            @Override
            public void onError(int code, String res) {
                changed[0] = -code;
            }
        });
        StandInRule.waitFor(() -> changed[0] != 0);
        assertEquals(3, changed[0]);

        // The camera dropped the session: the request logs in again and is answered.
        camera.setToken("stale");
        vision.loadMode(recorder);
        StandInRule.waitFor(() -> answer[0] != null);
        assertEquals("night", JSON.parseObject((String) answer[0]).getJSONObject("get_mode").getString("value"));

        answer[0] = null;
        new TimeZoneBusiness(camera, StandInRule.OWNER).getTimeZone(recorder);
        StandInRule.waitFor(() -> answer[0] != null);
        assertEquals("Europe/London", JSON.parseObject((String) answer[0]).getJSONObject("get_time_zone").getString("area"));
    }
}
