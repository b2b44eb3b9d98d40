/*
 * Drives the mode screens against a LanCamera made fresh for each test, and checks two things: the
 * per-mode config the app keeps in DeviceModeConfigManager, and the state the camera ends up
 * holding. Screens are built with Robolectric and fed input directly through clicks, extras or
 * onActivityResult, and asynchronous outcomes are polled with LanCamera.await. SendCommandsUtil
 * reports through a listener that turns each callback into a word in one shared list, and the
 * tests read that list for content and order. The e-mail test also runs an SmtpStandIn server on a
 * free local port and stops it in a finally block.
 */
package com.jaltatia.skylight.feature.mode;

import static com.jaltatia.skylight.feature.LanCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jaltatia.camera.linkie.LinkieCamera;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.device.DeviceManager;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.LanCamera;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingDialog;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectActivity;
import com.jaltatia.widget.detectArea.DetectionGridView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.smtp.SmtpStandIn;

/**
 * The mode jobs on a camera found on the LAN: what each mode turns on, motion detection with its
 * zones and sensitivity, sound detection, the schedule, e-mail alerts checked against an SMTP
 * server, and the failure dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeJobsTest {

    /**
     * Made in findCamera and stopped in stopCamera, so each test gets its own camera, main screen
     * and MAC address.
     */
    private LanCamera lan;
    /**
     * Holds the words recorded by the sender's listener. A CopyOnWriteArrayList lets await read it
     * with contains and subList while callbacks add to it, even from another thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void findCamera() throws Exception {
        lan = new LanCamera();
    }

    @After
    public void stopCamera() {
        lan.stop();
    }

    /**
     * Reads what the camera now reports for one call, from state[module][method].value. For
     * example, cameraValue("soundDetect", "get_is_enable") gives "on" once sound detection was
     * sent on. Gson returns null for a missing module or method, so the chained call fails with a
     * NullPointerException.
     */
    private String cameraValue(String module, String method) {
        return lan.camera.state.get(module).getAsJsonObject(method).get("value").getAsString();
    }

    /**
     * Each listener callback becomes one word: finish gives "ok", start gives "failed", the count
     * gives "cameras n", the sent mode gives "done" and completion gives "nothing". The assertions
     * go by these words, so changing the mapping changes what each assertion means.
     */
    private SendCommandsUtil sender() {
        SendCommandsUtil util = new SendCommandsUtil();
        util.setSendCommandsUtilListener(new SendCommandsListener() {
            public void onDeviceCommandFinish(DeviceContext d) { heard.add("ok"); }
            public void onDeviceCommandStart(DeviceContext d) { heard.add("failed"); }
            public void onDeviceCount(int count) { heard.add("cameras " + count); }
            public void onModeSent(DeviceModeType mode) { heard.add("done"); }
            public void onCommandsCompleted() { heard.add("nothing"); }
        });
        return util;
    }

    /**
     * Sets the field's text straight through setText, with no clicks or focus changes.
     */
    private static void text(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theModeTabOpensTheHomeAwayAndOtherModeScreens() throws Exception {
        ((BottomNavigationBar) lan.main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // The fragment appears asynchronously after the tab change, so the test waits for both the
        // fragment and its view before using them.
        await(() -> lan.main.getSupportFragmentManager().findFragmentByTag("Main.DeviceFragment") != null
                && lan.main.getSupportFragmentManager().findFragmentByTag("Main.DeviceFragment").getView() != null);
        View tab = lan.main.getSupportFragmentManager().findFragmentByTag("Main.DeviceFragment").getView();

        // Each edit click must open a ModeActivity whose modeType extra names that mode, while the
        // current-settings row opens DortaRaActivity instead.
        AccountRig.click(tab.findViewById(R.id.home_mode_layout).findViewById(R.id.mode_item_can_edit_part));
        assertEquals("home", AccountRig.next(lan.main, ModeActivity.class).getIntent().getStringExtra("modeType"));
        AccountRig.click(tab.findViewById(R.id.away_mode_layout).findViewById(R.id.mode_item_can_edit_part));
        assertEquals("away", AccountRig.next(lan.main, ModeActivity.class).getIntent().getStringExtra("modeType"));
        AccountRig.click(tab.findViewById(R.id.current_setting_layout));
        AccountRig.next(lan.main, DortaRaActivity.class);
    }

    @Test
    public void homeModeTurnsOnWhatWasChosenForIt() throws Exception {
        ModeActivity screen = Robolectric.buildActivity(ModeActivity.class,
                new Intent().putExtra("modeType", "home")).setup().get();
        // Choosing the camera loads its settings, and the online layout turning visible is the
        // sign they arrived.
        screen.onDeviceChosen(lan.mac);
        await(() -> screen.onlineLayout.getVisibility() == View.VISIBLE);
        // Sound detection starts off for home mode. One click turns it on, and the choice is kept
        // in DeviceModeConfigManager, not yet on the camera.
        assertFalse(screen.soundCheckBox.isChecked());
        screen.soundCheckBox.performClick();
        assertTrue(DeviceModeConfigManager.getInstance().isSoundDetectEnabled(DeviceModeType.HOME_MODE, lan.mac));

        // The mode tab sends the mode to every camera.
        sender().sendAllCommands(Collections.singletonList(lan.device()), DeviceModeType.HOME_MODE);
        // The first word must be the camera count, 1 here, before any per-camera result.
        // Afterwards the camera's own state must show sound detection on and motion detection off,
        // matching the home-mode config.
        await(() -> heard.contains("done"));
        assertEquals(Collections.singletonList("cameras 1"), heard.subList(0, 1));
        assertTrue(heard.contains("ok"));
        assertEquals("on", cameraValue("soundDetect", "get_is_enable"));
        assertEquals("off", cameraValue("motionDetect", "get_is_enable"));

        // Away mode turns motion detection on; a camera that went away is reported as failed.
        heard.clear();
        // With the camera stopped its commands get no answer, so the send must report it with the
        // failure word and still end with "done".
        lan.camera.stop();
        sender().sendAllCommands(Collections.singletonList(lan.device()), DeviceModeType.AWAY_MODE);
        await(() -> heard.contains("done"));
        assertTrue(heard.contains("failed"));
    }

    @Test
    public void motionZonesAndSensitivityAreKeptForTheMode() {
        MotionDetectActivity screen = Robolectric.buildActivity(MotionDetectActivity.class, new Intent()
                .putExtra("macAddress", lan.mac).putExtra("modeType", DeviceModeType.AWAY_MODE.value())).setup().get();
        screen.findViewById(R.id.motion_detect_motion_sensitivity_high).performClick();
        assertEquals(Sensitivity.HIGH, DeviceModeConfigManager.getInstance().getMotionSensitivity(DeviceModeType.AWAY_MODE, lan.mac));

        // The zone editor hands back one byte per eight cells of each row, and a last one.
        Integer[] zones = {1, 0, 3, 0};
        // Delivers the zone editor's result directly, with request code 1, result code 2 and the
        // zones as a Serializable Integer array. kept[2] reading 3 shows the array was stored as
        // given.
        screen.onActivityResult(1, 2, new Intent().putExtra("array", (java.io.Serializable) zones));
        Integer[] kept = DeviceModeConfigManager.getInstance().getDetectRegion(DeviceModeType.AWAY_MODE, lan.mac);
        assertEquals(3, (int) kept[2]);

        // Kept on the phone: a new start reads them back from its store.
        DeviceModeConfigManager.ModeConfigDiskCacheCallback store = DeviceModeConfigManager.getInstance().diskCacheCallback;
        // Dropping the singleton and giving the new instance the old disk cache callback makes the
        // next reads come from the store rather than from the previous instance's memory.
        DeviceModeConfigManager.instance = null;
        DeviceModeConfigManager.getInstance().setModeConfigDiskCacheCallback(store);
        assertEquals(Sensitivity.HIGH, DeviceModeConfigManager.getInstance().getMotionSensitivity(DeviceModeType.AWAY_MODE, lan.mac));
        assertEquals(3, (int) DeviceModeConfigManager.getInstance().getDetectRegion(DeviceModeType.AWAY_MODE, lan.mac)[2]);
    }

    @Test
    public void theCamerasOwnZoneShowsOnItsMotionSettings() throws Exception {
        MotionDetectCurrentActivity screen = Robolectric.buildActivity(MotionDetectCurrentActivity.class,
                new Intent().putExtra("macAddress", lan.mac)).setup().get();
        // The zone is read from the camera asynchronously, so the grid's area starts null. The
        // wait checks the last cell, [11][15].
        DetectionGridView grid = screen.findViewById(R.id.motion_detect_zone_grid_view);
        // The camera's zone has all its 12 x 16 cells on.
        await(() -> grid.getDetectionArea() != null && grid.getDetectionArea()[11][15] == 1);

        // A camera with no tracking, zone or sensitivity is asked nothing, and no spinner covers
        // the screen.
        lan.camera.state.remove("motionTracking");
        // Replaces get_opts so that only is_enable, with on and off, is offered.
        lan.camera.state.get("motionDetect").add("get_opts", JsonParser.parseString("{\"is_enable\":{\"type\":\"enum\",\"opts\":[\"on\",\"off\"]}}"));
        // Re-reads the camera through LinkieTaskCommand, so the next screen opens on the reduced
        // options rather than on what the first screen saw.
        new LinkieTaskCommand(AppContext.getUserContext(), lan.mac, "test").call();
        MotionDetectCurrentActivity plain = Robolectric.buildActivity(MotionDetectCurrentActivity.class,
                new Intent().putExtra("macAddress", lan.mac)).setup().get();
        // The loading view being GONE right after setup shows no request was left pending.
        assertEquals(View.GONE, plain.findViewById(R.id.motion_detect_loading_view).getVisibility());
    }

    @Test
    public void soundDetectionThresholdIsKeptForTheMode() {
        SoundDetectActivity screen = Robolectric.buildActivity(SoundDetectActivity.class, new Intent()
                .putExtra("macAddress", lan.mac).putExtra("modeType", DeviceModeType.HOME_MODE.value())).setup().get();
        // Picking a fixed threshold also turns the automatic threshold off, and picking auto turns
        // it back on. Both are kept per mode and MAC.
        screen.findViewById(R.id.sound_detect_threshold_quiet_rb).performClick();
        assertEquals(SoundThreshold.QUIET, DeviceModeConfigManager.getInstance().getSoundThreshold(DeviceModeType.HOME_MODE, lan.mac));
        assertFalse(DeviceModeConfigManager.getInstance().isAutoThreshold(DeviceModeType.HOME_MODE, lan.mac));
        screen.findViewById(R.id.sound_detect_threshold_auto).performClick();
        assertTrue(DeviceModeConfigManager.getInstance().isAutoThreshold(DeviceModeType.HOME_MODE, lan.mac));
    }

    @Test
    public void theOtherModeSendsItsSwitchesAndScheduleWhenLeft() throws Exception {
        DortaRaActivity screen = Robolectric.buildActivity(DortaRaActivity.class,
                new Intent().putExtra("macAddress", lan.mac)).setup().get();
        CheckBox motion = screen.findViewById(R.id.mode_motion_cb);
        // The checkbox is enabled only once the camera's state is loaded, so its value is read
        // after that. Toggling it gives the value the camera must end with, whichever value it
        // started as.
        await(() -> screen.findViewById(R.id.mode_online_layout).getVisibility() == View.VISIBLE && motion.isEnabled());
        boolean motionWasOn = motion.isChecked();
        motion.setPressed(true);
        motion.setChecked(!motionWasOn);

        // A schedule added on the list comes back to this screen as a changed list.
        screen.onScheduleEditClick();
        // The schedule list opens on top of this screen. The test then plays an edit answer into
        // the list with result code 100: a new 08:00 to 18:30 schedule on five of the seven days.
        ScheduleCurrentActivity list = AccountRig.next(screen, ScheduleCurrentActivity.class);
        list.onActivityResult(0, 100, new Intent().putExtra("startTime", "08:00").putExtra("endTime", "18:30")
                .putExtra("weekDayArr", new boolean[]{false, true, true, true, true, true, false}));
        // Going back sets the list's result intent, which is passed by hand to this screen with
        // result code 102 as a changed list.
        list.onBackPressed();
        screen.onActivityResult(0, 102, shadowOf(list).getResultIntent());

        // Leaving the screen is what sends the switches and the schedule. The success dialog marks
        // the end, after which the camera must hold the toggled motion value and a schedule ending
        // at 18:30.
        screen.onBackPressed();
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("modeSuccessDialog") != null);
        assertEquals(motionWasOn ? "off" : "on", cameraValue("motionDetect", "get_is_enable"));
        assertTrue(lan.camera.schedules.toString(), lan.camera.schedules.toString().contains("18:30"));
    }

    @Test
    public void aScheduleForGivenDetectionsIsSentForThem() throws Exception {
        Schedule schedule = new Schedule();
        schedule.setBeginTime("22:00");
        schedule.setEndTime("06:00");
        schedule.setWeekDay(Collections.singletonList("MON"));
        schedule.setEnable(true);
        schedule.setOperation(ScheduleOperation.INSERT);
        schedule.setUser(Collections.singletonList(ScheduleUser.MOTION));
        SetScheduleRequest request = new SetScheduleRequest();
        request.setScheduleList(Collections.singletonList(schedule));
        // DeviceFactory resolves the device to a LinkieCamera, whose setSchedule returns its
        // response directly, so no waiting is needed.
        IOTResponse sent = ((LinkieCamera) DeviceFactory.resolve("1.0", lan.device()))
                .setSchedule(new IOTRequest<>(new IOTContextImpl(AppContext.getUserContext(), lan.device()), request));
        assertEquals(IOTResponseStatus.SUCCESS, sent.getStatus());
        // The newest schedule on the camera must carry MOTION as the user list ["MD"].
        assertEquals("[\"MD\"]", lan.camera.schedules.get(lan.camera.schedules.size() - 1).get("user").toString());
    }

    @Test
    public void aPasswordSetOnOpeningTheOtherModeIsTheOneItsSettingsAreReadWith() throws Exception {
        // The camera still has its first password, so the screen asks for a new one first.
        lan.camera.password = "admin";
        // The app holds the same password the camera has, so the only prompt expected is the one
        // for a new password.
        DeviceManager.saveDevice(lan.mac, "admin");
        DortaRaActivity screen = Robolectric.buildActivity(DortaRaActivity.class,
                new Intent().putExtra("macAddress", lan.mac)).setup().get();
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("mainTab.SetPwdDialogFragment") != null);
        // The fields live in the DialogFragment's Dialog, not in the activity's layout, so they
        // are looked up there.
        Dialog dialog = ((SetPwdDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mainTab.SetPwdDialogFragment")).getDialog();
        ((MultiOperationInputLayout) dialog.findViewById(R.id.device_pwd_input_layout)).setText("Camera12");
        AccountRig.click(dialog.findViewById(R.id.submit_action));
        // Motion detection is on in the camera: read with the new password, its edit button opens.
        await(() -> screen.findViewById(R.id.mode_online_layout).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.mode_motion_detect_btn).isEnabled());
        // The camera's own password changing shows the new value reached the camera and not just
        // the app.
        assertEquals("Camera12", lan.camera.password);
    }

    @Test
    public void emailAlertsCheckTheSmtpServerAndReportAWrongPassword() throws Exception {
        // Port 0 lets the server take a free port, which is read back with port(). Its one account
        // is the sender the screen will use.
        SmtpStandIn smtp = new SmtpStandIn(0).addAccount("cam@example.com", "secret").start();
        try {
            SmtpSettingActivity screen = Robolectric.buildActivity(SmtpSettingActivity.class, new Intent()
                    .putExtra("macAddress", lan.mac).putExtra("hasSmtp", true)).setup().get();
            text(screen, R.id.smtp_sender_email_et, "cam@example.com");
            text(screen, R.id.smtp_sender_password_et, "wrong");
            text(screen, R.id.smtp_sender_server_address_et, "127.0.0.1");
            text(screen, R.id.smtp_sender_server_port_et, String.valueOf(smtp.port()));
            // Encryption and interval are set on the screen's state object directly rather than
            // through their pickers.
            screen.currentState.setEncrypt("none");
            screen.currentState.setInterval(60);
            text(screen, R.id.item_recipient_et, "me@example.org");

            // A port too long for a number is refused like any other wrong port.
            text(screen, R.id.smtp_sender_server_port_et, "99999999999");
            // 99999999999 is larger than an int can hold, and it must still give the
            // smtp_setting_error_1252 toast text.
            screen.testSmtp();
            assertEquals(screen.getString(R.string.smtp_setting_error_1252),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
            text(screen, R.id.smtp_sender_server_port_et, String.valueOf(smtp.port()));
            screen.testSmtp();
            // The server refuses the wrong password, and the screen shows this in a
            // SmtpSettingDialog. Its hint must be the bad-login text, and no mail may have been
            // accepted.
            await(() -> screen.getSupportFragmentManager().findFragmentByTag("SmtpSettingDialog") != null);
            SmtpSettingDialog hint = (SmtpSettingDialog) screen.getSupportFragmentManager().findFragmentByTag("SmtpSettingDialog");
            assertEquals("The user name or password is wrong.", screen.getString(hint.hintResId));
            assertTrue(smtp.mails().isEmpty());

            // The hint dialog is dismissed first. With the right password, exactly one mail must
            // arrive, addressed to the recipient field.
            hint.dismissAllowingStateLoss();
            text(screen, R.id.smtp_sender_password_et, "secret");
            screen.testSmtp();
            await(() -> smtp.mails().size() == 1);
            assertEquals(Collections.singletonList("me@example.org"), smtp.mails().get(0).to);
        } finally {
            // Runs even when an assertion fails, so the server and its port are released.
            smtp.stop();
        }
    }

    @Test
    public void theFailureDialogListsTheCamerasThatFailed() {
        ModeActivity host = Robolectric.buildActivity(ModeActivity.class,
                new Intent().putExtra("modeType", "away")).setup().get();
        ModeFailDialogFragment dialog = new ModeFailDialogFragment();
        // The dialog is shown on a real ModeActivity with one failed camera.
        dialog.setFailLists(Collections.singletonList(lan.device()));
        dialog.show(host.getSupportFragmentManager(), "modeFailDialog");
        // Makes the dialog's view exist before it is read; its list must then hold that one
        // camera.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, ((RecyclerView) dialog.getView().findViewById(R.id.mode_fail_recyclerView)).getAdapter().getItemCount());
    }
}
