package com.jaltatia.skylight.feature.deviceSetting;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.input;
import static com.jaltatia.skylight.feature.AccountRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.camera.CameraStandIn;

/**
 * The camera settings jobs as a signed-in user runs them on a camera of the stand-in: each setting
 * is changed on its screen, checked on the camera and shown again when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private AccountRig rig;
    private CameraStandIn camera;
    private String mac;

    @Before
    public void signInAndFindTheCamera() throws Exception {
        rig = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        rig.account("sam@example.com", true);
        input(login, R.id.login_email_et).setText("sam@example.com");
        input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        camera = new CameraStandIn(0, 0, "admin");
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        new LocalDiscoveryTask().run();
        mac = SystemTools.normalizeMac(camera.mac);
        DeviceContextImpl device = device();
        assertNotNull("the stand-in is found", device);
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername("admin");
        request.setPassword(Utils.base64Encode("admin"));
        ((Camera) DeviceFactory.resolve("1.0", device)).loginDevice(new IOTRequest<>(new IOTContextImpl(AppContext.getUserContext(), device), request));
        new LinkieTaskCommand(AppContext.getUserContext(), mac, "settings-test").call();
    }

    @After
    public void stop() {
        if (camera != null) {
            camera.stop();
        }
        rig.stop();
    }

    private DeviceContextImpl device() {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
    }

    private JsonObject stored(String module, String method) {
        return camera.state.get(module).getAsJsonObject(method);
    }

    private DeviceSettingActivity settings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("macAddress", mac);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    /** Opens the screen that a row of the settings list starts, as the user's tap does. */
    private <T extends Activity> T open(DeviceSettingActivity from, int rowId, Class<T> screen) {
        click(from.findViewById(rowId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the settings list. */
    private static void back(DeviceSettingActivity to, Activity from) {
        waitFor(from::isFinishing);
        to.onActivityResult(0, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A switch has no click listener of its own, so its click reports nothing handled. */
    private static void toggle(CheckBox box) {
        boolean before = box.isChecked();
        box.performClick();
        assertEquals(!before, box.isChecked());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void ledSwitchIsKeptByTheCameraAndShownAgain() {
        DeviceSettingActivity screen = settings();
        CheckBox led = screen.findViewById(R.id.device_setting_led_cb);
        waitFor(led::isChecked);
        toggle(led);
        waitFor(() -> "OFF".equalsIgnoreCase(stored("led", "get_state").get("value").getAsString()));
        CheckBox again = settings().findViewById(R.id.device_setting_led_cb);
        waitFor(() -> !again.isChecked());
    }

    @Test
    public void renameIsSavedAndEmptyOrLongNamesAreNot() {
        DeviceSettingActivity screen = settings();
        Activity name = open(screen, R.id.device_setting_device_name_rl,
                com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity.CameraNameSettingActivity.class);
        MultiOperationInputLayout field = name.findViewById(R.id.device_setting_camera_name_et);
        View save = name.findViewById(R.id.camera_name_setting_save);
        field.setText("   ");
        assertFalse(save.isEnabled());
        field.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(31, field.getText().length());
        field.setText("Front<door>");
        click(save);
        assertEquals(name.getString(R.string.device_setting_camera_name_invalid_character), toast());
        field.setText("Front door");
        click(save);
        back(screen, name);
        assertEquals("Front door", screen.deviceNameTv.getText().toString());
        assertEquals("Front door", device().getDeviceAlias());
        assertEquals("Front door", settings().deviceNameTv.getText().toString());
    }

    @Test
    public void cameraInfoShowsTheCamerasIdentity() {
        DeviceSettingActivity screen = settings();
        Activity info = open(screen, R.id.device_setting_camera_info_layout,
                com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity.CameraInfoActivity.class);
        assertEquals("50:C7:BF:00:00:01", ((TextView) info.findViewById(R.id.device_setting_mac)).getText().toString());
        assertEquals("1.0.0", ((TextView) info.findViewById(R.id.device_setting_firmware_version)).getText().toString());
        assertEquals("1.0", ((TextView) info.findViewById(R.id.device_setting_hardware_version)).getText().toString());
    }

    @Test
    public void timeZoneIsSentToTheCameraAndShown() {
        DeviceSettingActivity screen = settings();
        com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity zones = open(screen,
                R.id.device_setting_timezone_view, com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity.class);
        waitFor(() -> zones.adapter.getItemCount() > 0);
        int tokyo = -1;
        for (int i = 0; i < zones.zoneList.size(); i++) {
            if ("Asia/Tokyo".equals(((com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZone) zones.zoneList.get(i)).getArea())) {
                tokyo = i;
            }
        }
        androidx.recyclerview.widget.RecyclerView list = zones.findViewById(R.id.device_setting_time_zone_recycler_view);
        list.scrollToPosition(tokyo);
        int row = tokyo;
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView);
        click(zones.findViewById(R.id.device_setting_timezone_save_btn));
        back(screen, zones);
        assertEquals("GMT+09:00", ((TextView) screen.findViewById(R.id.device_setting_time_zone)).getText().toString());
        assertEquals("GMT+09:00", stored("dateTime", "get_timezone").get("timezone").getAsString());
        assertEquals("GMT+09:00", ((TextView) settings().findViewById(R.id.device_setting_time_zone)).getText().toString());
    }

    @Test
    public void onScreenTextIsSentAndOddCharactersAreRefused() {
        DeviceSettingActivity screen = settings();
        Activity osd = open(screen, R.id.device_setting_osd_info_view,
                com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoActivity.class);
        CheckBox show = osd.findViewById(R.id.osd_info_show_cb);
        if (!show.isChecked()) {
            toggle(show);
        }
        android.widget.EditText text = osd.findViewById(R.id.osd_info_customize_et);
        text.setText("Porch!");
        click(osd.findViewById(R.id.osd_info_save));
        assertEquals(osd.getString(R.string.osd_customized_info_character_error), toast());
        text.setText("Porch 1");
        click(osd.findViewById(R.id.osd_info_save));
        back(screen, osd);
        assertEquals("Porch 1", screen.osdInfoTv.getText().toString());
        assertEquals(Utils.base64Encode("Porch 1"), stored("videoControl", "get_osd").get("osd_info").getAsString());
    }

    @Test
    public void continuousRecordingIsSwitchedOnTheCamera() {
        CheckBox record = settings().findViewById(R.id.device_setting_continuous_record_cb);
        boolean before = record.isChecked();
        toggle(record);
        String wanted = before ? "detect" : "24hr";
        waitFor(() -> wanted.equals(stored("storage", "get_record_mode").get("value").getAsString()));
        CheckBox again = settings().findViewById(R.id.device_setting_continuous_record_cb);
        waitFor(() -> again.isChecked() == !before);
    }

    @Test
    public void rebootIsConfirmedThenSentToTheCamera() {
        DeviceSettingActivity screen = settings();
        Activity reboot = open(screen, R.id.device_setting_reboot_layout,
                com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootActivity.class);
        click(reboot.findViewById(R.id.reboot_reboot_tv));
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) reboot).getSupportFragmentManager().findFragmentByTag("rebootDialog");
        click(dialog.getDialog().findViewById(R.id.right_btn));
        waitFor(() -> camera.reboots == 1);
        AccountRig.next(reboot, MainActivity.class);
    }
}
