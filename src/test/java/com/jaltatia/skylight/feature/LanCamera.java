package com.jaltatia.skylight.feature;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.camera.linkie.LinkieCamera;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.DeviceSettingManager;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.camera.CameraStandIn;

/**
 * The app started and logged in to the cloud stand-in, with a camera stand-in on this machine
 * found and logged in to the way the app does it on the LAN and its modules read, so the mode and
 * play screens can be opened on it as the main screen opens them.
 */
public final class LanCamera {
    public final AccountRig account;
    public final MainActivity main;
    public final CameraStandIn camera;
    public final String mac;

    public LanCamera() throws Exception {
        account = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        account.account("cid@example.com", true);
        AccountRig.input(login, R.id.login_email_et).setText("cid@example.com");
        AccountRig.input(login, R.id.login_password_et).setText(AccountRig.PASSWORD);
        AccountRig.click(login.findViewById(R.id.login_btn));
        main = AccountRig.next(login, MainActivity.class);
        camera = new CameraStandIn(0, 0, "secret");
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        new LocalDiscoveryTask().run();
        DeviceContextImpl device = device(SystemTools.normalizeMac(camera.mac));
        assertNotNull("the stand-in is found", device);
        mac = device.getMacAddress();
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername("admin");
        request.setPassword(Utils.base64Encode("secret"));
        ((LinkieCamera) DeviceFactory.resolve("1.0", device))
                .loginDevice(new IOTRequest<>(new IOTContextImpl(AppContext.getUserContext(), device), request));
        new LinkieTaskCommand(AppContext.getUserContext(), mac, "test").call();
        // The app's own device check after discovery settles the password state a moment later.
        await(() -> Boolean.TRUE.equals(device().isPasswordCorrect()) && device().getDeviceState() != null
                && DeviceSettingManager.getInstance(AppContext.getUserContext()).taskMap.isEmpty());
    }

    public DeviceContextImpl device() {
        return device(mac);
    }

    private static DeviceContextImpl device(String mac) {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
    }

    /** Runs the main looper, its clock going with the wall clock, until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    public void stop() {
        camera.stop();
        account.stop();
        System.clearProperty("skylight.discovery.host");
        System.clearProperty("skylight.discovery.port");
    }
}
