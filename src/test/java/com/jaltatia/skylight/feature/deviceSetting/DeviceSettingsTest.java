/*
 * Drives the real settings screens under Robolectric against AccountRig's CloudStandIn and a
 * CameraStandIn on loopback. Before each test a new account is registered and signed in, the
 * camera is found by LocalDiscoveryTask, logged in to, and its modules are read; after each test
 * both are stopped. A test opens DeviceSettingActivity through settings() and a row's screen
 * through open(), then acts through click and toggle. It hands the screen's result back with
 * back(). It then checks the camera's JSON through stored(), the device cache through device(), or
 * a freshly built settings screen.
 */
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
import com.jaltatia.skylight.feature.LanCamera;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CustomizeAvatarActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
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
    /**
     * Created first in setup, because its constructor resets the app's static fields and points
     * the cloud client at the local server.
     */
    private AccountRig rig;
    private CameraStandIn camera;
    /**
     * The camera's mac in the app's normalized form, which is the key for the device cache and the
     * DAO row.
     */
    private String mac;

    /**
     * The order matters: start the app, register a verified account, sign in, and only then
     * discover and log in to the camera under that user's context.
     */
    @Before
    public void signInAndFindTheCamera() throws Exception {
        rig = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        // A new address each time: the app keeps each account's cloud address across tests.
        String email = "sam" + System.nanoTime() + "@example.com";
        rig.account(email, true);
        input(login, R.id.login_email_et).setText(email);
        input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // MainActivity is only checked by class name, never built; the camera work below needs
        // only the signed-in user context.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The third argument matches the password sent, base64-encoded, in the login request
        // below, so the login succeeds.
        camera = new CameraStandIn(0, 0, "admin");
        // Discovery reads the host and port from these properties, so they must be set before
        // run().
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        // run() is called on the test thread, and the device is expected in the cache as soon as
        // it returns.
        new LocalDiscoveryTask().run();
        // Normalizing makes the key match the form the cache uses, shown on screen as
        // "50:C7:BF:00:00:01".
        mac = SystemTools.normalizeMac(camera.mac);
        DeviceContextImpl device = device();
        assertNotNull("the stand-in is found", device);
        LoginDeviceRequest request = new LoginDeviceRequest();
        request.setUsername("admin");
        // The device login takes the password base64-encoded.
        request.setPassword(Utils.base64Encode("admin"));
        ((Camera) DeviceFactory.resolve("1.0", device)).loginDevice(new IOTRequest<>(new IOTContextImpl(AppContext.getUserContext(), device), request));
        // call() reads the camera's modules on this thread before any screen is opened.
        new LinkieTaskCommand(AppContext.getUserContext(), mac, "settings-test").call();
        // The app's own device check after discovery settles the camera's state a moment later.
        LanCamera.await(() -> Boolean.TRUE.equals(device().isPasswordCorrect()) && device().getDeviceState() != null);
    }

    @After
    public void stop() {
        // camera is null when setup failed before the CameraStandIn was made.
        if (camera != null) {
            camera.stop();
        }
        rig.stop();
    }

    /**
     * Looked up anew on each call, so the waits read whatever entry the cache holds at that
     * moment.
     */
    private DeviceContextImpl device() {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
    }

    /**
     * The camera's state is JSON keyed by module and then by method; for example, stored("led",
     * "get_state").get("value") holds the LED value.
     */
    private JsonObject stored(String module, String method) {
        return camera.state.get(module).getAsJsonObject(method);
    }

    /**
     * Each call builds and resumes a new screen for the mac. Calling it again stands for reopening
     * the screen, which reloads its rows.
     */
    private DeviceSettingActivity settings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("macAddress", mac);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    /** Opens the screen that a row of the settings list starts, as the user's tap does. */
    private <T extends Activity> T open(DeviceSettingActivity from, int rowId, Class<T> screen) {
        // Reads the started activity right after the click, so the row must start its screen at
        // once, not after a later step.
        click(from.findViewById(rowId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the settings list. */
    private static void back(DeviceSettingActivity to, Activity from) {
        // Screens built separately are not linked, so the finished screen's result code and intent
        // are passed to the list by hand with request code 0.
        waitFor(from::isFinishing);
        to.onActivityResult(0, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The dialog the screen shows under this tag, once it is up. */
    private static android.app.Dialog dialog(Activity screen, String tag) {
        // The screen must be a FragmentActivity; the wait lasts until a fragment under the tag has
        // been added.
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag(tag) != null);
        return ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    /** A switch has no click listener of its own, so its click reports nothing handled. */
    private static void toggle(CheckBox box) {
        // Unlike click, it neither idles 600 ms nor checks performClick's return value; it checks
        // only that the checked state flipped.
        boolean before = box.isChecked();
        box.performClick();
        assertEquals(!before, box.isChecked());
    }

    private static String toast() {
        // Reads the text of the latest toast's custom view; if no toast has been shown,
        // getLatestToast has nothing to read.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void ledSwitchIsKeptByTheCameraAndShownAgain() {
        DeviceSettingActivity screen = settings();
        CheckBox led = screen.findViewById(R.id.device_setting_led_cb);
        // The LED state arrives after the screen opens, so the wait is for it to show on before
        // the switch is turned off.
        waitFor(led::isChecked);
        toggle(led);
        // The camera's value is compared without regard to case.
        waitFor(() -> "OFF".equalsIgnoreCase(stored("led", "get_state").get("value").getAsString()));
        // A newly built screen must read the value back from the camera as off.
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
        // A name made only of spaces leaves save disabled.
        field.setText("   ");
        assertFalse(save.isEnabled());
        // 36 characters are typed and the field keeps 31, so the field caps the length.
        field.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(31, field.getText().length());
        // Angle brackets are refused with a toast, and the screen stays open.
        field.setText("Front<door>");
        click(save);
        assertEquals(name.getString(R.string.device_setting_camera_name_invalid_character), toast());
        field.setText("Front door");
        click(save);
        // The new name must show in three places: the list row, the cached device alias, and a
        // reopened screen.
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
        // The mac is shown in upper case with colons.
        assertEquals("50:C7:BF:00:00:01", ((TextView) info.findViewById(R.id.device_setting_mac)).getText().toString());
        // Only the text before the first space of the camera's firmware string is shown; for
        // example, "9.9.9 Build 1" would show as "9.9.9".
        assertEquals(camera.firmware.split(" ")[0], ((TextView) info.findViewById(R.id.device_setting_firmware_version)).getText().toString());
        assertEquals(camera.model, ((TextView) info.findViewById(R.id.device_setting_model_number)).getText().toString());
    }

    @Test
    public void timeZoneIsSentToTheCameraAndShown() {
        DeviceSettingActivity screen = settings();
        com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity zones = open(screen,
                R.id.device_setting_timezone_view, com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity.class);
        // The zone list loads after the screen opens.
        waitFor(() -> zones.adapter.getItemCount() > 0);
        // The loop keeps the index of the last row whose area is "Asia/Tokyo".
        int tokyo = -1;
        for (int i = 0; i < zones.zoneList.size(); i++) {
            if ("Asia/Tokyo".equals(((com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZone) zones.zoneList.get(i)).getArea())) {
                tokyo = i;
            }
        }
        androidx.recyclerview.widget.RecyclerView list = zones.findViewById(R.id.device_setting_time_zone_recycler_view);
        list.scrollToPosition(tokyo);
        // A final copy of the index for use in the lambdas below.
        int row = tokyo;
        // A row has a view holder only once the list has laid it out after scrolling.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView);
        click(zones.findViewById(R.id.device_setting_timezone_save_btn));
        back(screen, zones);
        // The chosen zone must show as its offset on the list, in the camera's stored time zone,
        // and on a reopened screen.
        assertEquals("GMT+09:00", ((TextView) screen.findViewById(R.id.device_setting_time_zone)).getText().toString());
        assertEquals("GMT+09:00", stored("dateTime", "get_time_zone").get("timezone").getAsString());
        assertEquals("GMT+09:00", ((TextView) settings().findViewById(R.id.device_setting_time_zone)).getText().toString());
        com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity reopened = open(settings(),
                R.id.device_setting_timezone_view, com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity.class);
        // A reopened zone screen must select the same row.
        waitFor(() -> reopened.adapter.getSelectedPosition() == row);
    }

    @Test
    public void onScreenTextIsSentAndOddCharactersAreRefused() {
        DeviceSettingActivity screen = settings();
        Activity osd = open(screen, R.id.device_setting_osd_info_view,
                com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoActivity.class);
        CheckBox show = osd.findViewById(R.id.osd_info_show_cb);
        // The show switch is turned on if it is off, so the test does not depend on the camera's
        // starting state.
        if (!show.isChecked()) {
            toggle(show);
        }
        android.widget.EditText text = osd.findViewById(R.id.osd_info_customize_et);
        // "!" is refused with the character error toast.
        text.setText("Porch!");
        click(osd.findViewById(R.id.osd_info_save));
        assertEquals(osd.getString(R.string.osd_customized_info_character_error), toast());
        // A space and a digit are accepted.
        text.setText("Porch 1");
        click(osd.findViewById(R.id.osd_info_save));
        back(screen, osd);
        assertEquals("Porch 1", screen.osdInfoTv.getText().toString());
        // The camera stores the text base64-encoded.
        assertEquals(Utils.base64Encode("Porch 1"), stored("videoControl", "get_osd").get("osd_info").getAsString());
    }

    @Test
    public void continuousRecordingIsSwitchedOnTheCamera() {
        CheckBox record = settings().findViewById(R.id.device_setting_continuous_record_cb);
        // The expected mode depends on the starting state: turning recording on expects "24hr",
        // turning it off expects "detect".
        boolean before = record.isChecked();
        toggle(record);
        String wanted = before ? "detect" : "24hr";
        waitFor(() -> wanted.equals(stored("storage", "get_record_mode").get("value").getAsString()));
        CheckBox again = settings().findViewById(R.id.device_setting_continuous_record_cb);
        // A newly built screen must show the flipped state.
        waitFor(() -> again.isChecked() == !before);
    }

    @Test
    public void rebootIsConfirmedThenSentToTheCamera() {
        DeviceSettingActivity screen = settings();
        Activity reboot = open(screen, R.id.device_setting_reboot_layout,
                com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootActivity.class);
        // The reboot needs confirming in the dialog shown under the tag "rebootDialog".
        click(reboot.findViewById(R.id.reboot_reboot_tv));
        click(dialog(reboot, "rebootDialog").findViewById(R.id.right_btn));
        // The camera must count exactly one reboot.
        waitFor(() -> camera.reboots == 1);
        // After the reboot, the screen returns the user to MainActivity.
        waitFor(() -> shadowOf(reboot).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(reboot).getNextStartedActivity().getComponent().getClassName());
        // The rebooting camera counts as offline: rows that need it are hidden.
        DeviceSettingActivity again = settings();
        assertEquals(View.GONE, again.findViewById(R.id.device_setting_reboot_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.device_setting_offline_part).getVisibility());
        assertFalse(again.findViewById(R.id.device_setting_device_name_rl).isEnabled());
    }

    /** Whether the account's camera list in the cloud has the stand-in. */
    private boolean inTheCloud() {
        // Asks the cloud on this thread for the user's list of "IPCAMERA" devices. A missing list
        // or listing counts as not bound, and macs are compared normalized and without regard to
        // case.
        com.jaltatia.tplink.appserver.impl.GetDeviceListRequest request = new com.jaltatia.tplink.appserver.impl.GetDeviceListRequest();
        request.setDeviceType("IPCAMERA");
        com.jaltatia.tplink.appserver.impl.GetDeviceListResponse list = (com.jaltatia.tplink.appserver.impl.GetDeviceListResponse) com.jaltatia.tplink.appserver.AppServerService.getInstance()
                .getDeviceList(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(request).build()).getData();
        return list != null && list.getListing() != null && list.getListing().stream()
                .anyMatch(d -> mac.equalsIgnoreCase(SystemTools.normalizeMac(d.getMacAddress())));
    }

    /**
     * Turning remote access on must both add the camera to the cloud list and set the cached bound
     * flag, so the method waits for each.
     */
    private void bindToTheCloud(DeviceSettingActivity screen) {
        CheckBox remote = screen.findViewById(R.id.device_setting_remote_cb);
        toggle(remote);
        waitFor(this::inTheCloud);
        waitFor(() -> org.apache.commons.lang.BooleanUtils.isTrue(device().isBoundToCloud()));
    }

    @Test
    public void remoteAccessBindsTheCameraAndUnbindsItAfterAsking() {
        // After binding, a newly built screen must show remote access on.
        bindToTheCloud(settings());
        DeviceSettingActivity again = settings();
        CheckBox remote = again.findViewById(R.id.device_setting_remote_cb);
        assertTrue(remote.isChecked());
        // Called directly, without idling first; the switch stays on until the dialog's OK is
        // pressed.
        remote.performClick();
        assertTrue("stays on until the user confirms", remote.isChecked());
        click(dialog(again, "remoteUnBindDialog").findViewById(R.id.remote_unbind_ok));
        // Confirming removes the camera from the cloud list, and only then does the switch turn
        // off.
        waitFor(() -> !inTheCloud());
        waitFor(() -> !remote.isChecked());
    }

    @Test
    public void removingTheCameraUnbindsAndForgetsIt() {
        DeviceSettingActivity screen = settings();
        bindToTheCloud(screen);
        DeviceSettingActivity again = settings();
        click(again.findViewById(R.id.device_setting_remove_device));
        // Removal asks first, in the dialog shown under the tag "removeDeviceDialog".
        click(dialog(again, "removeDeviceDialog").findViewById(R.id.device_setting_chose_remove_device));
        waitFor(() -> !inTheCloud());
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // After removal, the screen returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        com.jaltatia.skylight.common.db.model.DeviceListInfo row = AppContext.getDaoSession().getDeviceListInfoDao()
                .load(AppContext.getCurrentLoginAccount() + mac);
        // The row is kept with its local-list flag cleared, so the camera leaves the list while
        // the row remains.
        assertFalse(row.getAddToLocalDeviceListFlag());
    }

    @Test
    public void sdCardStateIsShownAndTheCardFormatted() {
        DeviceSettingActivity screen = settings();
        TextView state = screen.findViewById(R.id.device_setting_sdcard);
        // The card's state arrives after the screen opens, so the wait is for the "good" text.
        waitFor(() -> screen.getString(R.string.device_setting_sdcard_good).equals(state.getText().toString()));
        Activity sd = open(screen, R.id.device_setting_sdcard_view,
                com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingActivity.class);
        click(sd.findViewById(R.id.sd_card_setting_format_tv));
        // Formatting starts only after the confirmation dialog under the tag "confirmFormat".
        click(dialog(sd, "confirmFormat").findViewById(R.id.sdcard_format_continue));
        View formatting = sd.findViewById(R.id.sd_card_setting_format_layout);
        // The progress layout shows as soon as formatting is confirmed and hides when it is done.
        assertEquals(View.VISIBLE, formatting.getVisibility());
        waitFor(() -> formatting.getVisibility() == View.GONE);
        // The camera must have reported 100 percent progress.
        assertEquals(100, stored("sdCard", "get_format_sd_card").get("format_progress").getAsInt());
        // After formatting, the space row reads "0GB/8GB(0%)".
        assertEquals("0GB/8GB(0%)", ((TextView) sd.findViewById(R.id.sd_card_setting_space_tv)).getText().toString());
    }

    @Test
    public void aPresetLocationIsSavedAndShownAgain() {
        DeviceSettingActivity screen = settings();
        Activity location = open(screen, R.id.device_setting_location_layout,
                LocationSettingActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = location.findViewById(R.id.activity_set_location_recycler_view);
        // The test relies on position 12 being the kitchen preset, which the later check against
        // the kitchen string confirms.
        int kitchen = 12;
        grid.scrollToPosition(kitchen);
        waitFor(() -> grid.findViewHolderForAdapterPosition(kitchen) != null);
        // The tap goes to the item's inner layout rather than to the whole row.
        click(grid.findViewHolderForAdapterPosition(kitchen).itemView.findViewById(R.id.item_set_location_layout));
        // The next button finishes the location screen with its result.
        click(location.findViewById(R.id.activity_set_location_next_layout));
        back(screen, location);
        TextView row = screen.findViewById(R.id.device_setting_location_tv);
        String name = screen.getString(R.string.onBoarding_set_location_kitchen);
        assertEquals(name, row.getText().toString());
        TextView again = settings().findViewById(R.id.device_setting_location_tv);
        // A reopened screen loads the location after it opens, so the test waits for the name.
        waitFor(() -> name.equals(again.getText().toString()));
    }

    @Test
    public void aPhotoIsCroppedNamedUploadedAndShownAsTheLocation() throws Exception {
        // A blank 64 × 64 PNG in the cache folder serves as the photo chosen from the album.
        java.io.File photo = new java.io.File(AppContext.appInstance.getCacheDir(), "porch.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceSettingActivity screen = settings();
        // The camera is bound first, because the test ends by expecting the location picture's URL
        // on the cloud server.
        bindToTheCloud(screen);
        screen = settings();
        LocationSettingActivity location = open(screen, R.id.device_setting_location_layout, LocationSettingActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = location.findViewById(R.id.activity_set_location_recycler_view);
        // The last grid item opens the custom picture flow.
        int customize = grid.getAdapter().getItemCount() - 1;
        grid.scrollToPosition(customize);
        waitFor(() -> grid.findViewHolderForAdapterPosition(customize) != null);
        click(grid.findViewHolderForAdapterPosition(customize).itemView.findViewById(R.id.item_set_location_layout));
        // The custom screen is started for a result, so it is read from the for-result queue.
        Intent toCustomize = shadowOf(location).getNextStartedActivityForResult().intent;
        CustomizeAvatarActivity source = Robolectric.buildActivity(CustomizeAvatarActivity.class, toCustomize).setup().get();
        click(source.findViewById(R.id.activity_customize_icon_album_btn));
        // The album result is handed over by hand as a file Uri, with the request code this flow
        // is given here.
        source.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));

        Activity crop = Robolectric.buildActivity(CropAvatarActivity.class, shadowOf(source).getNextStartedActivityForResult().intent).setup().get();
        View cropButton = crop.findViewById(R.id.activity_crop_icon_crop_btn);
        // The crop button turns on only once the photo has loaded.
        waitFor(cropButton::isEnabled);
        click(cropButton);
        waitFor(crop::isFinishing);
        // The crop result goes back to the source screen, which then starts the naming screen.
        source.onActivityResult(1002, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Activity name = Robolectric.buildActivity(NameLocationActivity.class, shadowOf(source).getNextStartedActivityForResult().intent).setup().get();
        MultiOperationInputLayout field = name.findViewById(R.id.activity_name_location_input_layout);
        // 33 characters is too long and brings the length toast; "Porch" is then accepted.
        field.setText(org.apache.commons.lang.StringUtils.repeat("p", 33));
        click(name.findViewById(R.id.activity_name_location_submit_btn));
        assertEquals(name.getString(R.string.onBoarding_location_name_lenght), toast());
        field.setText("Porch");
        click(name.findViewById(R.id.activity_name_location_submit_btn));
        waitFor(name::isFinishing);
        // The name result goes back to the source screen, which then finishes with the combined
        // result.
        source.onActivityResult(1004, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        waitFor(source::isFinishing);
        // The location screen gets the source's result and finishes in turn, so back() can pass it
        // to the list.
        location.onActivityResult(12, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        back(screen, location);
        assertEquals("Porch", ((TextView) screen.findViewById(R.id.device_setting_location_tv)).getText().toString());
        // The uploaded picture's remote URL arrives after the list shows the name, so the test
        // waits for it.
        waitFor(() -> device().getDeviceState() != null && device().getDeviceState().getDeviceAvatarRemoteUrl() != null);
        // The URL must point at the local cloud server.
        assertTrue(device().getDeviceState().getDeviceAvatarRemoteUrl().startsWith(rig.cloud.url()));
    }

    @Test
    public void aNewFirmwareIsOfferedAndInstalled() {
        // Publishes a newer firmware on the cloud for a hardware id built from the camera's model.
        rig.cloud.publishFirmware("HW-" + camera.model, "9.9.9 Build 1", "Update", "Faster video");
        // Binding comes first, so the cloud device check run next covers this camera.
        bindToTheCloud(settings());
        new com.jaltatia.skylight.common.manage.discovery.CloudDiscoveryTask().run();
        // The cloud check fills the firmware list later, so the test waits until it holds at least
        // one entry.
        waitFor(() -> device().getDeviceState().getFirmwareInfo() != null && !device().getDeviceState().getFirmwareInfo().getFirmwares().isEmpty());
        DeviceSettingActivity screen = settings();
        Activity info = open(screen, R.id.device_setting_camera_info_layout,
                com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity.CameraInfoActivity.class);
        // When an update exists, the version field shows the update text instead of a version.
        assertEquals(info.getString(R.string.device_setting_firmware_version_update_available),
                ((TextView) info.findViewById(R.id.device_setting_firmware_version)).getText().toString());
        // Tapping the version row starts the update screen for a result.
        click(info.findViewById(R.id.device_setting_firmware_version_layout));
        Activity update = Robolectric.buildActivity(com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity.FirmwareUpdateActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        TextView button = update.findViewById(R.id.fw_update_tv);
        // Before the update, the button reads as the update action.
        assertEquals(update.getString(R.string.action_update), button.getText().toString());
        click(button);
        // The app asks the camera for the download's progress every 10 s, then waits out the flash
        // and the reboot (80 + 70 + 30 s, the camera gives no times through the cloud) before it
        // reads the cloud's list again.
        long end = System.currentTimeMillis() + 240_000;
        // The loop ends when the button reads as done; each pass moves the looper clock 200 ms,
        // while the 240 s limit is on wall time.
        while (!update.getString(R.string.action_done).equals(button.getText().toString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            waitFor(() -> true);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // After the update, the cached device reports the published version.
        assertEquals("9.9.9 Build 1", device().getSoftwareVersion());
    }
}
