package com.jaltatia.skylight.common.manage.multiMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.jaltatia.camera.linkie.LinkieCamera;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.DeviceSettingManager;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.GLImageRender;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import listener.SafeClickListener;

import stub.camera.CameraStandIn;

/**
 * The camera jobs against the camera stand-in, as the app joins them once a user signed in and
 * the main screen is up: discovery, login, live video on a surface, a snapshot, a recording, and
 * a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStreamJobsTest {

    private AccountRig rig;
    private CameraStandIn camera;
    private DeviceContextImpl device;
    /**
     * JUnit makes a new test instance for each test, so every test starts with a new Screen whose
     * flags are all false and whose bitmaps are all null.
     */
    private final Screen screen = new Screen();

    @Before
    public void findAndLogIn() throws Exception {
        rig = new AccountRig();
        // The click guard's last time outlives the host's clock, which starts anew for each test.
        SafeClickListener.lastClickTime = 0;
        camera = new CameraStandIn(0, 0, "secret");
        // Discovery is directed at the loopback address and the camera's own discovery port, so
        // LocalDiscoveryTask finds this camera; the IP check below confirms this.
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        LoginActivity login = AccountRig.startApp();
        // A new account each time: the app keeps each account's server address for its process.
        String email = "cam" + System.nanoTime() + "@example.com";
        rig.account(email, true);
        AccountRig.input(login, R.id.login_email_et).setText(email);
        AccountRig.input(login, R.id.login_password_et).setText(AccountRig.PASSWORD);
        AccountRig.click(login.findViewById(R.id.login_btn));
        AccountRig.next(login, MainActivity.class);
        new LocalDiscoveryTask().run();
        // The cache is keyed by the normalized form of the MAC address, so the raw MAC must be
        // normalized before the lookup.
        device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(SystemTools.normalizeMac(camera.mac));
        assertNotNull("the stand-in is found", device);
        assertEquals("127.0.0.1", device.getIPAddress());

        // The wrong password must come back as FAILED, with no exception thrown, before the right
        // one succeeds and returns a token.
        assertEquals(IOTResponseStatus.FAILED, login("wrong").getStatus());
        IOTResponse<LoginDeviceResponse> ok = login("secret");
        assertEquals(IOTResponseStatus.SUCCESS, ok.getStatus());
        assertNotNull(ok.getData().getToken());
        // The device is fetched from the cache again after the logins; from here on, the tests and
        // stop() all key on its MAC address.
        device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(device.getMacAddress());
        new LinkieTaskCommand(AppContext.getUserContext(), device.getMacAddress(), "camera-test").call();
        // The app's own device check after discovery runs beside the test and may mark the password
        // correct as it ends: let it end before a test changes the camera's password.
        await(() -> DeviceSettingManager.getInstance(AppContext.getUserContext()).taskMap.isEmpty());
    }

    @After
    public void stop() {
        // Streams are destroyed and the display client is removed before the camera stops, so no
        // stream is still reading from a closed camera.
        StreamManager.getInstance().destroyAllStreams(device.getMacAddress());
        StreamDisplayManager.getInstance().removeClient(device.getMacAddress());
        camera.stop();
        rig.stop();
    }

    /**
     * Sends the login as user admin with the password Base64-encoded, through the camera object
     * that DeviceFactory resolves for version "1.0". It returns the response as it is, so callers
     * can compare its status.
     */
    private IOTResponse<LoginDeviceResponse> login(String password) {
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername("admin");
        request.setPassword(Utils.base64Encode(password));
        LinkieCamera linkieCamera = (LinkieCamera) DeviceFactory.resolve("1.0", device);
        return linkieCamera.loginDevice(new IOTRequest<>(new IOTContextImpl(AppContext.getUserContext(), device), request));
    }

    private GLSurfaceViewGPU playLive() {
        GLSurfaceViewGPU view = new GLSurfaceViewGPU(RuntimeEnvironment.getApplication());
        // The callback is registered before playLive is called, so events raised while playback
        // starts reach Screen.
        StreamDisplayManager.getInstance().registerCallback(device.getMacAddress(), screen);
        StreamDisplayManager.getInstance().playLive(device.getMacAddress(), view);
        return view;
    }

    /**
     * Polls up to 150 times, idling the main looper and sleeping 100 ms each round, which gives
     * about 15 s of real time. A final idle and assert turn a timeout into a test failure instead
     * of a silent pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void liveFramesOfTheCameraReachTheSurface() throws Exception {
        GLSurfaceViewGPU view = playLive();
        await(() -> view.renderer instanceof GLImageRender && ((GLImageRender) view.renderer).frame != null);
        // The rendered frame must be 640 pixels wide, and the camera must have served at least one
        // frame.
        assertEquals(640, ((GLImageRender) view.renderer).frame.getWidth());
        assertTrue(camera.framesServed > 0);
        await(() -> screen.framesShown);
    }

    @Test
    public void snapshotAndPreviewAreTakenFromTheStream() throws Exception {
        GLSurfaceViewGPU view = playLive();
        await(() -> view.renderer != null);
        StreamDisplayManager.getInstance().takeSnapshot(device.getMacAddress());
        StreamDisplayManager.getInstance().saveCachedPreview(device.getMacAddress());
        await(() -> screen.snapshot != null);
        assertEquals(480, screen.snapshot.getHeight());
        String dashed = SystemTools.formatMacWithDash(device.getMacAddress());
        await(() -> {
            // The preview file is named with the dash-formatted MAC address; exactly one such file
            // must exist, and it must not be empty.
            File[] previews = new File(FileUtils.getPreviewDir()).listFiles((dir, name) -> name.contains(dashed));
            return previews != null && previews.length == 1 && previews[0].length() > 0;
        });
    }

    @Test
    public void recordingLandsAsAnMp4File() throws Exception {
        GLSurfaceViewGPU view = playLive();
        await(() -> view.renderer != null);
        StreamDisplayManager.getInstance().startRecording(device.getMacAddress());
        assertTrue(screen.recording);
        // Waiting 1.5 s of real time lets the stream feed the recorder before recording stops.
        Thread.sleep(1500);
        StreamDisplayManager.getInstance().stopRecording(device.getMacAddress());
        assertFalse(screen.recording);
        await(() -> screen.recordingPreview != null);
        // This reads the first file row saved in this run, which is the recording just made.
        String name = AppContext.getDaoSession().getFileMemoryInfoDao().loadAll().get(0).getFileAbsolutePath();
        byte[] head = Files.readAllBytes(new File(name).toPath());
        assertTrue(name.endsWith(".mp4"));
        // An MP4 file has its "ftyp" box type in bytes 4 to 7, right after the 4-byte box size.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
    }

    @Test
    public void aWrongCameraPasswordIsRefused() throws Exception {
        // The password is changed only after the setup's successful login, so the login that
        // playback performs is the one that fails.
        camera.password = "changed";
        playLive();
        await(() -> screen.playFailed);
        DeviceContextImpl after = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(device.getMacAddress());
        // FALSE rather than null shows that the app recorded the refused password on the cached
        // device.
        assertEquals(Boolean.FALSE, after.isPasswordCorrect());
        assertEquals(0, camera.framesServed);
    }

    /** What a play screen hears. */
    static class Screen implements StreamDisplayCommonCallback {
        /**
         * These fields are volatile because the display may call back on threads other than the
         * test thread, while await reads the fields from the test thread.
         */
        volatile boolean framesShown;
        volatile boolean playFailed;
        volatile boolean recording;
        volatile Bitmap snapshot;
        volatile Bitmap recordingPreview;

        /**
         * onPictureCaptured fills recordingPreview, while onFrameCaptured fills snapshot; the two
         * tests wait on these two fields separately.
         */
        @Override public void onPictureCaptured(Bitmap frame, int recordDuration) { recordingPreview = frame; }
        @Override public void onDisplayStarted() { }
        @Override public void onSpeedChanged(float speed) { }
        @Override public void onBufferingChanged() { }
        @Override public void onPlayFailed() { playFailed = true; }
        @Override public void onRelayTimeLimitFailure() { }
        @Override public void refreshPreviewImage(String macAddress) { }
        @Override public void onFrameCaptured(Bitmap frame) { snapshot = frame; }
        @Override public void onDisplayPaused() { }
        @Override public void onDisplayDestroyed() { }
        @Override public void onDisplayIdle() { }
        @Override public void onStreamReady() { }
        /**
         * The recording flag follows onStreamStarted and onStreamStopped, which startRecording and
         * stopRecording are expected to trigger before they return.
         */
        @Override public void onStreamStopped() { recording = false; }
        @Override public void onStreamError() { }
        @Override public void onStreamStarted() { recording = true; }
        @Override public void onLoadingStarted() { }
        @Override public void onLoadingFinished() { framesShown = true; }
        @Override public void onPlayStateChanged() { }
        @Override public void onSolmeRioStart() { }
        @Override public void onSolmeRioStop() { }
    }
}
