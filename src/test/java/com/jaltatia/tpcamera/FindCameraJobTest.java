package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.account.DeviceListRequest;
import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import network.ApiResponse;

/** Finding a camera on the local network and binding it to the account, as the search screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindCameraJobTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private final Object[] answer = new Object[1];

    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiResponse response, String body) {
            answer[0] = body;
        }

        @Override
        public void onFailure(int errorCode, String message) {
            answer[0] = errorCode;
        }
    };

    private String search(String model, List<CameraBeen> found) throws Exception {
        final String[] result = new String[1];
        TddpManager.search(false, found, model, new TddpCallback() {
            @Override
            public void onSuccess(String deviceId) {
                result[0] = "found " + deviceId;
            }

            @Override
            public void onFailure(String reason) {
                result[0] = "none";
            }
        }, RuntimeEnvironment.getApplication());
        StandInRule.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void newCameraIsFoundAndBoundToTheAccount() throws Exception {
        List<CameraBeen> found = new ArrayList<>();
        assertEquals("none", search("NC450", found));
        assertTrue(found.isEmpty());

        assertEquals("found " + standIns.camera.deviceId, search("NC200", found));
        CameraBeen camera = found.get(0);
        assertEquals("127.0.0.1", camera.getIP());
        assertEquals(String.valueOf(standIns.camera.port()), camera.getStreamPort());
        assertTrue(camera.getIsLocal());

        // The camera's factory password is no longer its password: the login is refused.
        answer[0] = null;
        CameraApi.login(camera, "admin", camera.getPassword(), recorder, StandInRule.OWNER);
        StandInRule.waitFor(() -> answer[0] != null);
        assertEquals(1011, answer[0]);

        answer[0] = null;
        AccountApi.request(standIns.cloud.url(), "bo@example.com", "secret2", recorder, StandInRule.OWNER);
        StandInRule.waitFor(() -> answer[0] != null);
        standIns.activate("bo@example.com");
        TpCameraApplication app = (TpCameraApplication) RuntimeEnvironment.getApplication();
        app.setAccountName("bo@example.com");
        app.setDeviceName("secret2");

        answer[0] = null;
        CameraApi.login(camera, "admin", android.util.Base64.encodeToString("secret".getBytes(), android.util.Base64.NO_WRAP),
                recorder, StandInRule.OWNER);
        StandInRule.waitFor(() -> answer[0] != null);
        answer[0] = null;
        CameraApi.registerDevice(camera, app.getAccount(), app.getAccountToken(), "Porch", recorder, StandInRule.OWNER, false);
        StandInRule.waitFor(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof String);

        StandInRule.login("bo@example.com", "secret2");
        answer[0] = null;
        new DeviceListRequest().fetchDeviceList(standIns.cloud.url(), app.getCloudToken(), true, recorder);
        StandInRule.waitFor(() -> answer[0] != null);
        DaoImp.saveBasicBeen(DeviceInfoParser.parseDeviceList((String) answer[0]));
        List<CameraBeen> cameras = app.getCamerasForAccount();
        assertEquals(1, cameras.size());
        assertEquals(standIns.camera.deviceId, cameras.get(0).getDeviceId());
        assertEquals("NC200", cameras.get(0).getType());
    }
}
